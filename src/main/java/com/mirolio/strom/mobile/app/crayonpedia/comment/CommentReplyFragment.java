/*
 * Shows one comment with its replies and posts new replies. onCreate either uses the Comment
 * handed to newInstance or, when only the id is known, fetches it; setupReplies then picks the
 * reply category and builds the SocialCommentAdapter with commentListener, whose onCommentLoaded
 * hides the loading view. The adapter and the header may become ready in either order, so
 * setupReplies and showComment each check for the other side and the later of the two completes
 * the screen. reply chooses the endpoint from the category and puts the posted reply at the top of
 * the list.
 */
package com.mirolio.strom.mobile.app.crayonpedia.comment;

import android.content.Context;
import android.os.Bundle;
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
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.AccountComment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.CommentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.option.RequestOption;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.CommentService;
import com.mirolio.strom.mobile.app.crayonpedia.social.SocialCommentFragment;
import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialCommentAdapter;

import java.text.SimpleDateFormat;

import org.ocpsoft.prettytime.PrettyTime;

import retrofit2.Call;

/**
 * The replies to one comment: the comment on top, its replies (10 per "More") and a box to reply.
 * A comment on a timeline post (fromFeed 1) uses the feed endpoints; a comment on an upload,
 * playlist, radio content or video uses that content's endpoints, told by the comment's content
 * type.
 */
public class CommentReplyFragment extends BaseFragment {

    /**
     * Category value used for every timeline-post comment; reply has no case for it, so it goes to
     * the general replyComment endpoint.
     */
    private static final int CATEGORY_FEED = 20;
    private static final String ARG_COMMENT_ID = "comment_id";
    private static final String ARG_FROM_FEED = "from_feed";

    /**
     * The Comment is kept only in this field, not in the arguments, so after the fragment is
     * recreated it is null and onCreate fetches it again by commentId.
     */
    private Comment comment;
    private String commentId;
    private int fromFeed;
    /**
     * Set by setupReplies; drives both the adapter and the endpoint switch in reply, and stays 0
     * until the comment is known.
     */
    private int category;

    private SocialCommentAdapter adapter;
    private CommentService commentService;

    private View header;
    private RecyclerView rvComment;
    private View loading;
    private EditText etComment;
    private View btnSend;
    private View loadingSend;

