/*
 * Pairs a document with the response body of its download, so both travel as one argument into
 * WriteDocument. WriteDocument reads the body's bytes and builds the file name from the document.
 */
package com.mirolio.strom.mobile.app.crayonpedia.document;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Document;

import okhttp3.ResponseBody;

public class SaveDocument {
    private Document document;
    private ResponseBody responseBody;

    public SaveDocument(Document document, ResponseBody responseBody) {
        this.document = document;
        this.responseBody = responseBody;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public ResponseBody getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
    }
}
