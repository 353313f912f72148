/*
 * Pages through a user's playlists, ten at a time, and opens a playlist fragment on click.
 * onLoadMore passes the base adapter's offset, appends the data list and ends paging when the
 * server reports no next page. Rows whose item is a loading marker get their own view type and
 * holder. Errors are shown only while the list is empty.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.PlaylistService;
import com.mirolio.strom.mobile.app.crayonpedia.home.adapter.Row2Line;
import com.mirolio.strom.mobile.app.crayonpedia.playlist.PlaylistFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserPlaylistAdapter extends EndlessScrollAdapter<Playlist, Row2Line> {
    private static final int ITEM_PER_PAGE = 10;

    private BaseActivity mActivity;
    private PlaylistService mService;
    private String mUserId;

    public UserPlaylistAdapter(BaseActivity fragment, String userId) {
        super();
        mActivity = fragment;
        mService = ServiceGenerator.createServiceWithAuth(PlaylistService.class, fragment);
        mUserId = userId;
    }

    @Override
    public void onLoadMore(int totalItems, int remainingSpace) {
        // Asks for at most ten playlists, starting at the offset the base adapter gives.
        mService.getUserPlaylist(mUserId, remainingSpace, ITEM_PER_PAGE).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List data = response.body().getDataList();
                    onLoadFinished(data);
                    // Only hasNext false ends paging; a page of any size with hasNext true keeps
                    // it open.
                    if (!response.body().getHasNext())
                        onNoMoreData();
                } else {
                    // An error is reported only when nothing is shown yet. With, say, ten
                    // playlists already listed, a failed next page just ends paging and the list
                    // stays as it is.
                    if(getItemCount() < 1)
                        errorConnection();

                    onNoMoreData();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                if(getItemCount() < 1)
                    errorConnection();

                // A network failure follows the same rule as an error status.
                onNoMoreData();
            }
        });
    }

    // view type 0 is the loading row, 1 a regular item
    @NonNull
    @Override
    public Row2Line onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0)
            return Row2Line.loading(parent);
        return new Row2Line(parent);
    }

    @Override
    public int getItemViewType(int position) {
        // The item at the position decides the type, so loading markers in the list get the
        // loading holder.
        if(get(position).isLoadingItem())
            return 0;
        return 1;
    }

    @Override
    public void onBindViewHolder(Row2Line holder, int position) {
        // A click opens the playlist fragment for the clicked item's id.
        holder.bindView(get(position), position, mActivity, (action, position1) -> {
            mActivity.startFragment(PlaylistFragment.newInstance(action.getId()));
        });
    }
}
