/*
 * Holds a comment read by Gson. Besides the server fields, it keeps a transient mode that list
 * adapters set and read to pick how the row is drawn. The setters for author, message and edited
 * flag change a comment held in memory.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.AccountComment;

import java.util.Date;

/**
 * A comment on a feed or a content, with its author. The mode is the row state the comment
 * adapters keep on it (comment, edit, "more" row, deleting; 0 = plain comment).
 */
public class Comment extends BaseModel {

    @SerializedName("id")
    @Expose
    private String mId;
    /**
     * The author's id is kept apart from the embedded account, so it is still there when "account"
     * is absent.
     */
    @SerializedName("accountId")
    @Expose
    private String mAccountId;
    @SerializedName("account")
    @Expose
    private AccountComment mAccount;
    @SerializedName("contentId")
    @Expose
    private String mContentId;
    /**
     * The kind of content the comment is on ("feed", "upload", "radioContent" ...).
     */
    @SerializedName("contentType")
    @Expose
    private String mContentType;
    @SerializedName("message")
    @Expose
    private String mMessage;
    /**
     * Primitive int, so a missing key reads as 0.
     */
    @SerializedName("replyCount")
    @Expose
    private int mReplyCount;
    /**
     * Primitive boolean, so it is false when the key is missing.
     */
    @SerializedName("edited")
    @Expose
    private boolean mEdited;
    @SerializedName("createdAt")
    @Expose
    private Date mCreatedAt;
    @SerializedName("updatedAt")
    @Expose
    private Date mUpdatedAt;
    /**
     * transient, so Gson neither reads nor writes it: it never travels to or from the server and
     * starts at 0 for every parsed comment.
     */
    private transient int mMode;

    @Override
    public String getId() {
        return mId;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getContentId() {
        return mContentId;
    }

    public String getContentType() {
        return mContentType;
    }

    public AccountComment getAccount() {
        return mAccount;
    }

    public void setAccount(AccountComment account) {
        mAccount = account;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public int getReplyCount() {
        return mReplyCount;
    }

    public boolean isEdited() {
        return mEdited;
    }

    public void setEdited(boolean edited) {
        mEdited = edited;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public Date getUpdatedAt() {
        return mUpdatedAt;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Any int is accepted; nothing here checks that it is one of the row states.
     */
    public void setMode(int mode) {
        mMode = mode;
    }
}
