/*
 * One selectable row in a dialog menu: a title resolved from a Context, plus a click handler that
 * receives the host BaseActivity.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;

public abstract class DialogAction {
    public abstract String getActionTitle(Context context);

    public abstract void onClick(BaseActivity activity);

}
