package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.search;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of a search answer: the results of one content type, plus the top results of the
 * whole query. Built by SearchResultDeserializer, which types the data list by "contentType".
 */
public class SearchResult {

    private String mContentType;
    /**
     * Null when the group carries no "topResult" object.
     */
    private DataListModel mTopResult;
    /**
     * Null when the content type is missing or has no known model.
     */
    private List<ModelWithAction> mDataList;

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public DataListModel getTopResult() {
        return mTopResult;
    }

    public void setTopResult(DataListModel topResult) {
        mTopResult = topResult;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this result.
     */
    public List<ModelWithAction> getDataList() {
        return mDataList;
    }

    public void setDataList(List<? extends ModelWithAction> dataList) {
        // Copying widens List<? extends ModelWithAction> to List<ModelWithAction> and detaches the
        // result from the caller's list. A null argument throws NullPointerException.
        mDataList = new ArrayList<>(dataList);
    }
}
