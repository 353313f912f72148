package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs: each draws its own header, so the window has no title bar.
 */
public abstract class BaseDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This keeps the current theme and removes only the title bar. setStyle has effect only
        // when called before the dialog is created.
        setStyle(STYLE_NO_TITLE, getTheme());
    }
}
