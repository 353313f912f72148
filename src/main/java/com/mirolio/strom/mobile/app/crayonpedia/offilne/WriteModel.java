/*
 * Pairs a content model with the HTTP response body that holds its bytes. WriteFile takes the
 * filename from the model's id and streams the body to disk, closing the body's stream when it is
 * done.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;

import okhttp3.ResponseBody;

public class WriteModel {

    private BaseModel model;
    private ResponseBody responseBody;

    public WriteModel(BaseModel model,ResponseBody responseBody){
        this.model = model;
        this.responseBody = responseBody;
    }

    public BaseModel getModel() {
        return model;
    }

    public void setModel(BaseModel model) {
        this.model = model;
    }

    public ResponseBody getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
    }
}
