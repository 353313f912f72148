package com.mirolio.strom.mobile.app.crayonpedia.models;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

/**
 * A header row between the items of a list; it shows only its title.
 */
public class SectionTitle extends ModelWithAction {

    private String mTitle;

    public SectionTitle(String title) {
        mTitle = title;
    }

    /**
     * A header stands for no content, so it has no id.
     */
    @Override
    public String getId() {
        // Code that matches rows by id must allow for null, since a header always returns it.
        return null;
    }

    public String getTitle() {
        return mTitle;
    }
}
