/*
 * Shows preference tiles in the grid of a ttxtree parent row. Each tile has a background image, a
 * tinted dim layer, a title and a selected tick. A tap hands the toggle to the model's onItemClick
 * and shows a spinner until PreferenceCallback reports the result, and then the row is rebound.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preference.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.preference.PreferenceCallback;
import com.mirolio.strom.mobile.app.crayonpedia.preference.holder.PreferenceTtxHolder;
import com.mirolio.strom.mobile.app.crayonpedia.preference.model.BasePreferenceModel;
import com.mirolio.strom.mobile.app.crayonpedia.preference.model.PreferenceTtxModel;

public class PreferenceTtxAdapter extends ListAdapter<BasePreferenceModel, PreferenceTtxHolder> {
    Context context;
    public PreferenceTtxAdapter(Context context) {
        this.context=context;
    }

    @NonNull
    @Override
    public PreferenceTtxHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreferenceTtxHolder(parent);
    }
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    @Override
    public void onBindViewHolder(@NonNull PreferenceTtxHolder holder, int position) {
        final BasePreferenceModel model = get(position);
        // Items must be PreferenceTtxModel instances, because of this cast.
        boolean isSelected=((PreferenceTtxModel) model).isSelected();
        holder.imgSelected.setVisibility(View.GONE);
        holder.loading.setVisibility(View.GONE);
        // The image is applied as the view's background drawable through a ViewTarget instead of
        // as image content. onLoadCleared puts the placeholder back when Glide clears the request,
        // for example when the view is reused.
        Glide.with(holder.item.getContext()).load(model.getImage()).into(new ViewTarget<View, Drawable>(holder.viewBackground) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                holder.viewBackground.setBackground(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                holder.viewBackground.setBackground(placeholder);
            }
        });
        // Selected tiles are dimmed with black and the others with the model's colour. That string
        // must be in a form Color.parseColor accepts, such as "#FF8800", or it throws
        // IllegalArgumentException.
        if (isSelected) {
            holder.viewDim.setBackgroundColor(Color.BLACK);
        } else {
            holder.viewDim.setBackgroundColor(Color.parseColor(model.getColor()));
        }
        // Alpha 0.4 applies to both tints, so the image shows through the colour layer.
        holder.viewDim.setAlpha(0.4f);
        holder.txtTitle.setText(model.getTitle());
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During the request the tick is hidden and the spinner shown, so neither state is
                // displayed as final.
                holder.imgSelected.setVisibility(View.GONE);
                holder.loading.setVisibility(View.VISIBLE);
                model.onItemClick(context, new PreferenceCallback() {
                    @Override
                    public void onComplate(boolean isAdded) {
                        if(isAdded){
                            holder.imgSelected.setVisibility(View.VISIBLE);
                            holder.loading.setVisibility(View.GONE);
                        }else {
                            holder.imgSelected.setVisibility(View.GONE);
                            holder.loading.setVisibility(View.GONE);
                        }
                        notifyItemChanged(position);
                    }
                });
            }
        });
        // The tick's final visibility comes from isSelected, which overrides the GONE set at the
        // start of this bind.
        holder.imgSelected.setVisibility(isSelected?View.VISIBLE:View.GONE);
    }
}
