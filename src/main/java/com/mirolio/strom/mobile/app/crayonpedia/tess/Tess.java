/*
 * Activity that sizes a carousel to the screen and fills it with five placeholder items. It stores
 * the display size in static fields before the adapter is set, because TessHolder reads Tess.width
 * when it builds item views. Holders built before this code runs would see zero.
 */
package com.mirolio.strom.mobile.app.crayonpedia.tess;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.gtomato.android.ui.transformer.LinearViewTransformer;
import com.gtomato.android.ui.widget.CarouselView;

public class Tess extends AppCompatActivity {

    CarouselView carouselView;
    public static int width;
    public static int height;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tess);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // 16:9 height for the full-width carousel
        double smallerSize = width * 0.5625;

        carouselView = findViewById(R.id.carousel);
        carouselView.getLayoutParams().width = displayMetrics.widthPixels;
        // The cast truncates, so a 1080-pixel-wide screen gives 607.5 and then 607 pixels.
        carouselView.getLayoutParams().height = (int) smallerSize;
        carouselView.requestLayout();

        TessAdapter adapter = new TessAdapter();
        // Five string items, "0" to "4", are added to the adapter's list before the adapter is
        // attached to the carousel.
        adapter.getList().add("0");
        adapter.getList().add("1");
        adapter.getList().add("2");
        adapter.getList().add("3");
        adapter.getList().add("4");

        carouselView.setTransformer(new LinearViewTransformer());
        carouselView.setAdapter(adapter);
        carouselView.setClipChildren(false);
        carouselView.setExtraVisibleChilds(4);
        carouselView.setClickToScroll(true);
        carouselView.setEnableFling(false);


    }
}
