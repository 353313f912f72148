package com.mirolio.strom.mobile.app.crayonpedia.artist.fragment;

import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.artist.moreInfo.ArtistMoreInfoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Top tracks tab of the artist pager: the paged track list of the more-info screen, which can also
 * be played as a whole.
 */
public class TopTracksFragment extends ArtistMoreInfoFragment {

    /**
     * The arguments come from the base factory with TYPE_TRACKS, so the base class reads the
     * artist id and the list type the same way for this tab.
     */
    public static TopTracksFragment newInstance(String artistId) {
        TopTracksFragment fragment = new TopTracksFragment();
        fragment.setArguments(ArtistMoreInfoFragment.newInstance(artistId, TYPE_TRACKS).getArguments());
        return fragment;
    }

    /**
     * Queues the loaded tracks from the first one, tagged with this artist as their source.
     */
    public void playTracks() {
        // Returns when nothing is loaded yet or the fragment is off its activity, since both are
        // needed to queue tracks.
        if (mAdapter == null || getBaseActivity() == null) return;
        List<PlayableModel> tracks = new ArrayList<>();
        for (Object item : mAdapter.getAll()) {
            // The list can end with the null loading row.
            if (!(item instanceof Music)) continue;
            Music music = (Music) item;
            // The source is set on each Music item before it is queued, so playback reports this
            // artist as the origin.
            music.setSourceContentType("Artist");
            music.setSourceContentId(artistId);
            tracks.add(music);
        }
        // Index 0 starts playback at the first track; with no tracks, nothing is queued and the
        // current playback stays as it is.
        if (!tracks.isEmpty()) getBaseActivity().Play(tracks, 0);
    }
}
