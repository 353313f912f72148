package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import org.parceler.Parcel;

/**
 * An account that caused a notification (follower, commenter ...), with whether the user follows
 * it back.
 */
@Parcel
public class NotificationFrom extends Account {
    /**
     * Adds no fields; Gson and Parceler fill it as an Account.
     */
    public NotificationFrom() {
    }
}
