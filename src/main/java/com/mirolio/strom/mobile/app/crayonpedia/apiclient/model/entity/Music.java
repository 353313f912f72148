/*
 * Holds a music track read by Gson and passed by Parceler. As a PlayableModel it gives the player
 * its audio URL, duration, album id and first artist id. It builds list lines from the name, the
 * joined artists and the album name, and Album also uses its artist-joining helper.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * A music track. Lines: title, artists, album.
 */
@Parcel
public class Music extends PlayableModel {

    @SerializedName("id")
    @Expose
    String mId;
    @SerializedName("name")
    @Expose
    String mName;
    @SerializedName("genre")
    @Expose
    String mGenre;
    @SerializedName("album")
    @Expose
    Album mAlbum;
    /**
     * Starts empty; formatArtists and getArtistId also accept null.
     */
    @SerializedName("artists")
    @Expose
    List<Artist> mArtists = new ArrayList<>();
    @SerializedName("audio")
    @Expose
    String mAudio;
    @SerializedName("lyric")
    @Expose
    String mLyric;
    /**
     * Seconds.
     */
    @SerializedName("duration")
    @Expose
    int mDuration;

    public Music() {
        super(1);
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getContentTypeString() {
        return "music";
    }

    public String getName() {
        return mName;
    }

    public String getGenre() {
        return mGenre;
    }

    public Album getAlbum() {
        return mAlbum;
    }

    public List<Artist> getArtists() {
        return mArtists;
    }

    public String getArtistFormatted() {
        return formatArtists(mArtists);
    }

    /**
     * Package-private so that Album can share it. It skips null artists and null names and puts ",
     * " only between kept names: [A, null, B] gives "A, B", and a null or empty list gives "".
     */
    static String formatArtists(List<Artist> artists) {
        StringBuilder names = new StringBuilder();
        if (artists != null) {
            for (Artist artist : artists) {
                if (artist == null || artist.getName() == null) continue;
                if (names.length() > 0) names.append(", ");
                names.append(artist.getName());
            }
        }
        return names.toString();
    }

    public String getAudio() {
        return mAudio;
    }

    public String getLyric() {
        return mLyric;
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public String getMediaUrl() {
        return mAudio;
    }

    @Override
    public String getAlbumId() {
        // Null when the track has no album.
        return mAlbum == null ? null : mAlbum.getId();
    }

    @Override
    public String getArtistId() {
        // Only the first artist counts; the result is null for a null or empty list.
        return mArtists == null || mArtists.isEmpty() ? null : mArtists.get(0).getId();
    }

    @Override
    public List<CharSequence> getLines() {
        // A missing album gives an empty third line.
        return lines(mName, getArtistFormatted(), mAlbum == null ? "" : mAlbum.getName());
    }
}
