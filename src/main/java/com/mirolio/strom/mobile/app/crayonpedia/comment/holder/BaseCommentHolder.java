/*
 * Base view holder for comment list rows: it keeps the adapter's callback listener and requires
 * each subclass to bind a comment with its position, a row-style flag and a reply count.
 */
package com.mirolio.strom.mobile.app.crayonpedia.comment.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.comment.CommentAdapterListener;

/*
* holds all base function to bind to views that are dependent on comments
* */
public abstract class BaseCommentHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private so subclasses reach the same listener.
     */
    CommentAdapterListener commentAdapterListener;
    public BaseCommentHolder(@NonNull View itemView, CommentAdapterListener commentAdapterListener) {
        super(itemView);
        this.commentAdapterListener = commentAdapterListener;
    }
    public abstract void bindView(Comment comment, int position, boolean fromSubComment, int replyCount);
}
