/*
 * Shows the user's favorite albums as a paged list of three-line rows. When the activity reports
 * it is online, rows come from the favorites service 30 at a time; otherwise they come from the
 * AlbumData rows stored in the default Realm. onLoadMore is the entry point. Each of its paths
 * hands items to onLoadFinished and updates the paging flags of BaseLibraryAdapter.
 * onBindViewHolder then fills one row and sends taps and long presses to the bound Album.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.AlbumData;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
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

public class FavoritesAlbumAdapter extends BaseLibraryAdapter<Album, Row3Line>
{
    /**
     * The limit sent with each favorites request, together with the cursor that onLoadMore
     * receives.
     */
    private static final int ITEM_PER_PAGE = 30;

    private BaseActivity mActivity;

    private Realm mRealm;

    public FavoritesAlbumAdapter(BaseActivity activity)
    {
        mActivity = activity;

        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void onLoadMore(int page, int cursor)
    {
        // When offline, the whole stored set is shown at once and no request is made, whatever the
        // cursor.
        if(!mActivity.isOnline()){
            getLocalData();
            return;
        }

        // A new authenticated service is built on every call. The request runs asynchronously, and
        // its callback delivers the page later.
        FavoritesService service = ServiceGenerator.createServiceWithAuth(FavoritesService.class, mActivity);
        service.getFavoritesAlbum(cursor, ITEM_PER_PAGE)
                .enqueue(new Callback<DataListModel>()
                {
                    @Override
                    public void onResponse(Call<DataListModel> call, Response<DataListModel> response)
                    {
                        if (response.isSuccessful()) {
                            List<Album> data = response.body().getDataList();
                            onLoadFinished(data);

                            // Both flags are set together: true when the response reports no next
                            // page, false when more pages remain.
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
                            // Only a failed first page (cursor 0) falls back to the stored albums.
                            // A failure on a later page is just logged, and the rows already shown
                            // stay as they are.
                            if (cursor == 0) getLocalData();
                        }
                    }

                    @Override
                    public void onFailure(Call<DataListModel> call, Throwable t)
                    {
                        Timber.e("Failed to connect");
                        // As with an error response, only the first page falls back to local
                        // albums after a connection failure.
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
    public void onBindViewHolder(final Row3Line holder, int position)
    {
        // The visibility reset, the artist icon and the hidden offline and bottom-subtitle views
        // are applied before the null check, so a row whose item is null still gets them.
        holder.itemView.setVisibility(View.VISIBLE);
        final Album album = get(position);

        Glide.with(mActivity)
                .load(R.drawable.ic_artist_content)
                .into(holder.icnSubtitleUpper);

        holder.imgOffline.setVisibility(View.GONE);
        holder.viewSubBot.setVisibility(View.GONE);

        if (album == null) return;

        holder.mTitle.setText(album.getName());

        holder.mSubtitleUpper.setText(album.getArtistFormatted());

        String imageUrl = UrlUtil.appendApiUrl(album.getCoverImageMedium());
        // PlaceholderUtil receives the album's placeholder together with the cover URL passed
        // through UrlUtil.appendApiUrl, and loads both into the row image.
        PlaceholderUtil.into(mActivity, album.getImages().getPlaceholder(), imageUrl, holder.mImg);

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                album.onClick(mActivity);
            }
        });

        // Returning true marks the long press as handled, so it is not also delivered as a click.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                album.onLongClick(mActivity);
                return true;
            }
        });

        // The more button triggers the same action as a long press on the row.
        holder.imgMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                album.onLongClick(mActivity);
            }
        });
    }

    /**
     * Reads every AlbumData row from the default Realm, maps each one to its Album and passes the
     * list to onLoadFinished in a single call. It then calls onNoMoreData, because the stored set
     * has been delivered whole.
     */
    public void getLocalData(){
        Realm realm = Realm.getDefaultInstance();
        RealmResults<AlbumData> albumData = realm.where(AlbumData.class).findAll();

        List<Album> list = new ArrayList<>();

        for(AlbumData a : albumData){
            list.add(a.getAlbum());
        }

        onLoadFinished(list);

        list.clear();
        onNoMoreData();
    }
}
