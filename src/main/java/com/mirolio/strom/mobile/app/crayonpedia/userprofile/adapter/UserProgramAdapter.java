/*
 * Pages through a user's programs thirty at a time and shows each in a series content holder; a
 * click opens a series fragment with the item's id and title. onLoadMore passes the base adapter's
 * offset, appends the data list and ends paging when the server reports no next page. Errors
 * surface only while the list is empty.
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
import com.mirolio.strom.mobile.app.crayonpedia.series.fragment.SeriesFragment;
import com.mirolio.strom.mobile.app.crayonpedia.series.holder.SeriesViewContentHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProgramAdapter extends EndlessScrollAdapter<Playlist, SeriesViewContentHolder> {
    private static final int ITEM_PER_PAGE = 30;

    private BaseActivity mActivity;
    private PlaylistService mService;
    private String mUserId;

    public UserProgramAdapter(BaseActivity fragment, String userId) {
        super();
        mActivity = fragment;
        mService = ServiceGenerator.createServiceWithAuth(PlaylistService.class, fragment);
        mUserId = userId;
    }

    @Override
    public void onLoadMore(int totalItems, int remainingSpace) {
        // Offset comes from the base adapter and the limit is 30.
        mService.getUserProram(mUserId, remainingSpace, ITEM_PER_PAGE).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List data = response.body().getDataList();
                    onLoadFinished(data);

                    // Only hasNext ends paging here; the page size is not checked.
                    if (!response.body().getHasNext())
                        onNoMoreData();
                } else {
                    // An error is shown only for an empty list. With items present, a failed page
                    // just ends paging and keeps what is shown.
                    if(getItemCount() < 1)
                        errorConnection();

                    onNoMoreData();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                // A network failure follows the same empty-list rule as an error status.
                if(getItemCount() < 1)
                    errorConnection();

                onNoMoreData();
            }
        });
    }

    @NonNull
    @Override
    public SeriesViewContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeriesViewContentHolder(parent);
    }

    @Override
    public void onBindViewHolder(SeriesViewContentHolder holder, int position) {
        // The holder gets a click callback that receives the id and title, and a lambda that
        // returns the activity.
        holder.bindView(get(position), (id, title) -> {
            mActivity.startFragment(SeriesFragment.newInstance(id, title));
        }, () -> mActivity);
    }
}
