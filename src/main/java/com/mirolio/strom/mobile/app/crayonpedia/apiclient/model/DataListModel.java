/*
 * Holds one page of a paged list answer: the content type tag, the page's elements, whether a next
 * page exists and two counts. Each field maps one JSON key and has a plain getter and setter, so
 * code can also build a page by hand.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list. The element class of "dataList" depends on "contentType", so Gson reads it
 * through deserializer.DataListDeserializer.
 */
public class DataListModel<T> {

    @SerializedName("contentType")
    @Expose
    private String mContentType;
    /**
     * Null rather than empty when the key is missing, so callers check before iterating.
     */
    @SerializedName("dataList")
    @Expose
    private List<T> mDataList;
    @SerializedName("hasNext")
    @Expose
    private boolean mHasNext;
    @SerializedName("count")
    @Expose
    private int mCount;
    @SerializedName("totalCount")
    @Expose
    private int mTotalCount;

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setDataList(List<T> dataList) {
        mDataList = dataList;
    }

    /**
     * Boxes the primitive flag, so it never returns null; a missing key reads as false.
     */
    public Boolean getHasNext() {
        return mHasNext;
    }

    public void setHasNext(boolean hasNext) {
        mHasNext = hasNext;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }
}
