/*
 * Holds the text and image views of one carousel item and forces both into a square whose side is
 * the screen width stored by Tess.
 */
package com.mirolio.strom.mobile.app.crayonpedia.tess;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class TessHolder extends RecyclerView.ViewHolder{
    public TextView tess;
    public ImageView imgTess;

    public TessHolder(@NonNull View itemView) {
        super(itemView);

        tess = itemView.findViewById(R.id.tess);
        imgTess = itemView.findViewById(R.id.img_tess);

        // For example, a 1080-wide screen gives 1080 by 1080. The item view needs non-null layout
        // params here, so it must be inflated against its parent.
        itemView.getLayoutParams().width = Tess.width;
        itemView.getLayoutParams().height = Tess.width;
        itemView.requestLayout();

        imgTess.getLayoutParams().width = Tess.width;
        imgTess.getLayoutParams().height = Tess.width;
        imgTess.requestLayout();
    }
}
