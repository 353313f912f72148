/*
 * A dialog action that shows an empty title and does nothing when clicked.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;

public class EmptyAction extends DialogAction {
    @Override
    public String getActionTitle(Context context) {
        return "";
    }

    @Override
    public void onClick(BaseActivity activity) {

    }
}
