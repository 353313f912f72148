/*
 * Shows PlayerContent's player and fills a full-screen background with a blurred copy of the cover
 * through Glide. A cover arrives either as a Bitmap through showCover or as a URL through
 * onCoverChange. Each path lets the base class show it first, then hands the same source to blur.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.R;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * The content player with the cover large and, blurred, behind the whole screen.
 */
public class PlayerContentProminent extends PlayerContent {

    private ImageView imgBackground;

    public PlayerContentProminent(Context context, PlayerFragmentRequest playerRequest) {
        super(context, playerRequest);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_player_content_prominent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = super.onCreateView(inflater, container);
        // imgBackground only exists once the base class has inflated getLayout here, so blur must
        // not run before onCreateView.
        imgBackground = view.findViewById(R.id.imgBackground);
        return view;
    }

    @Override
    protected void showCover(Bitmap cover) {
        super.showCover(cover);
        blur(cover);
    }

    @Override
    public void onCoverChange(String url) {
        super.onCoverChange(url);
        if (context != null) blur(url);
    }

    private void blur(Object cover) {
        // Takes Object because Glide loads a Bitmap or a URL String alike; BlurTransformation(25,
        // 3) blurs with radius 25 after shrinking the image by 3.
        Glide.with(context).load(cover)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                .into(imgBackground);
    }
}
