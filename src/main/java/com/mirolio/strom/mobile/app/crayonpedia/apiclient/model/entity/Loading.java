package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

/**
 * The "loading more" row of a paged list: a model flagged as loading item, with no id and empty
 * lines.
 */
public class Loading extends ModelWithAction {

    public Loading() {
        // Marks this as the placeholder row rather than content.
        setLoadingItem(true);
        // Empty images, so code that reads a row's pictures finds no null here.
        setImages(new Images());
    }

    @Override
    public String getId() {
        // No id, since the row stands for no content.
        return null;
    }
}
