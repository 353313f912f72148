/*
 * Adds spacing around the items of a linear list, horizontal or vertical. The sides across the
 * scroll axis get full spacing in horizontal lists. Along the scroll axis, the outer side of the
 * first and last item gets full spacing. Every side facing a neighbour gets half spacing, so the
 * two halves of a gap add up to roughly one full spacing.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.RecyclerView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public LinearSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The default implementation zeroes outRect. In vertical lists left and right are never
        // set afterwards, so they stay at 0.
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // The cast requires a LinearLayoutManager or a subclass of it, such as GridLayoutManager.
        // Any other manager throws ClassCastException.
        int orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();

        // First and last items get full spacing on their outer side, half spacing between items
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.top = spacing;
            outRect.bottom = spacing;
            // If the list has a single item, this first-item branch wins, so its trailing side
            // gets only half spacing.
            if (position == 0) {
                outRect.left = spacing;
                outRect.right = spacing / 2;
            } else if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                outRect.left = spacing / 2;
                outRect.right = spacing;
            } else {
                // Odd spacing loses a pixel: spacing 15 gives 7 per side, so gaps between items
                // are 14.
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        } else {
            if (position == 0) {
                outRect.top = spacing;
                outRect.bottom = spacing / 2;
            } else if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                outRect.top = spacing / 2;
                outRect.bottom = spacing;
            } else {
                outRect.top = spacing / 2;
                outRect.bottom = spacing / 2;
            }
        }
    }
}
