/*
 * Shows one paged list for an artist: its tracks, its albums or similar artists, chosen by an int
 * type in the argument bundle. newInstance writes the type and artist id; onCreate reads them,
 * builds the matching adapter and calls its initData. onCreateView attaches that adapter to a
 * recycler, using an auto-fit grid for albums and similar artists and a linear list otherwise. It
 * toggles an empty-state view from the adapter's load callbacks. The title is picked from the same
 * type.
 */
package com.mirolio.strom.mobile.app.crayonpedia.artist.moreInfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.view.recyclerview.GridAutofitLayoutManager;

public class ArtistMoreInfoFragment extends BaseFragment {
    // Obtain from bundle
    private static final String EXTRA_TYPE = "type";
    /**
     * Type codes stored under EXTRA_TYPE; a value other than these three leaves mAdapter null in
     * onCreate.
     */
    public static final int TYPE_TRACKS = 1;
    public static final int TYPE_ALBUMS = 2;
    public static final int TYPE_SIMILARS = 3;
    private int type;
    private static final String EXTRA_ARTIST_ID = "artistid";
    protected String artistId;

    private RecyclerView mRvContent;
    private View mViewNoContent;

    protected ListAdapter mAdapter;

    public ArtistMoreInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_radio_more_info, container, false);
        mViewNoContent = mView.findViewById(R.id.view_no_content);
        mRvContent = mView.findViewById(R.id.rv_content);
        // mAdapter is set in onCreate, which the fragment lifecycle runs before onCreateView.
        mRvContent.setAdapter(mAdapter);
        RecyclerView.LayoutManager lm = null;
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        if (getArguments().getInt(EXTRA_TYPE) == TYPE_SIMILARS) {
            // GridAutofitLayoutManager is given a row width from a dimension resource; similar
            // artists and albums use different width resources.
            lm = new GridAutofitLayoutManager(getContext(), (int) getContext().getResources().getDimension(R.dimen.recyclerview_grid_row_width));
            mRvContent.setLayoutManager(lm);

            // The empty view is hidden once a load finishes and shown when the adapter reports
            // nothing; connection errors leave it as it is.
            mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
                @Override
                public void onLoadFinish() {
                    mViewNoContent.setVisibility(View.GONE);
                }

                @Override
                public void onConectionError() {

                }

                @Override
                public void onEmpty() {
                    mViewNoContent.setVisibility(View.VISIBLE);
                }
            });
        } else if (getArguments().getInt(EXTRA_TYPE) == TYPE_ALBUMS) {
            lm = new GridAutofitLayoutManager(getContext(), (int) getContext().getResources().getDimension(R.dimen.recyclerview_grid_row_width2));
            mRvContent.setLayoutManager(lm);

            mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
                @Override
                public void onLoadFinish() {
                    mViewNoContent.setVisibility(View.GONE);
                }

                @Override
                public void onConectionError() {

                }

                @Override
                public void onEmpty() {
                    mViewNoContent.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Tracks, and any unknown type, get a linear list, which the tracks block below casts
            // back to LinearLayoutManager.
            lm = new LinearLayoutManager(getContext());
            mRvContent.setLayoutManager(lm);
        }

        // When the adapter has no items yet, the empty view is shown at once; a later onLoadFinish
        // hides it.
        if (mAdapter.getItemCount() == 0) {
            mViewNoContent.setVisibility(View.VISIBLE);
        }

        // Tracks register their callbacks after the count check and also get an endless-scroll
        // listener. The casts hold because onCreate builds a MoreTopTrackAdapter for this type and
        // the branch above builds a LinearLayoutManager.
        if (getArguments().getInt(EXTRA_TYPE) == TYPE_TRACKS) {
            mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
                @Override
                public void onLoadFinish() {
                    mViewNoContent.setVisibility(View.GONE);
                }

                @Override
                public void onConectionError() {
                }

                @Override
                public void onEmpty() {
                    mViewNoContent.setVisibility(View.VISIBLE);
                }
            });

            mRvContent.addOnScrollListener(
                    ((MoreTopTrackAdapter) mAdapter).new EndlessScrollListener(
                            (LinearLayoutManager) lm)
            );
        }

        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt(EXTRA_TYPE);
        artistId = getArguments().getString(EXTRA_ARTIST_ID);
        // Each adapter gets the activity and artist id. initData is called right after
        // construction, so it runs once per fragment creation, before any view exists.
        switch (type) {
            case TYPE_TRACKS:
                MoreTopTrackAdapter mta = new MoreTopTrackAdapter(getBaseActivity(), artistId);
                mAdapter = mta;
                mta.initData();
                break;
            case TYPE_ALBUMS:
                MoreAlbumAdapter mda = new MoreAlbumAdapter(getBaseActivity(), artistId);
                mAdapter = mda;
                mda.initData();
                break;
            case TYPE_SIMILARS:
                MoreSimilarArtistAdapter msa = new MoreSimilarArtistAdapter(getBaseActivity(), artistId);
                mAdapter = msa;
                msa.initData();
                break;
        }
    }

    @Override
    public String getFragmentTitle(Context applicationContext) {
        String title;
        // The type is read from the arguments again; any value other than tracks or albums gets
        // the similar-artists title.
        int type = getArguments().getInt(EXTRA_TYPE);
        if (type == TYPE_TRACKS) {
            title = applicationContext.getString(R.string.fragment_artist2_track);
        } else if (type == TYPE_ALBUMS) {
            title = applicationContext.getString(R.string.fragment_artist2_albums);
        } else {
            title = applicationContext.getString(R.string.fragment_artist2_similarArtist);
        }
        return title;
    }

    /**
     * The only path that sets the arguments that onCreate, onCreateView and getFragmentTitle read.
     */
    public static ArtistMoreInfoFragment newInstance(String artistId, int type) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putString(EXTRA_ARTIST_ID, artistId);

        ArtistMoreInfoFragment instance = new ArtistMoreInfoFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int id) {

    }

}
