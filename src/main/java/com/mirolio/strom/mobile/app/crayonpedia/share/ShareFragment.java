/*
 * Builds the share screen for one content and sends every target tap through a single timeline
 * post that is made only when first needed. newInstance stores the content on the fragment, and
 * onCreateView fills the header, the caption box and the grid of targets. ShareAdapter calls back
 * through the Caption methods, and each of those callbacks goes through withPost. withPost either
 * reuses the cached feed or posts the content with the current caption, then hands the post's id
 * to the chosen action. The feed field is the state they share: once it is set, later taps skip
 * the network call and reuse the same post.
 */
package com.mirolio.strom.mobile.app.crayonpedia.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FeedService;

/**
 * Shares a content: the content on top, an editable caption, and the targets (the user's timeline,
 * the installed social apps, the system chooser). Every target shares the link of a timeline post,
 * so the content is posted with the caption first, once, and that post's link is sent.
 */
public class ShareFragment extends BaseFragment implements ShareAdapter.Caption {

    /**
     * Packages are checked in this order, so the installed ones appear in the grid in this order,
     * between Timeline and More.
     */
    private static final String[] APP_PACKAGES = {ShareAdapter.FACEBOOK_PACKAGE, ShareAdapter.MESSANGER_PACKAGE,
            ShareAdapter.TWITTER_PACKAGE, ShareAdapter.INSTAGRAM_PACKAGE, ShareAdapter.WHATSAPP_PACKAGE, ShareAdapter.LINE_PACKAGE};

    /**
     * Set only by newInstance. onCreateView reads its first two lines and its images, and withPost
     * sends it, so it must be set before the view is built.
     */
    private ModelWithAction content;
    /**
     * The timeline post made for this share, once made.
     */
    private Feed feed;
    /**
     * Created anew in each onCreateView. The Caption callbacks call its share methods with the
     * post id.
     */
    private ShareAdapter shareAdapter;
    private EditText etCaption;
    private View loading;

    public static ShareFragment newInstance(ModelWithAction content) {
        ShareFragment fragment = new ShareFragment();
        fragment.content = content;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        ImageView imgCover = view.findViewById(R.id.imgCover);
        etCaption = view.findViewById(R.id.etCaption);
        loading = view.findViewById(R.id.loading);

        ((TextView) view.findViewById(R.id.tvTitle)).setText(content.getLines().get(0));
        ((TextView) view.findViewById(R.id.tvSubtitle)).setText(content.getLines().get(1));
        // Images are optional. Without them the cover keeps whatever the layout shows.
        if (content.getImages() != null)
            PlaceholderUtil.into(imgCover.getContext(), content.getImages().getPlaceholder(), content.getImages().getImage300(), imgCover);
        // The caption is prefilled only when the box is empty, with the share reason for the
        // content type followed by the first line (the title). Text already in the box is kept.
        if (etCaption.getText().length() == 0)
            etCaption.setText(Util.getShareReason(content.getContentTypeString()) + content.getLines().get(0));

        shareAdapter = new ShareAdapter(getBaseActivity(), content, this);
        // Timeline is added first and More last, so the grid reads Timeline, then the installed
        // apps, then More.
        shareAdapter.add(new ShareModel("Timeline", R.drawable.ic_social, ShareAdapter.FEED_PACKAGE));
        // Only the apps installed on the device are offered, with their own name and icon.
        PackageManager packageManager = getContext().getPackageManager();
        for (String appPackage : APP_PACKAGES) {
            try {
                // getApplicationInfo throws NameNotFoundException for a package that is not on the
                // device. The catch swallows it, so that app is simply left out of the grid.
                ApplicationInfo info = packageManager.getApplicationInfo(appPackage, 0);
                shareAdapter.add(new ShareModel(packageManager.getApplicationLabel(info).toString(), packageManager.getApplicationIcon(info), appPackage));
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        shareAdapter.add(new ShareModel("More", R.drawable.ic_add_circle_outline_36dp, ShareAdapter.MORE_PACKAGE));

        RecyclerView rvShare = view.findViewById(R.id.rvShare);
        // Four targets per row.
        rvShare.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvShare.setAdapter(shareAdapter);
        return view;
    }

    @Override
    public String getCaption() {
        // Read only when the post is made. Edits up to the first tap go into the post; later edits
        // are ignored because that post is reused.
        return etCaption.getText().toString();
    }

    @Override
    public void shareToInstagram() {
        withPost(feedId -> shareAdapter.shareInstagram(feedId));
    }

    @Override
    public void shareTo(String app) {
        withPost(feedId -> shareAdapter.shareTo(feedId, app));
    }

    @Override
    public void postFeed() {
        // Here the posting is itself the action. Once the post exists, the user gets a
        // confirmation and this screen closes.
        withPost(feedId -> {
            getBaseActivity().showSnackBar("Posted to your timeline.");
            getBaseActivity().finishFragment(this);
        });
    }

    @Override
    public void share() {
        withPost(feedId -> shareAdapter.share(feedId));
    }

    /**
     * Runs the action with the id of this share's timeline post, posting it first when needed.
     */
    private void withPost(OnPosted onPosted) {
        // A second tap, for example Timeline after WhatsApp, reuses the same post id without a new
        // request.
        if (feed != null) {
            onPosted.onPosted(feed.getId());
            return;
        }
        Feed newFeed = new Feed();
        newFeed.setCaption(getCaption());
        // The post is of the content alone, not of the post the content was shown in.
        content.setFeed(null);
        newFeed.setContent(content);
        // The spinner stays up until either callback hides it.
        loading.setVisibility(View.VISIBLE);
        ServiceGenerator.createServiceWithAuth(FeedService.class, getContext()).postToTimeline(newFeed).enqueue(new ResponseHelper<Feed>() {
            @Override
            public void onSuccess(Feed body) {
                loading.setVisibility(View.GONE);
                // Cached before the action runs, so every later tap reuses this post.
                feed = body;
                // The fragment may have been detached while the request ran. The post is then
                // still cached, but the action is dropped.
                if (getBaseActivity() != null) onPosted.onPosted(body.getId());
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                loading.setVisibility(View.GONE);
                // feed stays null after a failure, so the next tap tries to post again.
                if (getBaseActivity() != null) getBaseActivity().showSnackBar("Failed to post: " + message);
            }
        });
    }

    private interface OnPosted {
        void onPosted(String feedId);
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.dialog_share);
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
