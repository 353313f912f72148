package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.ChatModel;

import java.util.List;

/**
 * A page of chat messages of a radio room or a direct-message room.
 */
public class ChatList {

    @SerializedName("dataList")
    @Expose
    private List<ChatModel> mDataList;

    /**
     * Null, not empty, when the response has no "dataList", since the field has no default.
     */
    public List<ChatModel> getDataList() {
        return mDataList;
    }
}
