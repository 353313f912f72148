/*
 * Lists the user's favourite uploads in pages of thirty, loading from the favorites service when
 * online and from the local Realm store when offline or when a request fails. A page shorter than
 * thirty, or any local load, ends paging through onNoMoreData. Each bind looks the upload up in
 * Realm to show an offline badge. A tap hands the activity's Play method a window of up to sixty
 * uploads around the tapped row, with the row's index in that window. Unlike the radio content
 * adapter, it does not set source id or type before playing.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.UploadedData;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseLibraryAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class FavoritesUploadAdapter extends BaseLibraryAdapter<Upload, Row3Line> {

    private BaseActivity mActivity;
    /**
     * Opened once in the constructor and reused on every bind for the offline lookup by id.
     */
    private Realm mRealm;
    private static final int ITEM_PER_PAGE = 30;
    private static final String TAG = "FavUploadAdapter";

    private FavoritesService mService;

    public FavoritesUploadAdapter(BaseActivity baseActivity) {
        mActivity = baseActivity;
        mService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, mActivity);
        mRealm = Realm.getDefaultInstance();
    }


    @Override
    public void onLoadMore(int position, int offset) {
        if (!mActivity.isOnline()) {
            getLocalData();
            return;
        }

        mService.getFavoritesUpload(offset, ITEM_PER_PAGE)
                .enqueue(new Callback<DataListModel>() {
                    @Override
                    public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                        if (response.isSuccessful()) {
                            // Logs the whole response body as JSON at debug level before the list
                            // is read.
                            Log.d(TAG, "onResponse: "+new Gson().toJson(response.body()));
                            List<Upload> uploads = response.body().getDataList();
                            onLoadFinished(uploads);
                            // A page shorter than 30 ends paging; a full final page of 30 leads to
                            // one more request, which returns 0 items and then stops.
                            if (uploads.size() < ITEM_PER_PAGE) {
                                onNoMoreData();
                            }
                        } else {
                            // A non-2xx response and a connection failure both fall back to stored
                            // uploads, at any offset.
                            Timber.e("Response failed: %d, %s", response.code(), response.errorBody());
                            getLocalData();
                        }
                    }

                    @Override
                    public void onFailure(Call<DataListModel> call, Throwable t) {
                        Timber.e("Failed to connect");
                        getLocalData();
                    }
                });
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row3Line(parent);
    }

    @Override
    public void onBindViewHolder(Row3Line holder, final int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        final Upload upload = get(position);
        holder.mTitle.setText(upload.getName());
        // The upper subtitle fills a string resource with the owner's first and last name; the
        // bottom subtitle view is hidden.
        holder.mSubtitleUpper.setText(mActivity.getString(R.string.adapter_favorites_upload_name,
                upload.getOwner().getFirstName(), upload.getOwner().getLastName()));
        Glide.with(mActivity)
                .load(R.drawable.ic_user_content)
                .into(holder.icnSubtitleUpper);
        holder.viewSubBot.setVisibility(View.GONE);
        // Any stored UploadedData with the same id shows the offline badge; no match hides it.
        RealmResults<UploadedData> datas = mRealm.where(UploadedData.class)
                .equalTo("id", upload.getId())
                .findAll();
        if (datas.size() > 0) {
            holder.imgOffline.setVisibility(View.VISIBLE);
        } else {
            holder.imgOffline.setVisibility(View.GONE);
        }
        String coverImage = UrlUtil.appendApiUrl(upload.getCoverImageMedium());
        PlaceholderUtil.into(mActivity, upload.getImages().getPlaceholder(),
                coverImage, holder.mImg);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays a window of at most two pages around the clicked item
                int start = position;
                List<Upload> contents = new ArrayList<Upload>();
                // With 60 uploads or fewer, all are played and start stays at the tapped position.
                if (getAll().size() <= 2 * ITEM_PER_PAGE) {
                    for (Upload upload : getAll()) {
                        contents.add(upload);
                    }
                } else {
                    // Near the end of a long list the window is the last 60 uploads. With 100
                    // uploads and a tap at 90, start becomes 40 and items 40 to 99 are added.
                    if (position > ITEM_PER_PAGE && getAll().size() - position < ITEM_PER_PAGE) {
                        start = position - ITEM_PER_PAGE - (ITEM_PER_PAGE - (getAll().size() - position));
                        for (int i = start; i < getAll().size(); i++) {
                            contents.add(get(i));
                        }
                        // This maps the clicked position into the window.
                        start = ITEM_PER_PAGE + (ITEM_PER_PAGE - (getAll().size() - position));
                        mActivity.Play(contents, start);
                        return;
                    } else if (position < ITEM_PER_PAGE) {
                        Upload upload;
                        for (int i = 0; i < ITEM_PER_PAGE + ITEM_PER_PAGE; i++) {
                            upload = getAll().get(i);
                            contents.add(upload);
                        }
                    } else {
                        // Otherwise the window runs from 30 before to 29 after the tap, so the
                        // tapped row lands at index 30. A tap at 45 plays uploads 15 to 74.
                        for (int i = position - ITEM_PER_PAGE; i < position + ITEM_PER_PAGE; i++) {
                            contents.add(get(i));
                        }
                        start = ITEM_PER_PAGE;
                    }
                }
                mActivity.Play(contents, start);
            }
        });

        // A long press and the more button both call the upload's onLongClick; the long press
        // returns true to consume the event.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                upload.onLongClick(mActivity);
                return true;
            }
        });

        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload.onLongClick(mActivity);
            }
        });
    }

    /**
     * Opens a default Realm instance, converts every stored UploadedData to its Upload, delivers
     * them in one batch and ends paging.
     */
    public void getLocalData() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<UploadedData> datas = realm.where(UploadedData.class)
                .findAll();
        List<Upload> uploads = new ArrayList<>();
        for (UploadedData data : datas) {
            uploads.add(data.getUpload());
        }
        onLoadFinished(uploads);
        uploads.clear();
        onNoMoreData();
    }
}
