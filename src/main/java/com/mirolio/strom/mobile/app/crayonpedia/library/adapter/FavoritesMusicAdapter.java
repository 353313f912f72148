/*
 * Shows the user's favorite tracks as a paged list. Tracks come ten at a time from the favorites
 * service when online. They are read in full from MusicData rows in the default Realm when
 * offline, or when the first page fails. Each bound row marks its Music as free with a Library
 * source type, and shows an offline icon when a MusicData row with the same id exists. A tap
 * builds a play queue of at most 20 neighbouring tracks from the loaded items and passes it, with
 * the clicked track's index in that queue, to the activity's Play method.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.MusicData;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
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

public class FavoritesMusicAdapter extends BaseLibraryAdapter<Music, Row3Line>
{
    /**
     * A smaller page than the other favorites adapters use: ten tracks per request.
     */
    private static final int ITEM_PER_PAGE = 10;

    /**
     * Opened in the constructor and queried during every bind to decide whether the offline icon
     * shows.
     */
    private Realm mRealm;

    public FavoritesMusicAdapter(BaseActivity activity)
    {
        mActivity = activity;

        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void onLoadMore(int page, int cursor)
    {
        // Offline means local data only, with no request and no cursor check.
        if(!mActivity.isOnline()){
            getLocalData();
            return;
        }

        FavoritesService service = ServiceGenerator.createServiceWithAuth(FavoritesService.class, mActivity);
        service.getFavoritesMusic(cursor, ITEM_PER_PAGE)
                .enqueue(new Callback<DataListModel>()
                {
                    @Override
                    public void onResponse(Call<DataListModel> call, Response<DataListModel> response)
                    {
                        if (response.isSuccessful()) {
                            List<Music> data = response.body().getDataList();
                            onLoadFinished(data);

                            // Both paging flags become true when no next page exists, and both
                            // become false otherwise.
                            if(!response.body().getHasNext()){
                                setNoMoreData(true);
                                setLoading(true);
                            }else{
                                setNoMoreData(false);
                                setLoading(false);
                            }
                        } else {
                            Timber.e("Response failed: %d, %s", response.code(),
                                    response.errorBody());
                            // Only the first page falls back to stored tracks; failures on later
                            // pages leave the list unchanged.
                            if (cursor == 0) getLocalData();
                        }
                    }

                    @Override
                    public void onFailure(Call<DataListModel> call, Throwable t)
                    {
                        Timber.e("Failed to connect");
                        if (cursor == 0) getLocalData();
                    }
                });
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (viewType) {
            default:
                return new Row3Line(parent);
        }
    }

    @Override
    public void onBindViewHolder(final Row3Line holder, final int position)
    {
        holder.itemView.setVisibility(View.VISIBLE);
        final Music m = get(position);

        // The bound Music object is changed in place on every bind, so these values travel with it
        // when it is later queued for Play.
        m.setFree(true);
        m.setSourceContentId(" ");
        m.setSourceContentType("Library");

        holder.mTitle.setText(m.getName());

        Glide.with(mActivity)
                .load(R.drawable.ic_album_content)
                .into(holder.icnSubtitleBottom);

        holder.mSubtitleBottom.setText(m.getAlbum().getName());

        Glide.with(mActivity)
                .load(R.drawable.ic_artist_content)
                .into(holder.icnSubtitleUpper);

        holder.mSubtitleUpper.setText(m.getArtistFormatted());

        // Looks up stored copies by id; any match counts as available offline.
        RealmResults<MusicData> musicData = mRealm.where(MusicData.class).equalTo("id", m.getId()).findAll();

        if (musicData.size() > 0) {
            holder.imgOffline.setVisibility(View.VISIBLE);
        } else {
            holder.imgOffline.setVisibility(View.GONE);
        }

        // The album cover URL is used as given, without the UrlUtil.appendApiUrl step that the
        // other favorites adapters apply.
        String imageUrl = m.getAlbum().getCoverImageMedium();
        PlaceholderUtil.into(mActivity, m.getImages().getPlaceholder(), imageUrl, holder.mImg);

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Queue up to 20 tracks around the clicked one
                List<Music> musicList = new ArrayList<>();
                int current = 0;

                // With 20 or fewer loaded tracks, the whole list is queued and the clicked
                // position is kept as the index.
                if (getAll().size() <= 20) {
                    current = position;
                    for (Music n : getAll())
                        musicList.add(n);
                } else {
                    // Near the end (position above 10 and fewer than 10 items after it), the last
                    // 20 items are queued. The start a - b reduces to size - 20, and current
                    // reduces to position - (size - 20). For size 50 and position 45, this queues
                    // items 30 to 49 with current 15.
                    if (position > 10 && (getAll().size() - position) < 10) {
                        int a = position - 10;
                        int b = 10 - (getAll().size() - position);
                        for (int k = (a - b); k < getAll().size(); k++)
                            musicList.add(get(k));

                        current = 10 + (10 - (getAll().size() - position));
                        mActivity.Play(musicList, current);
                        return;
                    }

                    // Near the start, the loop bound position + 10 + a always equals 20, so the
                    // first 20 items are queued with current equal to position. For example,
                    // position 3 plays index 3 of items 0 to 19.
                    if (position < 10) {
                        int a = 10 - position;
                        int b = getAll().size();
                        for (int k = 0; k < (position + 10 + a); k++) {
                            musicList.add(get(k));
                        }

                        current = position;
                        mActivity.Play(musicList, current);
                        return;
                    }

                    // Otherwise the window runs from ten items before the clicked one to nine
                    // after it, so the clicked track sits at index 10. For position 25 this queues
                    // items 15 to 34. Position 10 also lands here and queues items 0 to 19.
                    int a = position - 10;
                    for (int k = a; k < (position + 10); k++) {
                        musicList.add(get(k));
                    }
                    current = 10;
                }

                mActivity.Play(musicList, current);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                m.onLongClick(mActivity);
                return true;
            }
        });

        holder.imgMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                m.onLongClick(mActivity);
            }
        });
    }

    /**
     * Loads every MusicData row from the default Realm as Music and passes them to onLoadFinished
     * in one call. It then signals with onNoMoreData that no further page follows.
     */
    public void getLocalData(){
        Realm realm = Realm.getDefaultInstance();
        RealmResults<MusicData> musicData = realm.where(MusicData.class).findAll();

        List<Music> list = new ArrayList<>();

        for(MusicData m : musicData){
            list.add(m.getMusic());
        }

        onLoadFinished(list);

        list.clear();
        onNoMoreData();
    }
}
