/*
 * Holds the type, content and time text views of one rundown row. The ViewGroup constructor
 * inflates row_rundown against the parent without attaching it, and the View constructor looks up
 * the three views.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.rundown;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class RundownViewHolder extends RecyclerView.ViewHolder {

    TextView textType, textContet, textTime;

    public RundownViewHolder(View itemView) {
        super(itemView);

        textType = itemView.findViewById(R.id.txt_type);
        textTime = itemView.findViewById(R.id.txt_time);
        textContet = itemView.findViewById(R.id.txt_content);

    }

    public RundownViewHolder(ViewGroup viewGroup)
    {
        this((LayoutInflater.from(viewGroup.getContext())).inflate(R.layout.row_rundown, viewGroup, false));
    }
}
