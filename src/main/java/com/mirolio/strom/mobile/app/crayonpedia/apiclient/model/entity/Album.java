/*
 * Holds an album read by Gson and carried between screens by Parceler. It gives its list lines and
 * opens its page on tap. On play it fetches its tracks through AlbumService and hands them to the
 * activity's player.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.album.AlbumFragment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AlbumService;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A music album; a tap opens the album page, its play button plays the album's tracks.
 */
@Parcel
public class Album extends ModelWithAction {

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
     * Starts as an empty list; formatArtists also accepts null, so the artist line is then just
     * empty.
     */
    @SerializedName("artists")
    @Expose
    List<Artist> mArtists = new ArrayList<>();

    public Album() {
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getContentTypeString() {
        return "album";
    }

    public String getName() {
        return mName;
    }

    public String getGenre() {
        return mGenre;
    }

    public List<Artist> getArtists() {
        return mArtists;
    }

    /**
     * The artists' names joined with ", ".
     */
    public String getArtistFormatted() {
        // Uses Music's joining rule, which skips null artists and null names, so [Queen, null]
        // gives "Queen".
        return Music.formatArtists(mArtists);
    }

    public String getImageOri() {
        return getImages() == null ? null : getImages().getImageOri();
    }

    /**
     * Three lines in this order: name, joined artists, genre.
     */
    @Override
    public List<CharSequence> getLines() {
        return lines(mName, getArtistFormatted(), mGenre);
    }

    @Override
    public void onClick(BaseActivity activity) {
        activity.startFragment(AlbumFragment.newInstance(mId));
    }

    /**
     * Fetches the album's tracks and plays them from the first.
     */
    @Override
    public void play(final BaseActivity activity) {
        // The call runs asynchronously; both callbacks use the activity passed in, and the album
        // id sent is mId.
        ServiceGenerator.createServiceWithAuth(AlbumService.class, activity).getMusics(mId, 0, 100).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                // An unsuccessful response or an empty body ends here without any message; only
                // onFailure shows the snackbar.
                if (!response.isSuccessful() || response.body() == null || response.body().getDataList() == null) return;
                List<PlayableModel> tracks = new ArrayList<>();
                for (Object item : response.body().getDataList()) {
                    // Skips list items that are not playable, so a mixed list still plays its
                    // tracks.
                    if (!(item instanceof PlayableModel)) continue;
                    PlayableModel track = (PlayableModel) item;
                    // Tags each track with the album as its source before it goes to the player.
                    track.setSourceContentType("Album");
                    track.setSourceContentId(mId);
                    tracks.add(track);
                }
                // Starts at index 0, the first track; when no item was playable, nothing is
                // played.
                if (!tracks.isEmpty()) activity.Play(tracks, 0);
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                activity.showSnackBar(activity.getString(R.string.network_failure));
            }
        });
    }
}
