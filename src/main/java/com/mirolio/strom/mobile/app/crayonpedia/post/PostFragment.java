/*
 * Runs in one of three modes set by its newInstance overloads: a blank post, a post about a given
 * account, or an edit of an existing post with a callback target and list position. The content
 * sits in a field that SelectContentFragment replaces through onContentSelected, and showContent
 * paints it once the views exist. post() checks login and content, locks the button, and sends
 * either an edit or a new post through FeedService. One shared callback unlocks the screen and, on
 * success, reports an edit to the target and closes.
 */
package com.mirolio.strom.mobile.app.crayonpedia.post;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FeedService;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.DialogActionManager;

/**
 * Writes a timeline post about one content (a song, album, artist, playlist, radio, account ...):
 * the content on top, picked with SelectContentFragment when none was given, and the caption.
 * Given an existing post it edits that post's caption and tells the screen that opened it.
 */
public class PostFragment extends BaseFragment implements SelectContentFragment.ContentSelectedListener {

    private ModelWithAction content;
    /**
     * The post being edited; null for a new post.
     */
    private Feed feed;
    /**
     * Gets the post the server returned, together with position, after a successful edit; both
     * stay unset for a new post.
     */
    private DialogActionManager.ClickOnDialog target;
    private int position;

    private FeedService feedService;

    private ImageView imgCover;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView btnChooseContent;
    private EditText etCaption;
    private View btnPost;
    private View loading;

    public static PostFragment newInstance() {
        return new PostFragment();
    }

    public static PostFragment newInstance(Account account) {
        PostFragment fragment = new PostFragment();
        fragment.content = account;
        return fragment;
    }

    public static PostFragment newInstance(Feed feed, DialogActionManager.ClickOnDialog target, int position) {
        PostFragment fragment = new PostFragment();
        fragment.feed = feed;
        fragment.content = feed.getContent();
        fragment.target = target;
        fragment.position = position;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once here and used by every post() call.
        feedService = ServiceGenerator.createServiceWithAuth(FeedService.class, getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post, container, false);
        imgCover = view.findViewById(R.id.imgCover);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvSubtitle = view.findViewById(R.id.tvSubtitle);
        btnChooseContent = view.findViewById(R.id.btnChooseContent);
        etCaption = view.findViewById(R.id.etCaption);
        btnPost = view.findViewById(R.id.btnPost);
        loading = view.findViewById(R.id.loading);

        // An edited post keeps its content; a new one may change it until it is posted.
        if (feed != null) {
            btnChooseContent.setVisibility(View.GONE);
            // The caption is filled only into an empty field, with its HTML reduced to plain text;
            // a post with a null caption leaves the field blank.
            if (etCaption.getText().length() == 0 && feed.getCaption() != null)
                etCaption.setText(Html.fromHtml(feed.getCaption()).toString().trim());
        } else {
            // The picker gets this fragment as its listener and calls onContentSelected with the
            // choice.
            btnChooseContent.setOnClickListener(v -> getBaseActivity().startFragment(SelectContentFragment.newInstance(this)));
        }
        btnPost.setOnClickListener(v -> post());
        showContent();
        return view;
    }

    @Override
    public void onContentSelected(ModelWithAction content) {
        this.content = content;
        showContent();
    }

    private void showContent() {
        // imgCover is set only in onCreateView, so a content chosen before the views exist is kept
        // in the field and shown when the view is built.
        if (imgCover == null) return;
        if (content == null) {
            tvTitle.setText("No content chosen");
            tvSubtitle.setText("");
            btnChooseContent.setText("Choose Content");
            return;
        }
        // The content must give at least two lines: the first becomes the title and the second the
        // subtitle.
        tvTitle.setText(content.getLines().get(0));
        tvSubtitle.setText(content.getLines().get(1));
        btnChooseContent.setText("Change Content");
        // Without images the cover view is left as it was.
        if (content.getImages() != null)
            PlaceholderUtil.into(imgCover.getContext(), content.getImages().getPlaceholder(), content.getImages().getImage300(), imgCover);
    }

    private void post() {
        // A guest is sent to login and nothing goes to the server.
        if (AuthenticationUtils.isGuest(getContext())) {
            AuthenticationUtils.goLogin(getActivity());
            return;
        }
        if (content == null) {
            getBaseActivity().showSnackBar("Choose a content to post.");
            return;
        }
        String caption = etCaption.getText().toString().trim();
        // The button stays disabled until the request answers, so one tap sends one request.
        btnPost.setEnabled(false);
        loading.setVisibility(View.VISIBLE);
        ResponseHelper<Feed> callback = new ResponseHelper<Feed>() {
            @Override
            public void onSuccess(Feed body) {
                loading.setVisibility(View.GONE);
                btnPost.setEnabled(true);
                // The views are reset first; the rest needs an activity, which is gone if the
                // screen was left while the request ran.
                if (getBaseActivity() == null) return;
                if (feed != null) {
                    // Only an edit tells the target, passing the post as the server returned it.
                    if (target != null) target.onAction(position, body);
                    getBaseActivity().showSnackBar("Post updated.");
                } else {
                    getBaseActivity().showSnackBar("Posted to your timeline.");
                }
                getBaseActivity().finishFragment(PostFragment.this);
            }

            @Override
            public void onError(String message) {
                // The base handling runs before the screen is unlocked and the message shown.
                super.onError(message);
                loading.setVisibility(View.GONE);
                btnPost.setEnabled(true);
                if (getBaseActivity() != null) getBaseActivity().showSnackBar("Failed to post: " + message);
            }
        };
        // The content shown in a post refers back to that post (the sheet's edit and delete), which
        // the request must not carry: an edit sends the caption alone, a new post its content alone.
        if (feed != null) {
            // The held post takes the new caption at once, before the server answers.
            feed.setCaption(caption);
            Feed edit = new Feed();
            edit.setCaption(caption);
            feedService.editTimeline(edit, feed.getId()).enqueue(callback);
        } else {
            Feed newFeed = new Feed();
            newFeed.setCaption(caption);
            // The link is cleared on the held content object itself before that object is attached
            // to the new post.
            content.setFeed(null);
            newFeed.setContent(content);
            feedService.postToTimeline(newFeed).enqueue(callback);
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        // The title follows the mode: a held post means editing.
        return feed != null ? "Edit Post" : "New Post";
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    @Override
    public void deleteSelected(int position) {
    }
}
