package com.mirolio.strom.mobile.app.crayonpedia.Player.Model;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;
import org.parceler.Transient;

import java.util.Date;

/**
 * A chat message of a radio as the chat list shows it: who wrote what and when, with its mentions.
 * Parceler-wrapped to reach the chat dialogs, which only need the radio and message ids.
 */
@Parcel
public class ChatModel {

    /**
     * Fields are package-private so Parceler's generated code can set them without reflection.
     */
    @Expose
    @SerializedName("id")
    String mMessageId;
    @Expose
    @SerializedName("radioId")
    String mRadioId;
    @Expose
    @SerializedName("message")
    String mMessage;
    @Expose
    @SerializedName("account")
    Account mAccount;
    @Expose
    @SerializedName("createdAt")
    Date mCreatedAt;
    /**
     * Not parcelled: the dialogs do not show the text.
     */
    @Transient
    @Expose
    @SerializedName("entities")
    EntityChatObject mEntities;

    /**
     * No-arg constructor for Gson and Parceler.
     */
    public ChatModel() {
    }

    /**
     * The stripped form passed to the chat dialogs: only the two ids are set, and everything else
     * stays null.
     */
    public ChatModel(String radioId, String messageId) {
        mRadioId = radioId;
        mMessageId = messageId;
    }

    public String getRadioId() {
        return mRadioId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getMessage() {
        return mMessage;
    }

    public Account getAccount() {
        return mAccount;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    /**
     * Null on a copy unwrapped from a parcel, since the field is transient.
     */
    public EntityChatObject getEntities() {
        return mEntities;
    }
}
