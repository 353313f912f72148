/*
 * Holds two flags. A new instance reports exist as true and subscribed as false until the setters
 * change them.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.favorites;

public class RadioFavorite {

    private boolean exist = true;
    private boolean subscribed = false;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
