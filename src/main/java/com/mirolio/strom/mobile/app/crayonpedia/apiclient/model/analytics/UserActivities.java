package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.analytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One page of a user's activity log. It is built field by field in ActivitiesSerializer, not by
 * plain Gson, because each item's content is typed by its "contentType".
 */
public class UserActivities {

    private int mCount;
    /**
     * Stays false unless the serializer sets it.
     */
    private boolean mHasNext;
    private int mTotalCount;
    private Date mStartDate;
    private Date mEndDate;
    /**
     * Starts empty and is only appended to, so a page with no items gives an empty list, never
     * null.
     */
    private List<UserActivitiesData> mData = new ArrayList<>();

    public void setCount(int count) {
        mCount = count;
    }

    public boolean getHasNext() {
        return mHasNext;
    }

    public void setHasNext(boolean hasNext) {
        mHasNext = hasNext;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public void setStartDate(Date startDate) {
        mStartDate = startDate;
    }

    public void setEndDate(Date endDate) {
        mEndDate = endDate;
    }

    /**
     * Items stay in the order the serializer adds them, which is the order of the "data" array.
     */
    public List<UserActivitiesData> getData() {
        // Returns the live list, not a copy, so changes made by a caller show up here.
        return mData;
    }

    public void addData(UserActivitiesData data) {
        mData.add(data);
    }
}
