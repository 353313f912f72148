/*
 * Holds the title text and the clickable view of one dialog row. The ViewGroup constructor
 * inflates row_dialog against the parent without attaching it, leaving attachment to RecyclerView.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class DialogRowViewHolder extends RecyclerView.ViewHolder {
    public TextView mTvTitle;
    public View mBtn;

    public DialogRowViewHolder(@NonNull View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mBtn = itemView.findViewById(R.id.btn);
    }

    public DialogRowViewHolder(@NonNull ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dialog, parent, false));
    }
}
