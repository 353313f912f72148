package com.gtomato.android.ui.transformer;

import android.view.View;

import com.gtomato.android.ui.widget.CarouselView;

/**
 * Stand-in for the gtomato LinearViewTransformer: items stay in a straight line, the centred one
 * at full size and each neighbour shrinking with its distance, down to 70% one item away.
 */
public class LinearViewTransformer implements CarouselView.ViewTransformer {

    private static final float SIDE_SCALE = 0.7f;

    @Override
    public void transform(View view, float position) {
        float scale = 1f - (1f - SIDE_SCALE) * Math.min(Math.abs(position), 1f);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
