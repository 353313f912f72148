/*
 * Lays out one album's tracks, then a fixed header, then similar albums, all in a single
 * RecyclerView list. Positions below the music count map to the base list, the position equal to
 * it is the header, and later positions map into mSimilarAlbums offset by that count plus one;
 * getItemViewType, get and getItemCount all rely on this split. Music rows play the base list from
 * the tapped row, album rows open the album, and both show the model's long-click action from the
 * more button or a long press.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;

import java.util.ArrayList;
import java.util.List;

public class AlbumContentAdapter extends ListAdapter<ModelWithAction, RecyclerView.ViewHolder> {
    /**
     * VIEW_ALBUM and VIEW_NORMAL both create Row3Line; onBindViewHolder tells music rows from
     * album rows by the model's class, not by the view type.
     */
    private static final int VIEW_NORMAL = 0;
    private static final int VIEW_SECTION_HEADER = 1;
    private static final int VIEW_ALBUM = 2;
    private BaseActivity mActivity;
    /**
     * Starts empty so counts and positions work before setSimilarAlbums is first called.
     */
    private List<Album> mSimilarAlbums = new ArrayList<>();
    private String mAlbumId;

    public AlbumContentAdapter(BaseActivity activity, String albumId) {
        this.mActivity = activity;
        this.mAlbumId = albumId;
    }

    /**
     * Size of the base list only, which is both the number of music rows and the header's
     * position.
     */
    public int getMusicCount() {
        return super.getItemCount();
    }

    /**
     * The whole list is redrawn because the album section's size, and so getItemCount, changes.
     */
    public void setSimilarAlbums(List<Album> album) {
        this.mSimilarAlbums = album;
        this.notifyDataSetChanged();
    }

    public int getSimilarAlbumCount() {
        return this.mSimilarAlbums.size();
    }

    /**
     * Appends to the base list, which pushes the header and every album row down by the number of
     * items added.
     */
    public void addMusic(List<ModelWithAction> music) {
        super.add(music);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case VIEW_NORMAL:
                viewHolder = new Row3Line(parent);
                break;
            case VIEW_SECTION_HEADER:
                viewHolder = new SimilarAlbumHeaderViewHolder(parent);
                break;
            case VIEW_ALBUM:
                viewHolder = new Row3Line(parent);
                break;
            default:
                viewHolder = new Row3Line(parent);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 tracks and 2 albums, positions 0 to 2 are music, 3 is the header, and 4 and 5 are
        // albums.
        int musicCount = getMusicCount();

        int viewType;
        if (position < musicCount) {
            viewType = VIEW_NORMAL;
        } else if (position > musicCount) {
            viewType = VIEW_ALBUM;
        } else {
            viewType = VIEW_SECTION_HEADER;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every bound row is made visible, whatever state its recycled view was left in.
        holder.itemView.setVisibility(View.VISIBLE);

        if (getItemViewType(position) == VIEW_SECTION_HEADER) {
            SimilarAlbumHeaderViewHolder headerHolder = (SimilarAlbumHeaderViewHolder) holder;
            headerHolder.mText.setText(mActivity.getString(R.string.fragment_album_similar_album));
            headerHolder.mText.setTextColor(mActivity.getTextColor());
        } else {
            Row3Line row = (Row3Line) holder;
            // Not null here, since the header position was handled by the branch above.
            ModelWithAction mModelWithAction = get(position);
            mModelWithAction.setSourceContentId(mAlbumId);
            mModelWithAction.setSourceContentType(Album.class.getSimpleName());
            // Each model is expected to give at least two lines: the title first, then the upper
            // subtitle.
            row.mTitle.setText(mModelWithAction.getLines().get(0));

            row.mSubtitleUpper.setText(mModelWithAction.getLines().get(1));

            if (mModelWithAction instanceof Music) {
                Music music = (Music) mModelWithAction;

                //Normal image
                row.mImg.setVisibility(View.VISIBLE);
                Glide.with(mActivity)
                        .load(music.getCoverImageMedium())
                        .apply(new RequestOptions()
                                .centerCrop())
                        .into(row.mImg);


                music.setSourceContentType(Album.class.getSimpleName());
                music.setSourceContentId(mAlbumId);

                if (mModelWithAction.onOffline()) {
                    row.imgOffline.setVisibility(View.VISIBLE);
                } else {
                    row.imgOffline.setVisibility(View.GONE);
                }

                row.viewSubBot.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(R.drawable.ic_album_content).into(row.icnSubtitleBottom);
                row.mSubtitleBottom.setText(music.getAlbum().getName());

                Glide.with(mActivity).load(R.drawable.ic_artist_content).into(row.icnSubtitleUpper);
                row.icnSubtitleUpper.setVisibility(View.VISIBLE);

                row.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<PlayableModel> playable = new ArrayList<>();
                        // The queue holds every item from getAll, each tagged with this album as
                        // its source and cast to PlayableModel; the bind-time position is the
                        // start index, which lines up because music rows begin at position 0.
                        for (ModelWithAction i : AlbumContentAdapter.this.getAll()) {
                            i.setSourceContentType(Album.class.getSimpleName());
                            i.setSourceContentId(mAlbumId);
                            playable.add((PlayableModel) i);
                        }

                        // Nothing is played when the queue is empty.
                        if (playable.size() > 0) {
                            mActivity.Play(playable, position);
                        }
                    }
                });

                // The more button and a long press on the row open the same model action.
                row.imgMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        music.onLongClick(mActivity);
                    }
                });

                row.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        music.onLongClick(mActivity);
                        return true;
                    }
                });

            } else if (mModelWithAction instanceof Album) {
                Album album = (Album) mModelWithAction;
                row.imgOffline.setVisibility(View.GONE);
                row.mImg.setVisibility(View.VISIBLE);
                Glide.with(mActivity)
                        .load(album.getCoverImageMedium())
                        .apply(new RequestOptions()
                                .centerCrop())
                        .into(row.mImg);


                // A tap opens the album through its own onClick instead of starting playback.
                row.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        album.onClick(mActivity);
                    }
                });

                row.imgMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        album.onLongClick(mActivity);
                    }
                });

                row.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        album.onLongClick(mActivity);
                        return true;
                    }
                });
            }

            // Applied to music and album rows alike, after the type-specific setup.
            row.setBackgroundColor(Color.TRANSPARENT);
            row.setTextColor(mActivity.getTextColor());
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the header, which is counted even when there are no similar albums: 3
        // tracks and 0 albums give 4 rows.
        return super.getItemCount() + mSimilarAlbums.size() + 1;
    }

    @Override
    public ModelWithAction get(int position) {
        // Example with 3 tracks: get(5) returns mSimilarAlbums.get(5 - 3 - 1), the second album.
        if (position < getMusicCount()) {
            return super.get(position);
        } else if (position > getMusicCount()) {
            return mSimilarAlbums.get(position - getMusicCount() - 1);
        } else {
            // The position equal to the music count is the header, which has no model, so null is
            // returned after logging.
            Log.d("Adapter", "Cannot get header");
        }
        return null;
    }
}
