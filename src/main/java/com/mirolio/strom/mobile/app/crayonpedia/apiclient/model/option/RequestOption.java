/*
 * Builds a JSON object that carries the app version under the key "v". getString serializes a new
 * instance each time, so calling setV on an instance you keep does not change what getString
 * returns.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.option;

import com.mirolio.strom.mobile.app.crayonpedia.SvaraApplication;
import com.google.gson.Gson;

public class RequestOption {

    private String v;

    public RequestOption() {
        this.v = SvaraApplication.getVersionName();
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public static String getString() {
        return (new Gson()).toJson(new RequestOption());
    }
}
