/*
 * Links a preference-selection result to the Rectangle0AdapterPreference and the holder it was
 * built for, and hands the checked state to the adapter's onSelectCompleted. A new instance is
 * made on every bind.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes;

import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.preference.PreferenceCallback;

class Rectangle0AdapterPreferenceCallback implements PreferenceCallback{
    final Rectangle0AdapterPreference adapter;
    final BaseCurationItemHolder holder;

    Rectangle0AdapterPreferenceCallback(Rectangle0AdapterPreference adapter, BaseCurationItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onComplate(boolean isChecked) {
        adapter.onSelectCompleted(isChecked,holder);
    }
}
