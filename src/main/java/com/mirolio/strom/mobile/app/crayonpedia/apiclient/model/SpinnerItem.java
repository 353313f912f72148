package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model;

/**
 * One choice of a spinner: its label and the content type code it stands for.
 */
public class SpinnerItem {

    private String mName;
    private int mType;

    /**
     * Stores both values as given; getName and getType return them unchanged, and nothing here
     * checks the type code.
     */
    public SpinnerItem(String name, int type) {
        mName = name;
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }
}
