package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.analytics;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

import java.util.Date;

/**
 * One entry of the activity log: what was used (content type and id, with the content itself when
 * the serializer knows its type), in which app, with which status and when.
 */
public class UserActivitiesData {

    /**
     * Set separately from mContent, so it can hold a value while mContent is null.
     */
    private String mContentType;
    private String mContentId;
    private String mApp;
    private String mAppId;
    private String mStatus;
    /**
     * Stays 0 when the entry has no "tsl".
     */
    private long mTsl;
    /**
     * Null until setTs is called.
     */
    private Date mTs;
    /**
     * Music, upload, radio, radio content, video or document; null for other content types.
     */
    private ModelWithAction mContent;

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }

    public void setApp(String app) {
        mApp = app;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setTsl(long tsl) {
        mTsl = tsl;
    }

    public void setTs(Date ts) {
        mTs = ts;
    }

    public void setContent(ModelWithAction content) {
        mContent = content;
    }

    /**
     * The raw type string, kept even when getContent() is null.
     */
    public String getContentType() {
        return mContentType;
    }

    public String getStatus() {
        return mStatus;
    }

    public Date getTs() {
        return mTs;
    }

    /**
     * Null for content types the serializer does not map, so check it before calling onClick or
     * getLines on it.
     */
    public ModelWithAction getContent() {
        return mContent;
    }
}
