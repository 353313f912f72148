package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.document;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One receiver of a new private document, sent in CreateDocumentForm's "raporUser" list.
 */
public class DocumentReceiver {

    @Expose
    @SerializedName("accountId")
    private String mAccountId;

    /**
     * The only way to set the account id; the id is stored as given, with no check.
     */
    public static DocumentReceiver init(String accountId) {
        DocumentReceiver receiver = new DocumentReceiver();
        receiver.mAccountId = accountId;
        return receiver;
    }
}
