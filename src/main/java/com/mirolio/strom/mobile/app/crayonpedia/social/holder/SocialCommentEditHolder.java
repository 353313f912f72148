/*
 * Comment row in edit mode: it reuses SocialCommentHolder's bindings for name, avatar and times,
 * hides the plain message text and shows an EditText filled with the message. Update writes the
 * edited text into the Comment and passes it to updateComment. Cancel calls editComment with the
 * same position and leaves the stored message unchanged.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialCommentAdapter;

public class SocialCommentEditHolder extends SocialCommentHolder {

    private EditText etComment;
    private View btnCancel;
    private View btnUpdate;

    private SocialCommentEditHolder(View itemView, SocialCommentAdapter.SocialCommentAdapterListener socialCommentAdapterListener) {
        super(itemView, socialCommentAdapterListener);
        etComment = itemView.findViewById(R.id.etComment);
        btnUpdate = itemView.findViewById(R.id.btnUpdate);
        btnCancel = itemView.findViewById(R.id.btnCancel);
        // The parent bind still fills tvContent, but it stays hidden, so the EditText is the only
        // visible copy of the message.
        tvContent.setVisibility(View.GONE);
    }

    @Override
    public void bindView(Comment comment, int position, boolean fetchReply) {
        super.bindView(comment, position, fetchReply);
        etComment.setText(comment.getMessage());
        etComment.requestFocus();
        // Cleared so that a long press on this row never opens the options dialog, even on a view
        // that was reused from a normal comment row.
        itemView.setOnLongClickListener(null);

        btnUpdate.setOnClickListener(v -> {
            // The Comment is changed in place before the listener is called, so updateComment
            // receives the new text on the same object the list holds.
            comment.setMessage(etComment.getText().toString());
            socialCommentAdapterListener.updateComment(comment, position);
        });

        btnCancel.setOnClickListener(v -> socialCommentAdapterListener.editComment(position));


    }

    public SocialCommentEditHolder(ViewGroup parent, SocialCommentAdapter.SocialCommentAdapterListener socialCommentAdapterListener) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_social_comment_edit, parent, false), socialCommentAdapterListener);
    }
}
