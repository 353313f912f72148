/*
 * Shows an artist's albums in a grid, reads the artist id from its arguments, and fetches one page
 * of albums through the authenticated ArtistService. onCreate builds the adapter before
 * onCreateView attaches it, so the adapter and its items outlive view recreation. A successful
 * response adds the albums and hides the empty-state view. An HTTP error or failure clears
 * albumCall and shows that view. The adapter's load-finish listener also switches the empty-state
 * image and text between no-content and no-connection.
 */
package com.mirolio.strom.mobile.app.crayonpedia.artist.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.ArtistService;
import com.mirolio.strom.mobile.app.crayonpedia.artist.Adapter.AlbumListAdapter;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumFragment extends BaseFragment {
    /**
     * This is the argument key newInstance writes and onCreate reads.
     */
    public static final String EXTRA_ARTIST_ID = "artist_id";
    private String mArtistId;
    View noContentView;
    ImageView imgEmpty;
    TextView txtEmpty;
    /**
     * Holds the request while it is in flight or after it succeeded; the error paths reset it to
     * null.
     */
    Call<DataListModel> albumCall;
    private AlbumListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the top-tracks layout, which must contain view_no_content, img_empty, text_empty
        // and rv_content.
        View view = inflater.inflate(R.layout.fragment_artist_top_tracks, container, false);
        noContentView = view.findViewById(R.id.view_no_content);
        imgEmpty = view.findViewById(R.id.img_empty);
        txtEmpty = view.findViewById(R.id.text_empty);
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);

        // A vertical grid of 3 columns, so 5 albums fill one row of 3 and a second row of 2.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        // mAdapter is created in onCreate, which runs before onCreateView, so it is non-null here.
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);

        // onEmpty and onConectionError call requireNonNull(getContext()), so they throw if the
        // adapter fires them while the fragment is detached.
        mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                noContentView.setVisibility(View.GONE);
            }

            @Override
            public void onEmpty() {
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(Objects.requireNonNull(getContext()))
                        .load(R.drawable.no_content)
                        .into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_content_yet));
            }

            @Override
            public void onConectionError() {
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(Objects.requireNonNull(getContext()))
                        .load(R.drawable.no_connection)
                        .into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_connection));
            }
        });
        // The request runs only when no earlier request has run or the last one failed, so
        // recreating the view keeps the albums already in the adapter.
        if (albumCall == null) {
            loadContent();
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments mArtistId stays null, and that null is passed to getAlbums.
        mArtistId = getArguments() != null ? getArguments().getString(EXTRA_ARTIST_ID) : null;
        mAdapter = new AlbumListAdapter(getBaseActivity());
    }

    @Override
    public void deleteSelected(int position) {

    }

    private void loadContent() {
        ArtistService service = ServiceGenerator.createServiceWithAuth(ArtistService.class, getContext());

        // A single request with the fixed arguments 0 and 5 is made. Nothing in this fragment asks
        // for a further page.
        albumCall = service.getAlbums(mArtistId, 0, 5);

        albumCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful()) {
                    DataListModel dataListModel = response.body();
                    // A successful response is assumed to have a body. A null body throws
                    // NullPointerException here, and the raw List goes to add unchecked.
                    List albums = dataListModel.getDataList();
                    mAdapter.add(albums);
                    noContentView.setVisibility(View.GONE);
                } else {
                    // Clearing the call lets the next onCreateView retry.
                    albumCall = null;
                    noContentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                albumCall = null;
                noContentView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_artist_album);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        // Hands this fragment's adapter to BaseFragment's removeCallbackFinishLoad.
        removeCallbackFinishLoad(mAdapter);
    }

    public static AlbumFragment newInstance(String artistId) {
        Bundle args = new Bundle();
        // The artist id is kept in the arguments Bundle, which Android restores when it recreates
        // the fragment, so onCreate can read it again.
        args.putString(EXTRA_ARTIST_ID, artistId);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
