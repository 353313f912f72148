/*
 * Callbacks that let a browse row mark its item as added to, or removed from, the target list.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series;

public interface SeriesBrowseAdapterListener {

    void onItemAddToTarget(int position);

    void onItemRemoveFromTarget(int position);
}
