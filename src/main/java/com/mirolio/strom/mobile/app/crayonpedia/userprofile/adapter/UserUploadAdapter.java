/*
 * Feeds a user's uploads into an endless-scrolling list, fetching pages from the accounts service
 * and binding each one to a series-style content row. The base adapter calls onLoadMore with an
 * offset. The response then either appends the items through onLoadFinished or, on an HTTP error
 * or network failure, clears the loading flag and reports a connection error. A page shorter than
 * the request size marks the list as complete. Tapping a row turns every loaded upload into a play
 * queue tagged with this user as its source.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AccountsService;
import com.mirolio.strom.mobile.app.crayonpedia.podcast.PodcastFragment;
import com.mirolio.strom.mobile.app.crayonpedia.series.holder.SeriesViewContentHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserUploadAdapter extends EndlessScrollAdapter<Upload, SeriesViewContentHolder> {

    private static final int ITEM_PER_PAGE = 30;
    private AccountsService mService;
    private String mUserId;
    /**
     * mLimit is the page size sent to the server and also the threshold used to detect the last
     * page; mOffset keeps the offset of the latest request.
     */
    private int mOffset, mLimit = 15;
    private BaseActivity mActivity;

    public UserUploadAdapter(BaseActivity activity, String userId) {

        mActivity = activity;
        mUserId = userId;
        // The authenticated service is built once per adapter, so every page request reuses it.
        mService = ServiceGenerator.createServiceWithAuth(AccountsService.class, activity);
    }

    @Override
    public void onLoadMore(final int page, int offset) {
        mOffset = offset;

        // Asynchronous Retrofit call; the callbacks run later, after this method has returned.
        mService.getAcountUploads(mUserId, mOffset, mLimit)
                .enqueue(new Callback<DataListModel>() {
                    @Override
                    public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            List<Upload> contents = response.body().getDataList();

                            onLoadFinished(contents);
                            // Example: with mLimit 15, a page of 15 items leaves scrolling open,
                            // while a page of 9 (or 0) calls onNoMoreData so no further page is
                            // requested.
                            if (response.body().getDataList().size() < mLimit) {
                                onNoMoreData();
                            }

                        } else {
                            // The loading flag is cleared before the error is reported, because
                            // onLoadFinished is not called on this path.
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

    @NonNull
    @Override
    public SeriesViewContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeriesViewContentHolder(parent);
    }

    @Override
    public void onBindViewHolder(SeriesViewContentHolder holder, int position) {
        holder.bindView(get(position), position,
                selectedIndex -> {
                    // Every loaded upload is queued, not just the tapped one, and selectedIndex
                    // picks where playback starts in that queue. Each item is stamped with the
                    // "UserProfile" source type and this user's id before it is handed to the
                    // player.
                    List<PlayableModel> content = new ArrayList<>();
                    for (Upload upload : getAll()) {
                        upload.setSourceContentType("UserProfile");
                        upload.setSourceContentId(mUserId);
                        content.add(upload);
                    }
                    mActivity.Play(content, selectedIndex);
                },
                (itemId, itemType) ->
                        mActivity.startFragment(
                                PodcastFragment.newInstance(itemId, itemType)),
                () -> mActivity);
    }
}
