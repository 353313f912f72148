package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The text of a notification and, for messages, the chat room it leads to.
 */
public class NotificationMessage {

    @SerializedName("title")
    @Expose
    private String mTitle;
    @SerializedName("username")
    @Expose
    private String mUsername;
    /**
     * Holds the room a message notification leads to.
     */
    @SerializedName("data")
    @Expose
    private Data mData;

    public String getTitle() {
        return mTitle;
    }

    public String getUsername() {
        return mUsername;
    }

    public Data getData() {
        return mData;
    }

    /**
     * The room of a message: its id and type ("direct" or "Radio").
     */
    public static class Data {
        @SerializedName("roomId")
        @Expose
        private String mRoomId;
        /**
         * Compare as sent: "direct" is lower case and "Radio" is capitalised.
         */
        @SerializedName("roomType")
        @Expose
        private String mRoomType;

        public String getRoomId() {
            return mRoomId;
        }

        public String getRoomType() {
            return mRoomType;
        }
    }
}
