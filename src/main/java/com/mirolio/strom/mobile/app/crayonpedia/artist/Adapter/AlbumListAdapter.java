/*
 * Binds Album entries from the ListAdapter's backing list into AlbumViewHolder cells, each showing
 * the album name and, when the built cover URL passes UrlUtil.verifyUrl, a center-cropped cover
 * that Glide loads against the activity. Each bind attaches three listeners. Taps on the whole
 * item go to the album's own onClick. Taps on the inner mRow view open an AlbumFragment for the
 * album's id, and long taps on it call the album's onLongClick.
 */
package com.mirolio.strom.mobile.app.crayonpedia.artist.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.album.AlbumFragment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.artist.viewholder.AlbumViewHolder;

public class AlbumListAdapter extends ListAdapter<Album, AlbumViewHolder> {
    private BaseActivity mActivity;

    public AlbumListAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        Album album = get(position);

        holder.mTvTitle.setText(album.getName());
        // The stored cover path goes through UrlUtil.appendApiUrl before the check. When verifyUrl
        // rejects it, this bind makes no image request and leaves mCoverArt as it was.
        String img = UrlUtil.appendApiUrl(album.getCoverImageMedium());

        if (UrlUtil.verifyUrl(img))
            Glide.with(mActivity)
                    .load(img)
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.mCoverArt);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                album.onClick(mActivity);
            }
        });

        holder.mRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startFragment(AlbumFragment.newInstance(album.getId()));
            }
        });

        // Returning true consumes the long press, so Android does not also deliver the click that
        // opens the AlbumFragment.
        holder.mRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                album.onLongClick(mActivity);
                return true;
            }
        });
    }


}
