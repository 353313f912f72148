/*
 * Caches the views of one comment row. For display it keeps the profile image, name, username,
 * comment text, time and edited label. It also keeps an edit area with a text field and edit,
 * cancel and delete icons. All lookups happen once in the constructor, so every bind reuses these
 * references.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    public ImageView mImgProfile;
    public TextView tvName;
    public TextView tvComment;
    /**
     * The editing views sit in their own container inside the same row as tvComment.
     */
    public View editCommentLayout;
    public EditText editComment;
    public ImageView imgEditComment;
    public ImageView imgCancelComment;
    public ImageView imgDeleteComment;
    public TextView tvTime;
    public TextView tvEdited;
    public TextView tvUsername;

    public CommentViewHolder(View itemView) {
        super(itemView);
        mImgProfile = itemView.findViewById(R.id.img_profile);
        tvName = itemView.findViewById(R.id.tv_name);
        tvComment = itemView.findViewById(R.id.tv_comment);
        editCommentLayout = itemView.findViewById(R.id.edit_comment_layout);
        editComment = itemView.findViewById(R.id.edit_comment);
        imgEditComment = itemView.findViewById(R.id.img_edit_comment);
        imgCancelComment = itemView.findViewById(R.id.img_cancel_comment);
        imgDeleteComment = itemView.findViewById(R.id.img_delete_comment);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvEdited = itemView.findViewById(R.id.tv_edited);
        tvUsername = itemView.findViewById(R.id.tv_username);
    }


    /**
     * Inflates row_comment with the parent's context and leaves attachment to RecyclerView.
     */
    public CommentViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment, parent, false));
    }



}
