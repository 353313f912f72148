package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.document;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A receiver mapping of a document. Its id is the mapping's own id (used to remove the receiver),
 * not the account's.
 */
public class ReceiversResponseModel {

    @Expose
    @SerializedName("id")
    private String mId;
    @Expose
    @SerializedName("account")
    private Account mAccount;

    /**
     * Pass this id, not the account's, when removing the receiver.
     */
    public String getId() {
        return mId;
    }

    /**
     * The account behind this mapping; its id differs from getId().
     */
    public Account getAccount() {
        return mAccount;
    }
}
