/*
 * Holds the two text lines, button area and main layout of a rectangular image row. It also keeps
 * the Context it was built with in mContext for whoever binds it.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class RowImageRectangleViewHolder extends RecyclerView.ViewHolder {

    public View mLayout;
    public View mBtnLayout;
    public TextView mUpporText;
    public TextView mLowerText;
    public Context mContext;


    public RowImageRectangleViewHolder(View itemView, Context context) {
        super(itemView);
        mUpporText = itemView.findViewById(R.id.tv_upper);
        mLowerText = itemView.findViewById(R.id.tv_below);
        mBtnLayout = itemView.findViewById(R.id.layout_buttons);
        mLayout = itemView.findViewById(R.id.layout_main);

        mContext = context;
    }

    /**
     * Inflates with the given context rather than the parent's, and passes that same context on,
     * so mContext matches the one used for inflation.
     */
    public RowImageRectangleViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context)
                .inflate(R.layout.row_image_rectangle, parent, false), context);
    }
}
