/*
 * Gson request body that pairs one account with one document, so the server can add that account
 * to the document's receivers.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.document;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body that adds one receiver to an existing document.
 */
public class EditReceiverModel {

    @Expose
    @SerializedName("accountId")
    private String mAccountId;
    @Expose
    @SerializedName("documentId")
    private String mDocumentId;

    /**
     * Both ids are stored as given; nothing here checks them for null or empty.
     */
    public EditReceiverModel(String accountId, String documentId) {
        mAccountId = accountId;
        mDocumentId = documentId;
    }
}
