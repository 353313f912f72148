package com.mirolio.strom.mobile.app.crayonpedia.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid with as many columns of at least columnWidth pixels as fit the list's width, at least
 * one.
 */
public class GridAutofitLayoutManager extends GridLayoutManager {

    private final int columnWidth;

    public GridAutofitLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        this.columnWidth = columnWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Columns divide the width in a vertical grid and the height in a horizontal one, padding
        // excluded.
        int totalSpace = getOrientation() == VERTICAL
                ? getWidth() - getPaddingRight() - getPaddingLeft()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        // Before the first layout the size is 0, so the span count keeps its last value (1 from
        // the constructor). For example, 1000 px with 300 px columns gives 3 columns, and 200 px
        // still gives 1.
        if (columnWidth > 0 && totalSpace > 0) {
            setSpanCount(Math.max(1, totalSpace / columnWidth));
        }
        super.onLayoutChildren(recycler, state);
    }
}
