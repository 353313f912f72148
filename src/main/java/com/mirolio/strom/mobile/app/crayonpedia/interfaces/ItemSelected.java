package com.mirolio.strom.mobile.app.crayonpedia.interfaces;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

/**
 * Told which item of a list was picked and where.
 */
public interface ItemSelected {
    /**
     * position is where the picked model sits in the list that shows it.
     */
    void onSelect(ModelWithAction model, int position);
}
