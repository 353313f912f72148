/*
 * Collects one section's name, view type, content type, filter and categories through setters
 * alone; the shown code offers no getter for any of them.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;

import java.util.List;

/**
 * A curation section listing categories, as TtxDatalistSerializer builds it.
 */
public class TtxCurationModel {

    private String mName;
    private String mViewType;
    private String mContentType;
    private DataFilter mDataFilter;
    private List<TtxModel> mDataList;

    public void setName(String name) {
        mName = name;
    }

    public void setViewType(String viewType) {
        mViewType = viewType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setDataFilter(DataFilter dataFilter) {
        mDataFilter = dataFilter;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here too.
     */
    public void setDataList(List<TtxModel> dataList) {
        mDataList = dataList;
    }
}
