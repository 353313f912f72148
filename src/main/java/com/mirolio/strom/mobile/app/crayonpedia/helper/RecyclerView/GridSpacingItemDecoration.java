/*
 * Sets per-item offsets for a grid list so that every column ends up the same width and every gap
 * between columns and rows equals spacing. It assumes each item fills one span. The first
 * headerNum adapter positions count as headers and get zero offsets. Later items are renumbered
 * from zero, so their column and row math ignores the headers. includeEdge chooses whether the
 * outer edges also get spacing.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.RecyclerView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int headerNum;

    /**
     * With no header count, every adapter position is laid out as a grid item.
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, includeEdge, 0);
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int headerNum ) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headerNum = headerNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerNum; // item position, not counting header items

        if (position >= 0) { // regular item, not a header
            int column = position % spanCount;

            if (includeEdge) {
                // Integer math multiplies before dividing. With spanCount 3 and spacing 30,
                // columns 0, 1 and 2 get left/right of 30/10, 20/20 and 10/30, so each inner gap
                // is 10+20 = 30 and each outer edge is 30.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets top spacing, and every row gets bottom spacing, so rows
                // have spacing above, between and below them.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                outRect.left = column * spacing / spanCount;
                // With spanCount 3 and spacing 30, columns get left/right of 0/20, 10/10 and 20/0.
                // Inner gaps still sum to 30 and the outer edges stay at 0.
                outRect.right = spacing - (column + 1) * spacing / spanCount;

                // Rows after the first get top spacing, so spacing separates rows and none sits
                // above the first or below the last.
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        } else { // header view gets no offsets
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
