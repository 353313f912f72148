/*
 * Holds an artist read by Gson and passed between screens by Parceler. It gives two list lines,
 * name and genre, and opens its page by id on tap.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.ArtistFragment;

import java.util.List;

import org.parceler.Parcel;

/**
 * A music artist; a tap opens the artist page.
 */
@Parcel
public class Artist extends ModelWithAction {

    @SerializedName("id")
    @Expose
    String mId;
    @SerializedName("name")
    @Expose
    String mName;
    @SerializedName("genre")
    @Expose
    String mGenre;
    /**
     * Read from the JSON but not used in the list lines.
     */
    @SerializedName("description")
    @Expose
    String mDescription;

    public Artist() {
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getContentTypeString() {
        return "artist";
    }

    public String getName() {
        return mName;
    }

    public String getGenre() {
        return mGenre;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * A null genre is passed through as it is.
     */
    @Override
    public List<CharSequence> getLines() {
        return lines(mName, mGenre);
    }

    @Override
    public void onClick(BaseActivity activity) {
        // Only the id is handed to ArtistFragment.
        activity.startFragment(ArtistFragment.newInstance(mId));
    }
}
