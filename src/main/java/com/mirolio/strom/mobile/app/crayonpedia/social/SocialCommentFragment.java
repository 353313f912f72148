/*
 * Shows one timeline post with its comments and lets the user like it and add comments. There are
 * two entry points: with the post object (from a feed row) or with only its id (from a
 * notification), in which case onCreate fetches the post. The post can arrive before or after the
 * views exist, so showFeed is called both from onCreateView and from the fetch callback, and it
 * returns early until both are ready. Likes are applied on screen first and sent in the
 * background. Comments are added only once the server returns them. Both are forwarded to
 * socialCommentListener with the row's position.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.CommentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.LikeDeleted;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.LikePosted;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.CommentService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FeedService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.fragment.LikeFragment;
import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialCommentAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialCommentListener;

/**
 * The comments of one timeline post: the post's caption with its like button and counts (the like
 * count opens the list of who liked it), its comments newest first (10 per "More"), and a box to
 * write a new one. Likes and new comments are reported to the feed row the screen was opened
 * from, when there is one.
 */
public class SocialCommentFragment extends BaseFragment {

    /**
     * Category of a timeline post, as ModelContract numbers it.
     */
    private static final int CATEGORY_FEED = 20;

    /**
     * Key of the post id in the arguments. onCreate falls back to it when the feedId field is
     * null.
     */
    private static final String ARG_FEED_ID = "feedId";

    /**
     * Null until it is passed in or fetched. Every method here checks it for null before reading
     * it.
     */
    private Feed feed;
    private String feedId;
    /**
     * Meaningful only together with a listener. It stays 0 when the screen is opened by id.
     */
    private int position;
    /**
     * Null when the screen is opened by id, so each call to it is guarded.
     */
    private SocialCommentListener socialCommentListener;

    private SocialCommentAdapter adapter;
    /**
     * Both services are created in onCreate, before any view exists, and send requests with
     * authentication.
     */
    private CommentService commentService;
    private FeedService feedService;

    private RecyclerView rvComment;
    private View loading;
    private TextView tvCaption;
    private ImageView btnLike;
    private TextView tvLikeCount;
    private TextView tvCommentCount;
    private EditText etComment;
    private View btnSend;
    /**
     * Spinner shown in place of btnSend while a comment is being posted.
     */
    private View loadingSend;

    /**
     * Opened from a feed row: position and listener tell that row about likes and new comments.
     */
    public static SocialCommentFragment newInstance(Feed feed, int position, SocialCommentListener socialCommentListener) {
        SocialCommentFragment fragment = new SocialCommentFragment();
        fragment.feed = feed;
        fragment.feedId = feed.getId();
        Bundle args = new Bundle();
        args.putString(ARG_FEED_ID, feed.getId());
        fragment.setArguments(args);
        fragment.position = position;
        fragment.socialCommentListener = socialCommentListener;
        return fragment;
    }

    /**
     * Opened from a notification: only the post's id is known, the post itself is fetched.
     */
    public static SocialCommentFragment newInstance(String feedId) {
        SocialCommentFragment fragment = new SocialCommentFragment();
        fragment.feedId = feedId;
        Bundle args = new Bundle();
        args.putString(ARG_FEED_ID, feedId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance already sets feedId. The argument covers an instance whose field was never
        // set.
        if (feedId == null && getArguments() != null) feedId = getArguments().getString(ARG_FEED_ID);
        commentService = ServiceGenerator.createServiceWithAuth(CommentService.class, getContext());
        feedService = ServiceGenerator.createServiceWithAuth(FeedService.class, getContext());
        // The adapter is built here rather than in onCreateView, so loaded comments outlive a
        // rebuilt view and onCreateView can skip the spinner when items exist.
        adapter = new SocialCommentAdapter(getContext(), feedId, CATEGORY_FEED, commentListener);
        if (feed == null) {
            // Only the id-only entry needs this fetch. If it fails, feed stays null: like does
            // nothing and the header stays empty.
            feedService.getFeed(feedId).enqueue(new ResponseHelper<Feed>() {
                @Override
                public void onSuccess(Feed body) {
                    feed = body;
                    // showFeed returns early if the view does not exist yet; onCreateView then
                    // shows the post instead.
                    showFeed();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_comment, container, false);
        rvComment = view.findViewById(R.id.rvComment);
        loading = view.findViewById(R.id.loading);
        tvCaption = view.findViewById(R.id.tvCaption);
        btnLike = view.findViewById(R.id.btnLike);
        tvLikeCount = view.findViewById(R.id.tvLikeCount);
        tvCommentCount = view.findViewById(R.id.tvCommentCount);
        etComment = view.findViewById(R.id.etComment);
        btnSend = view.findViewById(R.id.btnSend);
        loadingSend = view.findViewById(R.id.loadingSend);

        rvComment.setLayoutManager(new LinearLayoutManager(getContext()));
        rvComment.setAdapter(adapter);
        // The spinner shows only while the adapter is empty; commentListener hides it when a page
        // arrives.
        loading.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);

        btnLike.setOnClickListener(v -> like());
        // Uses feedId, so the likers list opens even before the post itself has been fetched.
        tvLikeCount.setOnClickListener(v -> getBaseActivity().startFragment(LikeFragment.newInstance(feedId)));
        btnSend.setOnClickListener(v -> postComment());
        showFeed();
        return view;
    }

    private void showFeed() {
        // A null tvCaption means onCreateView has not run yet.
        if (feed == null || tvCaption == null) return;
        // The caption is rendered as HTML; a null caption shows as empty.
        tvCaption.setText(Html.fromHtml(feed.getCaption() == null ? "" : feed.getCaption()));
        // Only exactly 1 takes the singular: 0 gives "0 Likes" and 2 gives "2 Likes".
        tvLikeCount.setText(feed.getLikesCount() == 1 ? "1 Like" : feed.getLikesCount() + " Likes");
        tvCommentCount.setText(feed.getCommentsCount() == 1 ? "1 Comment" : feed.getCommentsCount() + " Comments");
        // A liked post is tinted with colorLike at full opacity; an unliked one with colorIcon1 at
        // half opacity.
        btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), feed.getLiked() ? R.attr.colorLike : R.attr.colorIcon1), PorterDuff.Mode.SRC_ATOP);
        btnLike.setAlpha(feed.getLiked() ? 1f : 0.5f);
    }

