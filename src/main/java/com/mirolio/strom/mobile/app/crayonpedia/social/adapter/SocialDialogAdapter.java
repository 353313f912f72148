/*
 * Supplies the rows of the comment options dialog: two fixed actions, edit and then delete, each
 * shown through a DialogRowViewHolder that displays the action's title and runs its onClick on
 * tap. Both actions act on the comment position given to the constructor. Each reports through the
 * dialog listener and then closes the dialog through the comment-dialog listener. The base
 * activity an action receives is fetched from the comment-dialog listener at tap time, not at bind
 * time.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.DialogAction;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.DialogRowViewHolder;
import com.mirolio.strom.mobile.app.crayonpedia.social.dialog.SocialCommentDialog;

public class SocialDialogAdapter extends ListAdapter<DialogAction, DialogRowViewHolder> {

    private SocialCommentDialog.SocialDialogListener socialDialogListener;
    private SocialCommentDialog.SocialCommentDialogListener socialCommentDialogListener;
    /**
     * Comment position captured at construction and used by both actions; the position parameter
     * of onBindViewHolder shadows it and is only the row index.
     */
    private int position;

    public SocialDialogAdapter(int position, SocialCommentDialog.SocialCommentDialogListener socialCommentDialogListener, SocialCommentDialog.SocialDialogListener socialDialogListener) {
        this.socialCommentDialogListener = socialCommentDialogListener;
        this.socialDialogListener = socialDialogListener;
        this.position = position;
        // The order of these add calls fixes the row order: edit at index 0, delete at index 1.
        add(new ActionEdit());
        add(new ActionDelete());

    }

    @Override
    public DialogRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DialogRowViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(DialogRowViewHolder holder, int position) {
        final DialogAction action = get(position);
        holder.mTvTitle.setText(action.getActionTitle(holder.itemView.getContext()));
        // The activity is resolved only when the row is tapped, so the action gets whatever host
        // the dialog has at that moment.
        holder.itemView.setOnClickListener(v -> action.onClick(socialCommentDialogListener.getBaseActivity()));
    }

    private class ActionDelete extends DialogAction {

        @Override
        public void onClick(BaseActivity activity) {
            // Delete asks for confirmation first: DELETE calls the listener's delete before
            // dismissing the options dialog, while Cancel only dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.popup_comment_delete));
            builder.setPositiveButton("DELETE", (dialog, which) -> {
                socialDialogListener.delete(position);
                socialCommentDialogListener.dismiss();
            });
            builder.setNegativeButton("Cancel", (dialog, id) -> socialCommentDialogListener.dismiss());
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public String getActionTitle(Context context) {
            return "Delete Comment";
        }
    }

    private class ActionEdit extends DialogAction {

        @Override
        public void onClick(BaseActivity activity) {
            // Edit needs no confirmation: it hands the stored position to the listener and then
            // closes the options dialog.
            socialDialogListener.edit(position);
            socialCommentDialogListener.dismiss();
        }

        @Override
        public String getActionTitle(Context context) {
            return "Edit Comment";
        }
    }


}
