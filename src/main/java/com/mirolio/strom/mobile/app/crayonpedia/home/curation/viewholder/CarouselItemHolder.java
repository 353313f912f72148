/*
 * Minimal RecyclerView holder for one carousel item: the public constructor inflates item_carousel
 * without attaching it, the private one caches imgCover, and binding loads the item's getImagew640
 * URL into it with Glide. It extends RecyclerView.ViewHolder directly rather than the curation
 * base, so it has no more flag and no selection callback.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

public class CarouselItemHolder  extends RecyclerView.ViewHolder{
    private ImageView imgCover;
    private CarouselItemHolder(View view) {
        super(view);
        imgCover = view.findViewById(R.id.imgCover);
    }

    public void onBindViewHolder(ModelWithAction data) {
        Glide.with(itemView.getContext())
                .load(data.getImages().getImagew640())
                .into(imgCover);
    }

    public CarouselItemHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel,
                parent, false));
    }
}
