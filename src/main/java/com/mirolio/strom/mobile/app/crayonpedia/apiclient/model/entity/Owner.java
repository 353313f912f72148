package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import org.parceler.Parcel;

/**
 * The account that posted a feed or owns an upload, playlist or document, as embedded in that
 * content's JSON.
 */
@Parcel
public class Owner extends Account {
    /**
     * Adds no fields; the embedded owner JSON is read as an Account.
     */
    public Owner() {
    }
}
