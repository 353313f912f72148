package com.mirolio.strom.mobile.app.crayonpedia.helper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A crash report: the error text, the device and firmware, and who was signed in. Posted by
 * services.Report, which answers with the stored report.
 */
public class Report {

    @Expose
    @SerializedName("message")
    private String mMessage;
    @Expose
    @SerializedName("device")
    private String mDevice;
    @Expose
    @SerializedName("email")
    private String mEmail;
    @Expose
    @SerializedName("accountId")
    private String mAccountId;

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setDevice(String device) {
        mDevice = device;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }
}
