/*
 * Holds the views of one parent preference row inflated from item_preference_parent: a title, a
 * show-more control, a spacer and a nested RecyclerView for the children.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preference.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.preference.adapter.PreferenceTtxAdapter;

public class PreferenceParentHolder extends RecyclerView.ViewHolder {
    /**
     * PreferenceParentAdapter assigns this on each ttxtree bind, and the show-more listener reads
     * it. Radio binds never assign it.
     */
    public PreferenceTtxAdapter adapter;
    public View item;
    public RecyclerView rvPreference;
    public TextView txtTite;
    public View viewMore;
    public View viewSpacer;
    public PreferenceParentHolder(View item) {
        super(item);
        this.item=item;
        rvPreference=item.findViewById(R.id.rv_parent);
        txtTite=item.findViewById(R.id.txt_title);
        viewMore=item.findViewById(R.id.view_show_more);
        viewSpacer=item.findViewById(R.id.view_spacer);
    }
    public PreferenceParentHolder(@NonNull ViewGroup parent){
        // The layout is inflated with attachToRoot false because RecyclerView attaches the item
        // view itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preference_parent,parent,false));
    }
}
