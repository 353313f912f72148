package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;

import java.util.Date;
import java.util.List;

/**
 * A notification: an event ("follow", "comment", "reply", "like", "direct", "mention" ...) caused
 * by one or more accounts on a content of the user's, with its message and read state.
 */
public class Notification extends BaseModel {

    @SerializedName("id")
    @Expose
    private String mId;
    @SerializedName("eventType")
    @Expose
    private String mEventType;
    @SerializedName("contentType")
    @Expose
    private String mContentType;
    @SerializedName("contentId")
    @Expose
    private String mContentId;
    @SerializedName("read")
    @Expose
    private boolean mRead;
    @SerializedName("created")
    @Expose
    private Date mCreated;
    /**
     * The content's pictures.
     */
    @SerializedName("images")
    @Expose
    private Images mImages;
    /**
     * Several accounts can cause one event; the first one names it in getFullName.
     */
    @SerializedName("from")
    @Expose
    private List<NotificationFrom> mFrom;
    @SerializedName("message")
    @Expose
    private NotificationMessage mMessage;

    @Override
    public String getId() {
        return mId;
    }

    public String getEventType() {
        return mEventType;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getContentId() {
        return mContentId;
    }

    public boolean isRead() {
        return mRead;
    }

    /**
     * Changes only the local copy; nothing is sent from here.
     */
    public void setRead(boolean read) {
        mRead = read;
    }

    public Date getCreated() {
        return mCreated;
    }

    public Images getImages() {
        return mImages;
    }

    public List<NotificationFrom> getmFrom() {
        return mFrom;
    }

    public NotificationMessage getmMessage() {
        return mMessage;
    }

    /**
     * The name of the account that caused the event (the first one when several did).
     */
    public String getFullName() {
        // Empty string rather than null when no sender came with the event.
        return mFrom == null || mFrom.isEmpty() ? "" : mFrom.get(0).getFullName();
    }
}
