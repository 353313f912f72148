/*
 * Holds the button, two text lines and cover image of a square image row inflated from
 * row_image_squared.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;

public class RowImageSquaredViewHolder extends RecyclerView.ViewHolder {

    public View mBtn;
    public TextView mUpperText;
    public TextView mLowerText;
    public ImageView mImage;


    public RowImageSquaredViewHolder(View itemView) {
        super(itemView);
        mBtn = itemView.findViewById(R.id.btn);
        mUpperText = itemView.findViewById(R.id.tv_upper);
        // The bold font is applied once when the holder is created, so each rebind of this
        // recycled row keeps it without setting it again.
        FontHelper.Bold(itemView.getContext(), mUpperText);
        mLowerText = itemView.findViewById(R.id.tv_below);
        mImage = itemView.findViewById(R.id.img_cover_art);
    }

    /**
     * Inflates with the supplied context instead of the parent's, without attaching; RecyclerView
     * adds the row itself.
     */
    public RowImageSquaredViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context)
                .inflate(R.layout.row_image_squared, parent, false));
    }
}
