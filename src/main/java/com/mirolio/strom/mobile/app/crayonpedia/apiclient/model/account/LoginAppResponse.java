package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response to the app login: the app access token under "id" and the app user it belongs to.
 */
public class LoginAppResponse extends BaseModel {

    /**
     * The token comes under "id", not "token", so changing this serialized name would leave
     * getToken null.
     */
    @Expose
    @SerializedName("id")
    private String mToken;
    @Expose
    @SerializedName("userId")
    private String mUserId;

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}
