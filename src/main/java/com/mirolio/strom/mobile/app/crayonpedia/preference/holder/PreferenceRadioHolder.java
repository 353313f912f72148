/*
 * Holds the views of one two-line radio preference row: cover art, title, subtitle, an action icon
 * and a loading spinner. The views are looked up once from row_preference_2_line when the holder
 * is built.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preference.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class PreferenceRadioHolder extends RecyclerView.ViewHolder {
    public ImageView imgCover;
    public TextView txtTitle;
    public TextView txtsubTitle;
    public ImageView btnAction;
    public View item;
    /**
     * PreferenceRadioAdapter shows this spinner in place of btnAction while a toggle request is
     * pending.
     */
    public ProgressBar loading;
    public PreferenceRadioHolder(View item) {
        super(item);
        this.item=item;
        txtTitle=item.findViewById(R.id.tv_title);
        txtsubTitle=item.findViewById(R.id.tv_subtitle);
        imgCover=item.findViewById(R.id.img_cover_art);
        btnAction=item.findViewById(R.id.img_action);
        loading=this.item.findViewById(R.id.loading);

    }
    public PreferenceRadioHolder(@NonNull ViewGroup parent){
        // The parent is used for the inflater context and layout params, and attachToRoot stays
        // false so RecyclerView can add the view itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_preference_2_line,parent,false));
    }
}
