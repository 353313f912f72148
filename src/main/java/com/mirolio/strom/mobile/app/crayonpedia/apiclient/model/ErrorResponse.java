package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of an unsuccessful API answer: {"error": {"statusCode": n, "name": "...", "message": "..."}}.
 */
public class ErrorResponse {

    @SerializedName("error")
    @Expose
    private Error mError;

    /**
     * Null when the body has no "error" key.
     */
    public Error getError() {
        return mError;
    }
}
