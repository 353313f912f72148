/*
 * A placeholder row that inflates the loading item layout and shows it as-is: it has no bind logic
 * of its own, and selection changes leave it untouched.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class LoadingCurationHolder extends BaseCurationItemHolder {

    public LoadingCurationHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false));
    }

    public LoadingCurationHolder(View v) {
        super(v,false);
    }

    @Override
    public void onSelectCompleted(boolean isSelected) {

    }

}