    public static CommentReplyFragment newInstance(Comment comment, int fromFeed) {
        CommentReplyFragment fragment = new CommentReplyFragment();
        fragment.comment = comment;
        fragment.commentId = comment.getId();
        fragment.fromFeed = fromFeed;
        Bundle args = new Bundle();
        args.putString(ARG_COMMENT_ID, comment.getId());
        args.putInt(ARG_FROM_FEED, fromFeed);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the comment's id is known (a reply notification): the comment is fetched first.
     */
    public static CommentReplyFragment newInstance(String commentId, int fromFeed) {
        CommentReplyFragment fragment = new CommentReplyFragment();
        fragment.commentId = commentId;
        fragment.fromFeed = fromFeed;
        Bundle args = new Bundle();
        args.putString(ARG_COMMENT_ID, commentId);
        args.putInt(ARG_FROM_FEED, fromFeed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive recreation while the fields set in newInstance do not, so the id and
        // fromFeed are read back here.
        Bundle args = getArguments();
        if (args != null) {
            commentId = args.getString(ARG_COMMENT_ID);
            fromFeed = args.getInt(ARG_FROM_FEED);
        }
        commentService = ServiceGenerator.createServiceWithAuth(CommentService.class, getContext());
        if (comment != null) {
            setupReplies();
        } else {
            // Id-only case: the adapter is built and the header filled only once the server
            // returns the comment; until then onCreateView shows the loading view and reply does
            // nothing.
            commentService.getCommentById(commentId).enqueue(new ResponseHelper<Comment>() {
                @Override
                public void onSuccess(Comment body) {
                    comment = body;
                    setupReplies();
                    showComment();
                }
            });
        }
    }

    private void setupReplies() {
        // Example: fromFeed 1 gives 20; any other value maps the comment's content type through
        // ModelContract.
        category = fromFeed == 1 ? CATEGORY_FEED : ModelContract.getCategoryInt(comment.getContentType());
        adapter = new SocialCommentAdapter(getContext(), comment.getContentId(), comment.getId(), category, commentListener);
        // When the comment arrives after onCreateView, the list already exists and gets the
        // adapter here; otherwise onCreateView attaches it.
        if (rvComment != null) rvComment.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_reply, container, false);
        header = view.findViewById(R.id.header);
        rvComment = view.findViewById(R.id.rvComment);
        loading = view.findViewById(R.id.loading);
        etComment = view.findViewById(R.id.etComment);
        btnSend = view.findViewById(R.id.btnSend);
        loadingSend = view.findViewById(R.id.loadingSend);

        rvComment.setLayoutManager(new LinearLayoutManager(getContext()));
        if (adapter != null) rvComment.setAdapter(adapter);
        // The spinner stays up until the adapter holds rows or onCommentLoaded hides it.
        loading.setVisibility(adapter != null && adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        btnSend.setOnClickListener(v -> reply());
        showComment();
        return view;
    }

    /**
     * The replied comment in the header: author, dates and text, without the reply controls.
     */
    private void showComment() {
        // Called from onCreateView and from the fetch callback; whichever runs first may find the
        // comment or the header missing and return, and the second fills the header.
        if (comment == null || header == null) return;
        AccountComment account = comment.getAccount();
        ImageView imgProfile = header.findViewById(R.id.imgProfile);
        ((TextView) header.findViewById(R.id.tvName)).setText(String.format("%s %s", account.getFirstName(), account.getLastName()));
        ((TextView) header.findViewById(R.id.tvUsername)).setText(String.format("@ %s", account.getUsername()));
        PlaceholderUtil.into(imgProfile.getContext(), account.getImages().getPlaceholder(), account.getImages().getImage150(), imgProfile);
        ((TextView) header.findViewById(R.id.tvTime)).setText(new SimpleDateFormat("MMM dd yyyy").format(comment.getCreatedAt()));
        ((TextView) header.findViewById(R.id.tvTimeAgo)).setText(new PrettyTime().format(comment.getCreatedAt()));
        ((TextView) header.findViewById(R.id.tvContent)).setText(comment.getMessage());
        header.findViewById(R.id.tvEdited).setVisibility(comment.isEdited() ? View.VISIBLE : View.GONE);
        header.findViewById(R.id.tvReplyCount).setVisibility(View.GONE);
        header.findViewById(R.id.btnReply).setVisibility(View.GONE);
    }

    private void reply() {
        String message = etComment.getText().toString().trim();
        // Blank or whitespace-only text, or a comment not yet fetched, sends nothing.
        if (message.isEmpty() || comment == null) return;
        // Guests are sent to login instead, and the typed text stays in the box.
        if (AuthenticationUtils.isGuest(getContext())) {
            AuthenticationUtils.goLogin(getActivity());
            return;
        }
        CommentRequest request = new CommentRequest();
        request.setMessage(message);
        String contentId = comment.getContentId();
        Call<Comment> call;
        // 6, 7, 8 and 23 pick the upload, playlist, radio content and video reply calls; any other
        // category, feed included, uses replyComment with the request option string.
        switch (category) {
            case 6:
                call = commentService.replyUploadComment(contentId, comment.getId(), request);
                break;
            case 7:
                call = commentService.replyPlaylistComment(contentId, comment.getId(), request);
                break;
            case 8:
                call = commentService.replyRadioContentComment(contentId, comment.getId(), request);
                break;
            case 23:
                call = commentService.replyVideoComment(contentId, comment.getId(), request);
                break;
            default:
                call = commentService.replyComment(contentId, comment.getId(), request, RequestOption.getString());
                break;
        }
        // The send button is swapped for a spinner while the call runs; both outcomes swap it
        // back.
        btnSend.setVisibility(View.INVISIBLE);
        loadingSend.setVisibility(View.VISIBLE);
        call.enqueue(new ResponseHelper<Comment>() {
            @Override
            public void onSuccess(Comment reply) {
                btnSend.setVisibility(View.VISIBLE);
                loadingSend.setVisibility(View.GONE);
                // The box is cleared only on success, so after an error the text is still there to
                // resend.
                etComment.setText("");
                // The new reply goes to position 0 and the list scrolls there so it is visible.
                adapter.add(reply, 0);
                rvComment.scrollToPosition(0);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                btnSend.setVisibility(View.VISIBLE);
                loadingSend.setVisibility(View.GONE);
                if (getBaseActivity() != null) getBaseActivity().showSnackBar("Failed to send reply.");
            }
        });
    }

    /**
     * Instance field initializer, so the listener already exists when onCreate calls setupReplies.
     */
    private SocialCommentFragment.CommentListener commentListener = new SocialCommentFragment.CommentListener() {
        @Override
        public void onCommentLoaded(boolean hasNext) {
            if (loading != null) loading.setVisibility(View.GONE);
        }

        @Override
        public BaseActivity getBaseActivity() {
            return CommentReplyFragment.this.getBaseActivity();
        }
    };

    @Override
    public String getFragmentTitle(Context context) {
        return "Replies";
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
        // Drops the row from the adapter's data and tells the list that only that position went
        // away.
        adapter.remove(position);
        adapter.notifyItemRemoved(position);
    }
}
