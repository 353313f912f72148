/*
 * Shows carousel items: each row, whatever its viewType, gets a new CarouselItemHolder, and
 * binding passes the item at that position to the holder's own onBindViewHolder.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter;

import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.CarouselItemHolder;

public class CarouselItemAdapter extends ListAdapter<ModelWithAction, CarouselItemHolder> {
    @Override
    public CarouselItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarouselItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(CarouselItemHolder holder, int position) {
        holder.onBindViewHolder(get(position));
    }
}
