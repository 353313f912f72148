package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model;

/**
 * Root of the Gson models. Subclasses declare their own "id" field (Gson refuses one JSON name
 * declared twice in a class hierarchy), so the base answers null for id and content type.
 */
public class BaseModel {

    /**
     * Marks the placeholder row a paged list shows while the next page loads; never parsed or
     * parcelled.
     */
    private transient boolean mLoadingItem;

    /**
     * Code working on a plain BaseModel must allow a null id; only subclasses that declare "id"
     * return one.
     */
    public String getId() {
        return null;
    }

    /**
     * The content type as ModelContract names it ("music", "radio" ...); null for plain responses.
     */
    public String getContentTypeString() {
        return null;
    }

    /**
     * Transient, so it is false on every parsed item.
     */
    public boolean isLoadingItem() {
        return mLoadingItem;
    }

    public void setLoadingItem(boolean loadingItem) {
        mLoadingItem = loadingItem;
    }
}
