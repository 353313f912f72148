package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The filter a curation section sends back to fetch its items: what to select ("dataProp", kept as
 * the server wrote it) and the page (offset and limit, as strings).
 */
public class DataFilter {

    /**
     * Kept as Object, so Gson holds whatever structure it parsed (map, list, string or number) and
     * writes that structure back.
     */
    @SerializedName("dataProp")
    @Expose
    private Object mDataProp;
    /**
     * Strings, not numbers: for instance offset "20" with limit "20" asks for the second page of
     * 20 items.
     */
    @SerializedName("offset")
    @Expose
    private String mOffset;
    @SerializedName("limit")
    @Expose
    private String mLimit;

    public Object getDataProp() {
        return mDataProp;
    }

    public void setOffset(String offset) {
        mOffset = offset;
    }

    public void setLimit(String limit) {
        mLimit = limit;
    }
}
