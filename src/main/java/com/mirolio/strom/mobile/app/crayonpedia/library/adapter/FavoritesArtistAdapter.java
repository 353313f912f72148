/*
 * Shows the user's favorite artists as a paged list of three-line rows, fetched 30 at a time from
 * the authenticated favorites service. Unlike the other favorites adapters, it has no offline
 * check and no local copy. Every error response or connection failure, on any page, is reported
 * through errorConnection. onBindViewHolder fills a row with the artist's name, genre and cover,
 * and sends taps and long presses to the bound Artist.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseLibraryAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class FavoritesArtistAdapter extends BaseLibraryAdapter<Artist, Row3Line>
{
    private static final int ITEM_PER_PAGE = 30;

    private BaseActivity mActivity;

    /**
     * Built once in the constructor and reused by every onLoadMore call.
     */
    private FavoritesService mService;

    public FavoritesArtistAdapter(BaseActivity activity)
    {
        mActivity = activity;

        mService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, mActivity);
    }

    @Override
    public void onLoadMore(int page, int cursor)
    {
        // Asynchronous request for the page at the given cursor. The callback later appends the
        // page through onLoadFinished.
        mService.getFavoritesArtist(cursor, ITEM_PER_PAGE)
                .enqueue(new Callback<DataListModel>()
                {
                    @Override
                    public void onResponse(Call<DataListModel> call, Response<DataListModel> response)
                    {
                        if (response.isSuccessful()) {
                            List<Artist> data = response.body().getDataList();
                            onLoadFinished(data);

                            // When there is no next page, noMoreData and loading are both set
                            // true; otherwise both are set false.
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
                            // The error is reported for every page, not only the first, and items
                            // already loaded are left in place.
                            errorConnection();
                        }
                    }

                    @Override
                    public void onFailure(Call<DataListModel> call, Throwable t)
                    {
                        Timber.e("Failed to connect");
                        errorConnection();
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
        holder.itemView.setVisibility(View.VISIBLE);
        // There is no null check here, so get must return an artist for each bound position; a
        // null item would throw on the next line.
        final Artist artist = get(position);

        holder.mTitle.setText(artist.getName());

        holder.mSubtitleUpper.setText(artist.getGenre());

        holder.imgOffline.setVisibility(View.GONE);
        holder.viewSubBot.setVisibility(View.GONE);

        // Artist rows hide the upper subtitle icon instead of loading one.
        holder.icnSubtitleUpper.setVisibility(View.GONE);

        String imageUrl = UrlUtil.appendApiUrl(artist.getCoverImageMedium());
        PlaceholderUtil.into(mActivity, artist.getImages().getPlaceholder(), imageUrl, holder.mImg);

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                artist.onClick(mActivity);
            }
        });

        // Returning true consumes the long press, so no click follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                artist.onLongClick(mActivity);
                return true;
            }
        });

        // The more button triggers the same action as a long press.
        holder.imgMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                artist.onLongClick(mActivity);
            }
        });
    }
}
