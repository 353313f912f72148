package com.mirolio.strom.mobile.app.crayonpedia.artist.fragment;

import com.mirolio.strom.mobile.app.crayonpedia.artist.moreInfo.ArtistMoreInfoFragment;

/**
 * Similar artists tab of the artist pager: the similar-artist grid of the more-info screen.
 */
public class SimilarArtistFragment extends ArtistMoreInfoFragment {

    public static SimilarArtistFragment newInstance(String artistId) {
        SimilarArtistFragment fragment = new SimilarArtistFragment();
        // A parent instance is built only to take its arguments, so this tab reads the artist id
        // and TYPE_SIMILARS the same way.
        fragment.setArguments(ArtistMoreInfoFragment.newInstance(artistId, TYPE_SIMILARS).getArguments());
        return fragment;
    }
}
