/*
 * Contract for a row to react to being selected and later cleared.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.RecyclerView;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();

}