    private void like() {
        if (feed == null) return;
        if (AuthenticationUtils.isGuest(getContext())) {
            AuthenticationUtils.goLogin(getActivity());
            return;
        }
        // Applied on screen before any request: for example, not liked with 4 likes becomes liked
        // with 5. The empty onSuccess handlers leave this new state as it is.
        feed.setLiked(!feed.getLiked());
        feed.setLikesCount(feed.getLikesCount() + (feed.getLiked() ? 1 : -1));
        if (feed.getLiked()) {
            feedService.likeFeed(feed.getId()).enqueue(new ResponseHelper<LikePosted>() {
                @Override
                public void onSuccess(LikePosted body) {
                }
            });
        } else {
            feedService.unlikeFeed(feed.getId()).enqueue(new ResponseHelper<LikeDeleted>() {
                @Override
                public void onSuccess(LikeDeleted body) {
                }
            });
        }
        showFeed();
        // The row learns the same liked state and count that this screen now shows.
        if (socialCommentListener != null)
            socialCommentListener.onLike(position, feed.getLiked(), feed.getLikesCount());
    }

    private void postComment() {
        // Trimmed, so a message of only spaces is not sent.
        String message = etComment.getText().toString().trim();
        if (message.isEmpty()) return;
        if (AuthenticationUtils.isGuest(getContext())) {
            AuthenticationUtils.goLogin(getActivity());
            return;
        }
        CommentRequest commentRequest = new CommentRequest();
        commentRequest.setMessage(message);
        // INVISIBLE keeps the button's space in the layout, and a hidden button takes no taps
        // until the result arrives.
        btnSend.setVisibility(View.INVISIBLE);
        loadingSend.setVisibility(View.VISIBLE);
        commentService.postComment(feedId, commentRequest).enqueue(new ResponseHelper<Comment>() {
            @Override
            public void onSuccess(Comment comment) {
                btnSend.setVisibility(View.VISIBLE);
                loadingSend.setVisibility(View.GONE);
                etComment.setText("");
                // The returned comment goes on top, matching the newest-first order, and the list
                // scrolls up to it.
                adapter.add(comment, 0);
                rvComment.scrollToPosition(0);
                // Without the fetched post the count cannot be updated, so neither the header nor
                // the row is told about the new comment.
                if (feed != null) {
                    feed.setCommentsCount(feed.getCommentsCount() + 1);
                    showFeed();
                    if (socialCommentListener != null)
                        socialCommentListener.onComment(position, feed.getCommentsCount());
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                btnSend.setVisibility(View.VISIBLE);
                loadingSend.setVisibility(View.GONE);
                // The text stays in the box, so sending again needs no retyping.
                if (getBaseActivity() != null) getBaseActivity().showSnackBar("Failed to post comment.");
            }
        });
    }

    private CommentListener commentListener = new CommentListener() {
        @Override
        public void onCommentLoaded(boolean hasNext) {
            // A page can arrive before onCreateView; loading is then still null, and onCreateView
            // sets the spinner from the item count instead.
            if (loading != null) loading.setVisibility(View.GONE);
        }

        @Override
        public BaseActivity getBaseActivity() {
            return SocialCommentFragment.this.getBaseActivity();
        }
    };

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_comment_title);
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(adapter);
    }

    @Override
    public void deleteSelected(int position) {
        // Only the list changes; the comment count in the header keeps its value.
        adapter.remove(position);
        adapter.notifyItemRemoved(position);
    }

    /**
     * Told by the comment list when a page has arrived (or failed, with hasNext true so it can be
     * retried).
     */
    public interface CommentListener {
        void onCommentLoaded(boolean hasNext);

        /**
         * Looked up through the fragment each time it is called, so the adapter always gets the
         * fragment's current activity.
         */
        BaseActivity getBaseActivity();
    }
}
