package com.mirolio.strom.mobile.app.crayonpedia.helper.RecyclerView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implemented by whoever starts a drag for a given view holder.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
