/*
 * Contract for reacting to an item being moved between positions or dismissed.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.RecyclerView;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
