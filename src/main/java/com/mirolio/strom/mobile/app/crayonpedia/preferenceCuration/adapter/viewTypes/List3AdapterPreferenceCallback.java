/*
 * Links a preference-selection result to the List3AdapterPreference and the row holder it was
 * built for, and hands the checked state to the adapter's onSelectCompleted. A new instance is
 * made on every bind.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes;

import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.preference.PreferenceCallback;

class List3AdapterPreferenceCallback implements PreferenceCallback{
    final List3AdapterPreference adapter;
    final BaseCurationItemHolder holder;

    List3AdapterPreferenceCallback(List3AdapterPreference adapter, BaseCurationItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onComplate(boolean isChecked) {
        adapter.onSelectCompleted(isChecked,holder);
    }
}
