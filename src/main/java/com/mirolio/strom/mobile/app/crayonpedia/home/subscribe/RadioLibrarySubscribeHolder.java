/*
 * Row holder for a radio in a flat square layout. It inflates the row, finds the cover and two
 * text views once, and setupView fills them from a Radio.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.subscribe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;

public class RadioLibrarySubscribeHolder extends RecyclerView.ViewHolder {

    public View mBtn;

    public TextView upperText;
    public TextView lowerText;
    public ImageView cover, btnPlay;

    private RadioLibrarySubscribeHolder(View itemView) {
        super(itemView);

        upperText = itemView.findViewById(R.id.tv_upper);
        lowerText = itemView.findViewById(R.id.tv_below);
        cover = itemView.findViewById(R.id.img_cover_art);
        btnPlay = itemView.findViewById(R.id.btn_play);

    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    RadioLibrarySubscribeHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_flat_square, parent, false));
    }

    /**
     * getLines() must hold at least two entries, or get(1) throws IndexOutOfBoundsException. The
     * 300 image loads through Glide, tied to the cover view.
     */
    void setupView(Radio radio) {
        Glide.with(cover).load(radio.getImages().getImage300()).into(cover);
        upperText.setText(radio.getLines().get(0));
        lowerText.setText(radio.getLines().get(1));

    }

}
