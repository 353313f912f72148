package com.mirolio.strom.mobile.app.crayonpedia.helper;

import android.text.TextWatcher;

/**
 * TextWatcher for callers that only react once the text has changed (afterTextChanged).
 */
public abstract class TextListener implements TextWatcher {

    /**
     * Both are no-ops, so a subclass supplies only afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
