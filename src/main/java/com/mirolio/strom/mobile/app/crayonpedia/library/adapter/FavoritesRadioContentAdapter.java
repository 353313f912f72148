/*
 * Lists favourite radio contents in pages of thirty, loading from the favorites service when
 * online and from the local Realm store when offline or when a request fails. Each page goes to
 * the base adapter's onLoadFinished. A page shorter than thirty, or any local load, ends paging
 * through onNoMoreData. Binding looks each item up in Realm to show an offline badge. A tap hands
 * the activity's Play method a window of up to sixty items around the tapped row, with the tapped
 * row's index inside that window.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.RadioContentData;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseLibraryAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Each row is bound to one RadioContent kept in the base adapter's list, reached through get and
 * getAll.
 */
public class FavoritesRadioContentAdapter extends BaseLibraryAdapter<RadioContent, Row3Line> {

    private BaseActivity mActivity;
    /**
     * Used both as the request page size and as half the width of the playback window built on
     * tap.
     */
    private static final int ITEM_PER_PAGE = 30;
    /**
     * Opened once in the constructor and reused by every bind to check whether a content is stored
     * locally.
     */
    private Realm mRealm;
    private FavoritesService mService;

    public FavoritesRadioContentAdapter(BaseActivity baseActivity) {
        mActivity = baseActivity;
        mService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, mActivity);
        mRealm = Realm.getDefaultInstance();
    }


    @Override
    public void onLoadMore(int position, int offset) {
        // Offline, no request is made and only locally stored content is shown.
        if (!mActivity.isOnline()) {
            getLocalData();
            return;
        }

        mService.getFavoritesRadioContents(offset, ITEM_PER_PAGE)
                .enqueue(new Callback<DataListModel>() {
                    @Override
                    public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                        if (response.isSuccessful()) {
                            List<RadioContent> radioContents = response.body().getDataList();

                            onLoadFinished(radioContents);
                            // Paging ends on a short page: with 30 per page, a page of 12 stops
                            // loading. A final page of exactly 30 leads to one more request, which
                            // returns 0 items and then stops.
                            if (radioContents.size() < ITEM_PER_PAGE) {
                                onNoMoreData();
                            }
                        } else {
                            // Both a non-2xx response and a connection failure fall back to the
                            // stored content, whatever the offset.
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
        final RadioContent radioContent = get(position);
        holder.mTitle.setText(radioContent.getName());
        // The upper subtitle is the parent radio's name, and the radio-content icon replaces the
        // upper subtitle icon; the bottom subtitle view is hidden.
        holder.mSubtitleUpper.setText(radioContent.getRadio().getName());
        Glide.with(mActivity)
                .load(R.drawable.ic_radio_content)
                .into(holder.icnSubtitleUpper);
        holder.viewSubBot.setVisibility(View.GONE);
        // Any stored RadioContentData with the same id shows the offline badge; no match hides it.
        RealmResults<RadioContentData> datas = mRealm.where(RadioContentData.class)
                .equalTo("id", radioContent.getId())
                .findAll();
        if (datas.size() > 0) {
            holder.imgOffline.setVisibility(View.VISIBLE);
        } else {
            holder.imgOffline.setVisibility(View.GONE);
        }
        String coverImage = UrlUtil.appendApiUrl(radioContent.getCoverImageMedium());
        PlaceholderUtil.into(mActivity, radioContent.getImages().getPlaceholder(),
                coverImage, holder.mImg);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays a window of at most two pages around the clicked item
                int start = position;
                List<RadioContent> contents = new ArrayList<RadioContent>();
                // With 60 items or fewer, all of them are played and start stays at the tapped
                // position. Only this branch and the in-loop branches below set source id and type
                // to Library on every item they add.
                if (getAll().size() <= 2 * ITEM_PER_PAGE) {
                    for (RadioContent content : getAll()) {
                        content.setSourceContentId("Library");
                        content.setSourceContentType("Library");
                        contents.add(content);
                    }
                } else {
                    // Near the end of a long list the window is the last 60 items. With 100 items
                    // and a tap at 90, start is 90 - 30 - (30 - 10) = 40, so items 40 to 99 are
                    // added.
                    if (position > ITEM_PER_PAGE && getAll().size() - position < ITEM_PER_PAGE) {
                        start = position - ITEM_PER_PAGE - (ITEM_PER_PAGE - (getAll().size() - position));
                        for (int i = start; i < getAll().size(); i++) {
                            get(i).setSourceContentId("Library");
                            get(i).setSourceContentType("Library");
                            contents.add(get(i));
                        }
                        // The start index is the click position relative to the window start.
                        start = ITEM_PER_PAGE + (ITEM_PER_PAGE - (getAll().size() - position));
                        mActivity.Play(contents, start);
                        return;
                    } else if (position < ITEM_PER_PAGE) {
                        RadioContent radioContent1;
                        for (int i = 0; i < ITEM_PER_PAGE + ITEM_PER_PAGE; i++) {
                            radioContent1 = getAll().get(i);
                            radioContent1.setSourceContentId("Library");
                            radioContent1.setSourceContentType("Library");
                            contents.add(radioContent1);
                        }
                    } else {
                        // Otherwise the window runs from 30 before to 29 after the tap, so the
                        // tapped row is always at index 30. A tap at 50 plays items 20 to 79.
                        for (int i = position - ITEM_PER_PAGE; i < position + ITEM_PER_PAGE; i++) {
                            get(i).setSourceContentId("Library");
                            get(i).setSourceContentType("Library");
                            contents.add(get(i));
                        }
                        start = ITEM_PER_PAGE;
                    }
                }
                mActivity.Play(contents, start);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press and the more button both call the content's onLongClick; the long
                // press returns true to consume the event.
                radioContent.onLongClick(mActivity);
                return true;
            }
        });

        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioContent.onLongClick(mActivity);
            }
        });
    }

    /**
     * Opens its own default Realm instance and loads every stored RadioContentData, without offset
     * or paging.
     */
    public void getLocalData() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<RadioContentData> datas = realm.where(RadioContentData.class)
                .findAll();
        List<RadioContent> radioContents = new ArrayList<>();
        for (RadioContentData data : datas) {
            // Each stored record is turned back into the RadioContent it holds.
            radioContents.add(data.getRadioCintent());
        }
        // Local data is delivered as one batch, so paging is ended right after it is passed on.
        onLoadFinished(radioContents);
        radioContents.clear();
        onNoMoreData();
    }
}
