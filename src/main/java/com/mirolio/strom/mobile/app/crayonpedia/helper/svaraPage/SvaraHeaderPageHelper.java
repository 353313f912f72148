/*
 * Animates a page header from a movement fraction. Two alpha values are read once from resources,
 * and computeAlpha uses them to fade the collapsed and expanded header views. moveTitle shifts a
 * title view's margins using dp sizes converted to pixels.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.svaraPage;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class SvaraHeaderPageHelper  {

    private float collapseAlpha;
    private float expandAlpha;

    public SvaraHeaderPageHelper(Context ctx){
        TypedValue collapseAlphaValue = new TypedValue();
        TypedValue expandAlphaValue = new TypedValue();
        // Passing true resolves references. getFloat then reads the TypedValue data as a float.
        ctx.getResources().getValue(R.integer.svaraPageHeaderCollapseAlpha, collapseAlphaValue, true);
        ctx.getResources().getValue(R.integer.svaraPageHeaderExpandAlpha, expandAlphaValue, true);
        this.collapseAlpha = collapseAlphaValue.getFloat();
        this.expandAlpha = expandAlphaValue.getFloat();
    }

    public void computeAlpha(final float movePercentage, final View headerCollapsed, final View headerExpanded){
        // At movePercentage 0 the collapsed view gets expandAlpha and the expanded view gets 0.
        // From there each changes linearly, with slopes expandAlpha − collapseAlpha and
        // −collapseAlpha.
        headerCollapsed.setAlpha(expandAlpha + (expandAlpha - collapseAlpha) * movePercentage);
        headerExpanded.setAlpha(0 + (0 - collapseAlpha) * (movePercentage));
    }

    public void moveTitle(final float movePercentage, final Resources res, final View title){
        // The cast requires the title's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        int minLeftMarginDp = 10;
        // 13dp and 40dp are each rounded to pixels before scaling, and the sum is then truncated
        // to int. At density 1, movePercentage 0.5 gives 13 − 20 = −7 px.
        layoutParams.leftMargin = (int) (Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, res.getDisplayMetrics())) + movePercentage * -(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, res.getDisplayMetrics()))));
        // The top margin is fixed at 10dp for every movement value.
        layoutParams.topMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minLeftMarginDp, res.getDisplayMetrics()));
        // Setting the params back requests a new layout, so the margin change becomes visible.
        title.setLayoutParams(layoutParams);
    }
}
