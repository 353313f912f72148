/*
 * Row for editing a comment in place: it reuses the normal comment row binding on an edit layout,
 * hides the static message text, fills an edit box with the current message, and sends the edited
 * text or a cancel back through the adapter listener.
 */
package com.mirolio.strom.mobile.app.crayonpedia.comment.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.comment.CommentAdapterListener;

public class CommentEditHolder extends CommentHolder {
    private EditText etComment;
    private View btnUpdate;
    private View btnCancel;

    public CommentEditHolder(ViewGroup parent, CommentAdapterListener commentAdapterListener) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_social_comment_edit, parent, false), commentAdapterListener);
    }

    private CommentEditHolder(View itemView, CommentAdapterListener commentAdapterListener) {
        super(itemView, commentAdapterListener);
        etComment = itemView.findViewById(R.id.etComment);
        btnUpdate = itemView.findViewById(R.id.btnUpdate);
        btnCancel = itemView.findViewById(R.id.btnCancel);
        tvContent.setVisibility(View.GONE);
    }

    @Override
    public void bindView(Comment comment, int position, boolean fromSubComment, int replyCount) {
        // fromSubComment is forced to false, so whenever the parent gets past its mode checks, the
        // reply button and count are hidden.
        super.bindView(comment, position, false, replyCount);
        etComment.setText(comment.getMessage());
        etComment.requestFocus();
        // Runs after the parent bind, because setting a long-click listener there turns
        // long-clicking back on.
        itemView.setLongClickable(false);
        btnUpdate.setOnClickListener(view -> {
            // The edited text is written into the comment before updateComment, so the listener
            // receives the new message.
            comment.setMessage(etComment.getText().toString());
            commentAdapterListener.updateComment(comment, position);
        });
        btnCancel.setOnClickListener(view -> {
            commentAdapterListener.editComment(position);
        });
    }
}
