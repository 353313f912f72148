/*
 * Binds a list of DialogAction objects to rows of a dialog. Each row shows the action's title,
 * resolved with the host activity as Context. A tap runs the action with that activity and then
 * dismisses the owning dialog. Items are read through get from the app's ListAdapter base.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;

public class DialogOptionsAdapter extends ListAdapter<DialogAction, DialogRowViewHolder> {
    private BaseActivity mActivity;
    private BaseDialog mDialog;

    public DialogOptionsAdapter(BaseActivity activity, BaseDialog dialog) {
        mActivity = activity;
        mDialog = dialog;
    }

    @NonNull
    @Override
    public DialogRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DialogRowViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull DialogRowViewHolder holder, int position) {
        final DialogAction action = get(position);
        holder.mTvTitle.setText(action.getActionTitle(mActivity));
        holder.mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action.onClick(mActivity);
                // Dismissal follows the action, so an action that starts a fragment runs while the
                // dialog is still attached.
                mDialog.dismiss();
            }
        });
    }
}
