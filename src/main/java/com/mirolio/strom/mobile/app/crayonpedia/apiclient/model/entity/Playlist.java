/*
 * Maps a playlist's JSON into a Parceler-wrapped model with three actions: its display lines, the
 * screen a tap opens, and playback. The kind field decides the tap: the user-series kind opens the
 * series page, and every other kind opens the playlist page. play() asks the playlist service for
 * the entries and keeps the music, upload and radio-content objects by category. It tags each kept
 * item with this playlist as its source and hands the list to the activity's player; a network
 * failure shows a snackbar instead.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistsContentsResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.PlaylistService;
import com.mirolio.strom.mobile.app.crayonpedia.playlist.PlaylistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.playlist.PlaylistKind;
import com.mirolio.strom.mobile.app.crayonpedia.series.fragment.SeriesFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A playlist of music, uploads and radio contents, or a series ("user-series") or radio programme
 * kept as a playlist (see PlaylistKind). Lines: name, owner, caption.
 */
@Parcel
public class Playlist extends ModelWithAction {

    @SerializedName("id")
    @Expose
    String mId;
    @SerializedName("name")
    @Expose
    String mName;
    @SerializedName("caption")
    @Expose
    String mCaption;
    /**
     * When the JSON has no kind key this default stays, because the no-argument constructor runs
     * first. An explicit null replaces it, and onClick still treats that as a plain playlist
     * because equals is called on the constant.
     */
    @SerializedName("kind")
    @Expose
    String mKind = PlaylistKind.PLAYLIST;
    /**
     * Set when the playlist is shown on a radio's page.
     */
    @SerializedName("radioId")
    @Expose
    String mRadioId;
    @SerializedName("radio")
    @Expose
    Radio mRadio;
    @SerializedName("owner")
    @Expose
    Owner mOwner;
    @SerializedName("createdAt")
    @Expose
    Date mCreatedAt;

    public Playlist() {
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getContentTypeString() {
        return "playlist";
    }

    public String getName() {
        return mName;
    }

    public String getCaption() {
        return mCaption;
    }

    public String getKind() {
        return mKind;
    }

    public String getRadioId() {
        return mRadioId;
    }

    public Radio getRadio() {
        return mRadio;
    }

    public Owner getOwner() {
        return mOwner;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    @Override
    public List<CharSequence> getLines() {
        // The second line credits the radio first, then the owner, else it is empty: a playlist
        // with both a radio named "Radio A" and an owner shows "Radio A".
        String by = mRadio != null ? mRadio.getName() : mOwner != null ? mOwner.getFullName() : "";
        return lines(mName, by, mCaption);
    }

    /**
     * A series opens its series page, any other kind the playlist page.
     */
    @Override
    public void onClick(BaseActivity activity) {
        if (PlaylistKind.USER_SERIES.equals(mKind)) {
            activity.startFragment(SeriesFragment.newInstance(mId, mName));
        } else {
            activity.startFragment(PlaylistFragment.newInstance(mId));
        }
    }

    @Override
    public void onClick(BaseActivity activity, int position) {
        // Series pages take no position, so a series ignores it and opens as onClick(activity)
        // does.
        if (PlaylistKind.USER_SERIES.equals(mKind)) {
            onClick(activity);
        } else {
            activity.startFragment(PlaylistFragment.newInstance(mId, position));
        }
    }

    /**
     * Fetches the playlist's entries and plays the music, uploads and radio contents among them.
     */
    @Override
    public void play(final BaseActivity activity) {
        // One request with the arguments 0 and 100; no further pages are asked for, so only the
        // entries in that one answer are played.
        ServiceGenerator.createServiceWithAuth(PlaylistService.class, activity).getPlaylistContents(mId, 0, 100)
                .enqueue(new Callback<List<PlaylistsContentsResponse>>() {
                    @Override
                    public void onResponse(Call<List<PlaylistsContentsResponse>> call, Response<List<PlaylistsContentsResponse>> response) {
                        // An unsuccessful answer or a null body ends quietly, without the snackbar
                        // used for network failures.
                        if (!response.isSuccessful() || response.body() == null) return;
                        List<PlayableModel> items = new ArrayList<>();
                        for (PlaylistsContentsResponse entry : response.body()) {
                            PlayableModel item = null;
                            // The category number picks which embedded object to play: 1 the
                            // music, 6 the upload, 8 the radio content. Other categories, and
                            // entries whose chosen object is null, are skipped.
                            switch (ModelContract.getCategoryInt(entry.getContentType())) {
                                case 1:
                                    item = entry.getMusic();
                                    break;
                                case 6:
                                    item = entry.getUpload();
                                    break;
                                case 8:
                                    item = entry.getRadioContent();
                                    break;
                                default:
                                    break;
                            }
                            if (item == null) continue;
                            // Each item records this playlist as the place playback came from.
                            item.setSourceContentType("Playlist");
                            item.setSourceContentId(mId);
                            items.add(item);
                        }
                        // Playback starts at the first kept item; if none were kept, nothing
                        // starts and no message is shown.
                        if (!items.isEmpty()) activity.Play(items, 0);
                    }

                    @Override
                    public void onFailure(Call<List<PlaylistsContentsResponse>> call, Throwable t) {
                        activity.showSnackBar(activity.getString(R.string.network_failure));
                    }
                });
    }
}
