/*
 * Carries the reply to a video cover-art request: a message and two cover-art strings, one of them
 * the wide variant.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video;

/**
 * The fields have no Gson annotations, so any JSON mapping relies on the field names as written;
 * all three start as empty strings rather than null.
 */
public class CoverResponseVideo {
    String message;
    String coverArt;
    String coverArtWide;

    public CoverResponseVideo () {
        message = "";
        coverArt = "";
        coverArtWide = "";
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCoverArt() {
        return coverArt;
    }

    public void setCoverArt(String coverArt) {
        this.coverArt = coverArt;
    }

    public String getCoverArtWide() {
        return coverArtWide;
    }

    public void setCoverArtWide(String coverArtWide) {
        this.coverArtWide = coverArtWide;
    }
}
