/*
 * Shows a flat list of radio preference items as two-line rows with cover art and an add or done
 * icon. A tap hands the toggle to the model's onItemClick, shows a spinner, then restores the icon
 * when PreferenceCallback reports whether the item was added.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preference.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.preference.PreferenceCallback;
import com.mirolio.strom.mobile.app.crayonpedia.preference.holder.PreferenceRadioHolder;
import com.mirolio.strom.mobile.app.crayonpedia.preference.model.BasePreferenceModel;
import com.mirolio.strom.mobile.app.crayonpedia.preference.model.PreferenceRadioModel;

/**
 * Items must be PreferenceRadioModel instances, because onBindViewHolder casts every item to that
 * type.
 */
public class PreferenceRadioAdapter extends ListAdapter<BasePreferenceModel, PreferenceRadioHolder> {
    Context context;
    public PreferenceRadioAdapter(Context context) {
        this.context=context;
    }

    @NonNull
    @Override
    public PreferenceRadioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreferenceRadioHolder(parent);
    }
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    @Override
    public void onBindViewHolder(@NonNull PreferenceRadioHolder holder, int position) {
        final BasePreferenceModel model = get(position);
        // The spinner is hidden on each bind so that a recycled row does not keep the spinner of a
        // request it started for another item.
        holder.loading.setVisibility(View.GONE);
        final PreferenceRadioModel model_=(PreferenceRadioModel) model;
        boolean isSelected=model_.isSelected();
        holder.txtTitle.setText(model.getTitle());
        holder.txtsubTitle.setText(model_.getCity());
        Glide.with(context).load(model.getImage()).into(holder.imgCover);
        // The icon follows the model's selected flag: the done drawable when selected, the add
        // drawable otherwise.
        holder.btnAction.setImageResource(isSelected?R.drawable.ic_done_36dp:R.drawable.ic_add_18dp);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the request runs, the spinner takes the action icon's place.
                holder.loading.setVisibility(View.VISIBLE);
                holder.btnAction.setVisibility(View.GONE);
                model.onItemClick(context, new PreferenceCallback() {
                    @Override
                    public void onComplate(boolean isAdded) {
                        if(isAdded){
                            holder.btnAction.setImageResource(R.drawable.ic_done_36dp);
                            holder.btnAction.setVisibility(View.VISIBLE);
                            holder.loading.setVisibility(View.GONE);
                        }else {
                            holder.btnAction.setImageResource(R.drawable.ic_add_18dp);
                            holder.btnAction.setVisibility(View.VISIBLE);
                            holder.loading.setVisibility(View.GONE);
                        }
                        // This rebinds the row at the position captured when it was bound, so the
                        // row is redrawn from the model's state.
                        notifyItemChanged(position);
                    }
                });
            }
        });
    }
}
