package com.mirolio.strom.mobile.app.crayonpedia.Player.Model;

import android.media.MediaMetadata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.ActionDialog;

import java.util.List;

import org.parceler.Parcels;

/**
 * Anything the player can queue: music, uploads, radio streams and radio contents. The content
 * type code is a JSON field ("contentTypeInt") so a saved queue can be parsed back by type
 * (RealmHelper).
 */
public abstract class PlayableModel extends ModelWithAction {

    @SerializedName("contentTypeInt")
    @Expose
    private int mContentTypeInt;
    /**
     * Set when the user picked this item himself, so the player lets it play without on-demand
     * access.
     */
    @SerializedName("free")
    @Expose
    private boolean mFree;

    /**
     * Subclasses fix their code here; Gson overwrites it with contentTypeInt when parsing a saved
     * item.
     */
    protected PlayableModel(int contentTypeInt) {
        mContentTypeInt = contentTypeInt;
    }

    /**
     * The ModelContract code: 1 music, 4 radio, 6 upload, 8 radio content.
     */
    public int getContentTypeInt() {
        return mContentTypeInt;
    }

    public boolean isFree() {
        return mFree;
    }

    public void setFree(boolean free) {
        mFree = free;
    }

    /**
     * The URL the player streams (audio file or radio stream), relative to the API host or
     * absolute.
     */
    public abstract String getMediaUrl();

    /**
     * Length in seconds; 0 when unknown (live radio).
     */
    public int getDuration() {
        return 0;
    }

    /**
     * The id the offline cover is stored under and the album a track belongs to; the item's own
     * id where there is no album.
     */
    public String getAlbumId() {
        return getId();
    }

    /**
     * The artist of a track or the account that uploaded the item.
     */
    public String getArtistId() {
        return null;
    }

    public String getRadioId() {
        return null;
    }

    public boolean isVideo() {
        return false;
    }

    public String getVideoUrl() {
        return null;
    }

    /**
     * Metadata for the media session: id, title, artist and album from the lines, cover URLs, the
     * media URL (full, under the API host when relative) and the duration in milliseconds.
     */
    public MediaMetadata.Builder getMediaBuilder() {
        // getLines must give at least three non-null entries (title, artist, album), or this
        // throws.
        List<CharSequence> lines = getLines();
        MediaMetadata.Builder builder = new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, getId())
                .putString(MediaMetadata.METADATA_KEY_TITLE, lines.get(0).toString())
                .putString(MediaMetadata.METADATA_KEY_ARTIST, lines.get(1).toString())
                .putString(MediaMetadata.METADATA_KEY_ALBUM, lines.get(2).toString())
                .putString(MediaMetadata.METADATA_KEY_ART_URI, UrlUtil.appendApiUrl(getCoverImageMedium()))
                .putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, UrlUtil.appendApiUrl(getCoverImageExtraLarge()))
                .putLong(MediaMetadata.METADATA_KEY_DURATION, getDuration() * 1000L);
        // Without a media URL the URI key is left unset rather than filled with an empty value.
        if (getMediaUrl() != null) {
            builder.putString(MediaMetadata.METADATA_KEY_MEDIA_URI, UrlUtil.appendApiUrlAudio(getMediaUrl()));
        }
        return builder;
    }

    /**
     * Opens the "add to playlist" sheet for this item.
     */
    public void onAddToPlaylist(BaseActivity activity) {
        // The item travels wrapped by Parceler, so its runtime class must be a @Parcel type;
        // transient fields arrive unset.
        ActionDialog.newInstance(10, Parcels.wrap(this)).show(activity.getSupportFragmentManager(), null);
    }
}
