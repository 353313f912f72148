package com.mirolio.strom.mobile.app.crayonpedia.interfaces;

/**
 * Told which list position was deleted, e.g. by an options dialog acting on a row.
 */
public interface OnItemDeleted {
    /**
     * Called with the list position of the row whose item was deleted.
     */
    void deleteSelected(int position);
}
