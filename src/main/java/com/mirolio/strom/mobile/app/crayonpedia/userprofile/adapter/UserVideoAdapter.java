/*
 * Pages a user's videos from the video service into an endless-scrolling list of video rows. Each
 * onLoadMore call requests limit items at the given offset. It either appends the page or, on a
 * failed response or network error, clears the loading flag and signals a connection error. A page
 * shorter than limit ends further loading.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.VideoService;
import com.mirolio.strom.mobile.app.crayonpedia.video.VideoItemHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserVideoAdapter extends EndlessScrollAdapter<Video, VideoItemHolder> {

    private VideoService videoService;

    /**
     * A page size of 30 is both the request size and the end-of-list threshold; offset records the
     * offset last asked for.
     */
    private int limit = 30, offset;

    private String userId;

    private BaseActivity mActivity;


    public UserVideoAdapter(BaseActivity activity, String userId) {
        this.mActivity = activity;
        this.userId = userId;
        videoService = ServiceGenerator.createServiceWithAuth(VideoService.class, activity);
    }


    @Override
    public void onLoadMore(final int currentPage, int offset) {
        this.offset = offset;

        videoService.getUserVideos(userId, offset, limit).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Video> contents = response.body().getDataList();

                    onLoadFinished(contents);
                    // Example: a full page of 30 keeps scrolling enabled, while a page of 12 calls
                    // onNoMoreData.
                    if (response.body().getDataList().size() < limit) {
                        onNoMoreData();
                    }

                } else {
                    // An unsuccessful HTTP status and a null body take the same error path as a
                    // network failure.
                    setLoading(false);
                    errorConnection();
                }

            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                setLoading(false);
                errorConnection();

            }
        });
    }

    @Override
    public VideoItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(VideoItemHolder holder, int position) {
        // The holder receives the activity along with the item and its position.
        holder.bindViewHolder(mActivity, get(position), position);
    }
}
