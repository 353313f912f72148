/*
 * Loads an album's tracks ten at a time for an endless single list. It binds each item through
 * MoreTrackHolder with a shared listener. onLoadMore asks the service for the page at the given
 * offset and hands the items to onLoadFinished. It calls onNoMoreData when a page comes back
 * short, unsuccessful or without a list, or when the call fails.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AlbumService;
import com.mirolio.strom.mobile.app.crayonpedia.singleList.BaseSingleListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.singleList.BaseSingleListHolder;
import com.mirolio.strom.mobile.app.crayonpedia.singleList.SingleListListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreTrackAdapter extends BaseSingleListAdapter {
    private String albumId;

    private AlbumService albumService;

    private SingleListListener listener;

    public MoreTrackAdapter(String albumId, AlbumService albumService, SingleListListener listener) {
        this.albumId = albumId;
        this.albumService = albumService;
        this.listener = listener;
    }

    @Override
    public void onLoadMore(int pageIndex, int offset) {
        // Each page asks for 10 tracks starting at offset. For an album with 23 tracks, the
        // offsets 0, 10 and 20 return 10, 10 and 3 items.
        albumService.getMusics(albumId, offset, 10).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getDataList() != null) {
                    List musics = new ArrayList<>(response.body().getDataList());
                    onLoadFinished(musics);

                    // A page with fewer than 10 items ends paging. With exactly 20 tracks, both
                    // pages are full, so one more request at offset 20 returns an empty list,
                    // which is passed on and then ends paging.
                    if (musics.size() < 10) onNoMoreData();
                } else {
                    // A non-2xx response or a missing body or list is handled the same as a final
                    // page, with no items added.
                    onNoMoreData();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                onNoMoreData();
            }
        });
    }

    @Override
    public BaseSingleListHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MoreTrackHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_3_line, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseSingleListHolder baseSingleListHolder, int i) {
        baseSingleListHolder.onBindView(get(i), i, listener);
    }
}
