/*
 * Shows the comments of one content item as a list in which every Comment row carries a mode that
 * picks its holder: plain, edited, deleting, or a trailing "more" row that is not a real comment.
 * Subclasses supply the paging request in getComments, and the constructor starts it once. Holders
 * call back through CommentAdapterListener to page, edit or delete. Edits and deletes change the
 * row's mode locally first, then send a request through the CommentService method chosen by
 * contentType, and report the outcome in a snack bar on the listener's BaseActivity.
 */
package com.mirolio.strom.mobile.app.crayonpedia.comment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.CommentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.LikeDeleted;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.CommentService;
import com.mirolio.strom.mobile.app.crayonpedia.comment.CommentAdapterListener;
import com.mirolio.strom.mobile.app.crayonpedia.comment.holder.BaseCommentHolder;
import com.mirolio.strom.mobile.app.crayonpedia.comment.holder.CommentEditHolder;
import com.mirolio.strom.mobile.app.crayonpedia.comment.holder.CommentHolder;
import com.mirolio.strom.mobile.app.crayonpedia.comment.holder.CommentMoreHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCommentAdapter extends ListAdapter<Comment, BaseCommentHolder> implements CommentAdapterListener {
    /**
     * Modes are stored on each Comment and returned by getItemViewType, so these values also serve
     * as the view types handled in onCreateViewHolder.
     */
    public static final int MODE_COMMENT = 0;
    public static final int MODE_EDIT = 1;
    public static final int MODE_MORE = 2;
    public static final int MODE_DELETING = 3;
    /**
     * Gets load, delete and scroll events from the subclasses' paging callbacks, and supplies the
     * activity used for every snack bar.
     */
    CommentFragmentListener commentFragmentListener;
    CommentService commentService;
    String contentId;
    /**
     * Selects endpoints in updateComment and deleteComment: 6, 7, 8 and 23 map to the upload,
     * playlist, radio content and video methods, and any other value maps to the music methods.
     */
    private int contentType;

    /**
     * getComments runs here, before the subclass constructor body, so a subclass must not give its
     * call field an initializer or it would overwrite the call just started.
     */
    BaseCommentAdapter(Context context, int contentType, String contentId, CommentFragmentListener commentFragmentListener) {
        this.commentService = ServiceGenerator.createServiceWithAuth(CommentService.class, context);
        this.contentId = contentId;
        this.contentType = contentType;
        this.commentFragmentListener = commentFragmentListener;
        getComments();
    }

    abstract void getComments();

    abstract int limit();

    abstract void onDestroy();

    @Override
    public BaseCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // MODE_DELETING and MODE_COMMENT both fall to the default and get a CommentHolder.
        switch (viewType) {
            case MODE_EDIT:
                return new CommentEditHolder(parent, this);
            case MODE_MORE:
                return new CommentMoreHolder(parent, this);
            default:
                return new CommentHolder(parent, this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return get(position).getMode();
    }

    @Override
    public void loadComment() {
        getComments();
    }

    @Override
    public void editComment(int position) {
        // Toggles between edit and plain mode; a row in any other mode, such as deleting, is
        // switched to edit.
        if (get(position).getMode() == MODE_EDIT)
            get(position).setMode(MODE_COMMENT);
        else
            get(position).setMode(MODE_EDIT);
        notifyItemChanged(position);
    }

    @Override
    public void updateComment(Comment comment, final int position) {
        get(position).setMessage(comment.getMessage());
        get(position).setMode(MODE_COMMENT);
        notifyItemChanged(position);

        // The row already shows the new text in plain mode before the request is sent; neither
        // callback reverts it, they only show a message.
        Callback<Comment> commentCallback = new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                if (response.isSuccessful())
                    getBaseActivity().showSnackBar("Comment Updated.");
                else
                    getBaseActivity().showSnackBar("Failed to update comment.");
            }

            @Override
            public void onFailure(Call<Comment> call, Throwable t) {
                getBaseActivity().showSnackBar("Failed to update comment.");
            }
        };
        // Only the message goes in the request body; the comment id is passed as a separate
        // argument next to contentId.
        CommentRequest commentRequest = new CommentRequest();
        commentRequest.setMessage(comment.getMessage());
        switch (contentType) {
            case 6:
                commentService.editUploadComment(contentId, comment.getId(), commentRequest).enqueue(commentCallback);
                break;
            case 7:
                commentService.editPlaylistComment(contentId, comment.getId(), commentRequest).enqueue(commentCallback);
                break;
            case 8:
                commentService.editRadioContentComment(contentId, comment.getId(), commentRequest).enqueue(commentCallback);
                break;
            case 23:
                commentService.editVideoComment(contentId, comment.getId(), commentRequest).enqueue(commentCallback);
                break;
            default:
                commentService.editMusicComment(contentId, comment.getId(), commentRequest).enqueue(commentCallback);
        }

    }

    @Override
    public void deleteComment(Comment comment, final int position) {
        // The Comment object is kept so the callbacks can find it by reference; MODE_DELETING
        // draws it as a plain CommentHolder row until the request ends.
        final Comment deleting = get(position);
        deleting.setMode(MODE_DELETING);
        notifyItemChanged(position);
        Callback<LikeDeleted> commentCallback = new Callback<LikeDeleted>() {
            @Override
            public void onResponse(Call<LikeDeleted> call, Response<LikeDeleted> response) {
                // The row is looked up again here, since rows may have been added or removed
                // while the delete was pending.
                int current = positionOf(deleting);
                // On success the row is removed only if it is still listed, while the message and
                // onCommentDeleted happen either way; on an error status the row goes back to
                // plain mode.
                if (response.isSuccessful()) {
                    if (current >= 0)
                        remove(current);
                    getBaseActivity().showSnackBar("Comment Deleted.");
                    commentFragmentListener.onCommentDeleted();
                } else {
                    deleting.setMode(MODE_COMMENT);
                    if (current >= 0)
                        notifyItemChanged(current);
                    getBaseActivity().showSnackBar("Failed to deleted Comment.");
                }
            }

            @Override
            public void onFailure(Call<LikeDeleted> call, Throwable t) {
                // A transport failure is handled like an error status: plain mode is restored and
                // the row is redrawn if it is still in the list.
                int current = positionOf(deleting);
                deleting.setMode(MODE_COMMENT);
                if (current >= 0)
                    notifyItemChanged(current);
                getBaseActivity().showSnackBar("Failed to deleted Comment.");
            }
        };
        switch (contentType) {
            case 6:
                commentService.deleteUploadComment(contentId, comment.getId()).enqueue(commentCallback);
                break;
            case 7:
                commentService.deletePlaylistComment(contentId, comment.getId()).enqueue(commentCallback);
                break;
            case 8:
                commentService.deleteRadioContentComment(contentId, comment.getId()).enqueue(commentCallback);
                break;
            case 23:
                commentService.deleteVideoComment(contentId, comment.getId()).enqueue(commentCallback);
                break;
            default:
                commentService.deleteMusicComment(contentId, comment.getId()).enqueue(commentCallback);
        }

    }

    @Override
    public BaseActivity getBaseActivity() {
        return commentFragmentListener.getBaseActivity();
    }

    /**
     * Compares by reference, not equals, so only the exact object captured in deleteComment
     * matches; returns -1 once it is no longer in the list.
     */
    private int positionOf(Comment target) {
        for (int i = 0; i < getItemCount(); i++) {
            if (get(i) == target)
                return i;
        }
        return -1;
    }

    /**
     * Removes the last row only when its mode is MODE_MORE; an empty list is left alone.
     */
    void removeMoreText() {
        if (getItemCount() > 0 && get(getItemCount() - 1).getMode() == MODE_MORE)
            remove(getItemCount() - 1);
    }

    /**
     * Removing first keeps at most one more row at the end for rows added through this method; the
     * placeholder is a new Comment with only its mode set here.
     */
    void addMoreText() {
        removeMoreText();
        Comment comment = new Comment();
        comment.setMode(MODE_MORE);
        add(comment);
    }

    /**
     * Implemented by the host of the list; every snack bar goes through getBaseActivity here, so
     * it must be usable whenever a callback fires.
     */
    public interface CommentFragmentListener {
        void onCommentsLoaded(int totalCount);

        void onCommentAdded();

        void onCommentDeleted();

        void scrollTo(int position);

        BaseActivity getBaseActivity();
    }
}
