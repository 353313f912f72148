/*
 * Callback interface with one method that receives a boolean validity flag on completion.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preference;

public interface PreferenceCallback {
    void onComplate(boolean isValid);
}
