/*
 * Backs a paged, selectable list of the user's favorites of one content kind (music, uploads or
 * radio contents) for adding to a new playlist. When the EndlessScrollAdapter base asks for more
 * rows, onLoadMore picks the FavoritesService call for mContentType. Each successful page is
 * appended through onLoadFinished, and mOnLoadFinishState hears whether the list has rows, is
 * empty or failed to connect. Rows are bound with the item's three text lines, cover, offline
 * badge and type icons. The selection list belongs to the caller and is edited in place when a row
 * is tapped, and the caller's listener is told after each tap.
 */
package com.mirolio.strom.mobile.app.crayonpedia.playlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class NewPlaylistMoreContentAdapter extends EndlessScrollAdapter<ModelWithAction, NewPlaylistMoreContentViewHolder> {
    private ContentType mContentType;

    /**
     * Page size sent with each favorites request; a reply shorter than this is taken as the last
     * page.
     */
    private static final int ITEM_PER_PAGE = 30;

    private FavoritesService mFavoritesService;

    private Context mContext;

    private LinearLayoutManager mLayoutManager;

    private NewPlaylistMoreContentAdapter.OnItemSelectedListener mListener;

    /**
     * Caller-owned list of picked items that this adapter adds to and removes from directly, so
     * the caller sees each change without copying. Membership goes through the list's contains and
     * remove, so it follows the models' equals.
     */
    private List<ModelWithAction> mSelectedItems;

    public NewPlaylistMoreContentAdapter(@NonNull Context context, ContentType contentType,
                                         LinearLayoutManager layoutManager,
                                         NewPlaylistMoreContentAdapter.OnItemSelectedListener listener,
                                         List<ModelWithAction> mSelectedItems) {
        mContext = context;
        // The authenticated service is built once per adapter from the context and reused for
        // every page.
        mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, mContext);
        this.mListener = listener;
        this.mContentType = contentType;
        this.mLayoutManager = layoutManager;
        this.mSelectedItems = mSelectedItems;
    }

    @Override
    public void onLoadMore(int page, int position) {
        Call<DataListModel> call = null;
        switch (mContentType) {
            case music: call = mFavoritesService.getFavoritesMusic(position,ITEM_PER_PAGE); break;
            case upload: call = mFavoritesService.getFavoritesUpload(position,ITEM_PER_PAGE); break;
            case radioContent: call = mFavoritesService.getFavoritesRadioContents(position,ITEM_PER_PAGE); break;
            default: Timber.e("Type not supported"); break;
        }
        // call stays null only when the type matched no case, and then nothing is requested or
        // reported.
        if (call != null) {
            call.enqueue(new Callback<DataListModel>() {
                @Override
                public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                    if (response.isSuccessful()) {
                        List<ModelWithAction> favorites = response.body().getDataList();
                        onLoadFinished(favorites);

                        // Example: with 30 per page, a reply of 12 items ends paging, while a
                        // reply of exactly 30 lets another load be requested.
                        if (favorites.size() < ITEM_PER_PAGE) {
                            onNoMoreData();
                        }
                    } else {
                        Timber.e("Response failed: %d, %s", response.code(), response.errorBody());
                    }

                    // Runs after success and after an HTTP error alike, so an error reply reports
                    // onLoadFinish on a non-empty list and onEmpty on an empty one, not a
                    // connection error.
                    if (mOnLoadFinishState != null) {
                        if (getItemCount() > 0) {
                            mOnLoadFinishState.onLoadFinish();
                        } else {
                            mOnLoadFinishState.onEmpty();
                        }
                    }
                }

                @Override
                public void onFailure(Call<DataListModel> call, Throwable t) {
                    Timber.e("Failed to connect");

                    if (mOnLoadFinishState != null) {
                        mOnLoadFinishState.onConectionError();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public NewPlaylistMoreContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewPlaylistMoreContentViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull NewPlaylistMoreContentViewHolder holder, final int position) {
        final ModelWithAction model = get(position);

        // getLines must hold at least three entries: title, upper subtitle and lower subtitle.
        holder.mTvTitle.setText(model.getLines().get(0));
        holder.mTvSubtitleUpper.setText(model.getLines().get(1));
        holder.mTvSubtitleBottom.setText(model.getLines().get(2));

        String coverImage = UrlUtil.appendApiUrl(model.getCoverImageMedium());
        PlaceholderUtil.into(
                holder.mImageCoverArt.getContext(),
                model.getPlaceholder(),
                coverImage,
                holder.mImageCoverArt);

        if (model.onOffline()) {
            holder.imgOffline.setVisibility(View.VISIBLE);
        } else {
            holder.imgOffline.setVisibility(View.GONE);
        }

        // Icons follow the model's runtime type, checked in order with the first match used; Music
        // is the only case that shows the lower subtitle view.
        if (model instanceof Music) {
            Glide.with(mContext).load(R.drawable.ic_artist_content).into(holder.icnSubtitleUpper);
            Glide.with(mContext).load(R.drawable.ic_album_content).into(holder.icnSubtitleBottom);
            holder.viewSubBot.setVisibility(View.VISIBLE);
        } else if (model instanceof Upload) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.ic_user_content).into(holder.icnSubtitleUpper);
        } else if (model instanceof RadioContent) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.ic_radio_content).into(holder.icnSubtitleUpper);
        } else if(model instanceof Playlist) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.ic_user_content).into(holder.icnSubtitleUpper);
        } else if (model instanceof Artist) {
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
        }
        else if (model instanceof Album) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.ic_artist_content).into(holder.icnSubtitleUpper);
        } else if (model instanceof Radio) {
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
        } else if (model instanceof RadioContent) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.ic_radio_content).into(holder.icnSubtitleUpper);
        } else {
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
            holder.icnSubtitleBottom.setVisibility(View.GONE);
        }

        //Toggle selection when the row is clicked.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles membership in the shared selection list, redraws this row so the
                // added and add icons swap, then passes the model to the listener whether it was
                // just added or removed.
                if(mSelectedItems.contains(model))
                {
                    mSelectedItems.remove(model);
                }
                else
                {
                    mSelectedItems.add(model);
                }

                notifyItemChanged(position);
                mListener.onItemSelected(model);

            }
        });

        // Selected rows show the added mark and hide the add button; other rows do the reverse.
        if(mSelectedItems.contains(model))
        {
            holder.mImageSongAdded.setVisibility(View.VISIBLE);
            holder.mImageAddSong.setVisibility(View.GONE);
        }
        else
        {
            holder.mImageSongAdded.setVisibility(View.GONE);
            holder.mImageAddSong.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Returns the layout manager passed to the constructor, unchanged.
     */
    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Gets each tapped model after the selection list has already been updated, with the same call
     * for adding and removing.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(ModelWithAction action);
    }

    /**
     * These three values are the only ones with a request in onLoadMore.
     */
    public enum ContentType {
        music, radioContent, upload
    }
}
