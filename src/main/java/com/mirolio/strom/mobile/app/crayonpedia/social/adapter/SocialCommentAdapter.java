/*
 * Lists the comments on a piece of content, or the replies to one comment when a comment id is
 * given, fetching pages of ten through CommentService. Each row is a Comment whose mode picks its
 * holder: normal, inline editor, a trailing "more" placeholder, or deleting. The constructor
 * fetches the first page, and loadComment, given to every holder, fetches the next one; a single
 * shared callback swaps the placeholder for the new comments. Holders reach edit, update and
 * delete through the private SocialCommentAdapterListener, which calls the endpoint for the
 * content type and reports the outcome in a snack bar.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.CommentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.LikeDeleted;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.option.RequestOption;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.CommentService;
import com.mirolio.strom.mobile.app.crayonpedia.social.SocialCommentFragment;
import com.mirolio.strom.mobile.app.crayonpedia.social.holder.SocialBaseCommentHolder;
import com.mirolio.strom.mobile.app.crayonpedia.social.holder.SocialCommentEditHolder;
import com.mirolio.strom.mobile.app.crayonpedia.social.holder.SocialCommentHolder;
import com.mirolio.strom.mobile.app.crayonpedia.social.holder.SocialCommentMoreHolder;

import retrofit2.Callback;

public class SocialCommentAdapter extends ListAdapter<Comment, SocialBaseCommentHolder> {

    /**
     * Page size. The offset sent is the number of comments loaded, without the trailing MODE_MORE
     * row, which is removed once the response arrives.
     */
    private static final int ITEM_PER_TAKE = 10;

    /**
     * Row modes stored on each Comment and used directly as view types; a MODE_MORE row is an
     * empty Comment that serves as a placeholder.
     */
    public static final int MODE_COMMENT = 0;
    public static final int MODE_EDIT = 1;
    public static final int MODE_MORE = 2;
    public static final int MODE_DELETING = 3;

    /**
     * Id of the content whose comments are shown; together with commentId it names the parent in
     * reply requests.
     */
    private String contentId;
    /**
     * Null for top-level comments; otherwise the comment whose replies are listed.
     */
    private String commentId;
    private CommentService commentService;
    /**
     * Category number that picks which reply, edit and delete endpoints are called.
     */
    private int contentType;
    private SocialCommentFragment.CommentListener commentListener;

    /**
     * Top-level comments, so the comment id is null.
     */
    public SocialCommentAdapter(Context context, String contentId, int contentType, SocialCommentFragment.CommentListener commentListener) {
        this(context, contentId, null, contentType, commentListener);
    }

    /**
     * Stores the ids and fetches the first page right away.
     */
    public SocialCommentAdapter(Context context, String contentId, String commentId, int contentType, SocialCommentFragment.CommentListener commentListener) {
        this.commentService = ServiceGenerator.createServiceWithAuth(CommentService.class, context);
        this.contentId = contentId;
        this.commentId = commentId;
        this.commentListener = commentListener;
        this.contentType = contentType;
        getComments();
    }


    @Override
    public SocialBaseCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case MODE_COMMENT:
                return new SocialCommentHolder(parent, socialCommentAdapterListener);

            case MODE_EDIT:
                return new SocialCommentEditHolder(parent, socialCommentAdapterListener);

            case MODE_MORE:
                return new SocialCommentMoreHolder(parent, socialCommentAdapterListener);
        }
        // Modes without their own case, such as MODE_DELETING, fall back to the plain comment
        // holder.
        return new SocialCommentHolder(parent, socialCommentAdapterListener);
    }

    @Override
    public void onBindViewHolder(SocialBaseCommentHolder holder, int position) {
        // The last argument is true only for top-level comments, which tells the holder whether it
        // is showing comments or replies.
        holder.bindView(get(position), position, commentId == null);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the row's mode, so changing a mode and notifying that row rebinds it
        // with the matching holder.
        return get(position).getMode();
    }

    // Without a commentId the feed's comments are loaded, otherwise the replies to that comment
    private void getComments() {
        // The More row that was tapped is still the last item at request time and is not counted.
        int offset = getItemCount() > 0 && get(getItemCount() - 1).getMode() == MODE_MORE ? getItemCount() - 1 : getItemCount();
        if (commentId == null) {
            commentService.getFeedComments(contentId, offset, ITEM_PER_TAKE, RequestOption.getString()).enqueue(dataListCallback);
        } else {
            // Reply endpoints depend on the content type; any type other than 23, 6, 7 or 8 uses
            // the generic reply endpoint.
            switch (contentType) {
                case 23:
                    commentService.getVideoReplyComments(contentId, commentId, offset, ITEM_PER_TAKE, RequestOption.getString()).enqueue(dataListCallback);
                    break;
                case 6:
                    commentService.getUploadReplyComments(contentId, commentId, offset, ITEM_PER_TAKE, RequestOption.getString()).enqueue(dataListCallback);
                    break;
                case 7:
                    commentService.getPlaylistReplyComments(contentId, commentId, offset, ITEM_PER_TAKE, RequestOption.getString()).enqueue(dataListCallback);
                    break;
                case 8:
                    commentService.getRadioContentReplyComments(contentId, commentId, offset, ITEM_PER_TAKE, RequestOption.getString()).enqueue(dataListCallback);
                    break;
                default:
                    commentService.getReplyComments(contentId, commentId, offset, ITEM_PER_TAKE, RequestOption.getString()).enqueue(dataListCallback);
                    break;
            }
        }
    }

    /**
     * Shared by every page request. It removes a trailing More row first, adds the page's comments
     * only when the response category is 14 or 22, and appends a new More row when the count is
     * above zero and hasNext is true. Example: 10 comments plus More, then a page of 10 with
     * hasNext, gives 20 comments and a new More row at index 20.
     */
    private Callback<DataListModel> dataListCallback = new ResponseHelper<DataListModel>() {


        @Override
        public void onSuccess(DataListModel dataListModel) {
            if (getItemCount() > 0 && get(getItemCount() - 1).getMode() == MODE_MORE) {
                remove(getItemCount() - 1);
            }
            if (14 == ModelContract.getCategoryInt(dataListModel.getContentType()) || 22 == ModelContract.getCategoryInt(dataListModel.getContentType())) {
                SocialCommentAdapter.this.add(dataListModel.getDataList());
            }

            if (dataListModel.getCount() > 0 && dataListModel.getHasNext()) {
                Comment comment = new Comment();
                comment.setMode(MODE_MORE);
                add(comment);
            }

            commentListener.onCommentLoaded(dataListModel.getHasNext());
        }

        @Override
        public void onError(String message) {

            // On error a More row is always put back so the page can be retried, and the listener
            // is told that more is available.
            if (getItemCount() > 0 && get(getItemCount() - 1).getMode() == MODE_MORE) {
                remove(getItemCount() - 1);
            }

            Comment comment = new Comment();
            comment.setMode(MODE_MORE);
            add(comment);
            commentListener.onCommentLoaded(true);


        }
    };


    /**
     * Only shows a snack bar, because the row was already changed before the request.
     */
    private Callback<Comment> updateCallback = new ResponseHelper<Comment>() {

        @Override
        public void onSuccess(Comment comment) {
            commentListener.getBaseActivity().showSnackBar("Comment Updated.");
        }

        @Override
        public void onError(String message) {
            commentListener.getBaseActivity().showSnackBar("Failed to update comment.");
        }
    };


    /**
     * The row takes the new text, returns to normal mode, is flagged as edited and is redrawn
     * before the request is sent, so the change shows at once; the request uses the id and message
     * of the passed comment.
     */
    private void updateComment(Comment comment, int position) {
        get(position).setMessage(comment.getMessage());
        get(position).setMode(MODE_COMMENT);
        get(position).setEdited(true);
        notifyItemChanged(position);

        CommentRequest commentRequest = new CommentRequest();
        commentRequest.setMessage(comment.getMessage());

        // Edit endpoint by content type; types other than 23, 6 and 7 use the generic editComment.
        switch (contentType) {
            case 23:
                commentService.editVideoComment(contentId, comment.getId(), commentRequest).enqueue(updateCallback);
                break;
            case 6:
                commentService.editUploadComment(contentId, comment.getId(), commentRequest).enqueue(updateCallback);
                break;
            case 7:
                commentService.editPlaylistComment(contentId, comment.getId(), commentRequest).enqueue(updateCallback);
                break;
            default:
                commentService.editComment(comment.getId(), commentRequest, RequestOption.getString()).enqueue(updateCallback);
                break;
        }
    }

    /**
     * Matches by identity rather than equals, so it finds the exact Comment object after rows have
     * shifted, and returns -1 once that object is gone.
     */
    private int indexOfItem(Comment item) {
        for (int i = 0; i < getItemCount(); i++) {
            if (get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    private SocialCommentAdapterListener socialCommentAdapterListener = new SocialCommentAdapterListener() {
        @Override
        public void loadComment() {
            getComments();
        }

        // Toggles the row between its editor and the normal view.
        @Override
        public void editComment(int position) {
            if (get(position).getMode() == MODE_EDIT) {
                get(position).setMode(MODE_COMMENT);
            } else {
                get(position).setMode(MODE_EDIT);
            }
            notifyItemChanged(position);
        }

        @Override
        public void updateComment(Comment comment, int position) {
            SocialCommentAdapter.this.updateComment(comment, position);
        }

        // The row is marked as deleting and its object is kept as target, so the callback can find
        // it again by identity and not by the old position.
        @Override
        public void deleteComment(final Comment comment, final int position) {

            final Comment target = get(position);
            target.setMode(MODE_DELETING);
            notifyItemChanged(position);

            ResponseHelper<LikeDeleted> commentDeleted = new ResponseHelper<LikeDeleted>() {
                @Override
                public void onSuccess(LikeDeleted responseBody) {
                    // The row is looked up again, as the list may have changed while the request ran.
                    int index = indexOfItem(target);
                    if (index >= 0) {
                        SocialCommentAdapter.this.remove(index);
                    }
                    getBaseActivity().showSnackBar("Comment Deleted.");
                }

                @Override
                public void onError(String message) {
                    // On failure the row goes back to normal mode and is redrawn if it is still in
                    // the list.
                    target.setMode(MODE_COMMENT);
                    int index = indexOfItem(target);
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                    getBaseActivity().showSnackBar("Failed to deleted Comment.");

                }
            };

            // Delete endpoint by content type; other types go to deleteComment with only the
            // comment id.
            switch (contentType) {
                case 23:
                    commentService.deleteVideoComment(contentId, comment.getId()).enqueue(commentDeleted);
                    break;
                case 6:
                    commentService.deleteUploadComment(contentId, comment.getId()).enqueue(commentDeleted);
                    break;
                case 7:
                    commentService.deletePlaylistComment(contentId, comment.getId()).enqueue(commentDeleted);
                    break;
                default:
                    commentService.deleteComment(comment.getId()).enqueue(commentDeleted);
                    break;
            }
        }


        @Override
        public BaseActivity getBaseActivity() {
            return commentListener.getBaseActivity();
        }
    };

    /**
     * Callbacks the holders use to drive paging, editing, updating and deleting in this adapter.
     */
    public interface SocialCommentAdapterListener {
        void loadComment();

        void editComment(int position);

        void updateComment(Comment comment, int position);

        void deleteComment(Comment comment, int position);

        BaseActivity getBaseActivity();

    }
}
