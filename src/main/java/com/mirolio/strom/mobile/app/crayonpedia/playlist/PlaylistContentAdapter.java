/*
 * Pages a playlist's entries into a list of Row3Line rows, asking the playlist service for 20
 * entries at a time by offset. It falls back to the entries stored in Realm when the device is
 * offline, or when the first request fails. Each bind picks the music, upload or radio entry by
 * content category, fills title, subtitles, cover and offline badge, and for chart playlists also
 * shows the rank and its movement. Tapping a row turns every loaded entry into a queue of
 * playables tagged with this playlist as their source, then hands it to the activity's Play with
 * the tapped position; for charts a toast is shown instead. Long press and the more button both
 * open the entry's own action menu.
 */
package com.mirolio.strom.mobile.app.crayonpedia.playlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.MusicPlaylist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.BaseCallback;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistsContentsResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.PlaylistService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The base EndlessScrollAdapter calls onLoadMore with the count already loaded, and receives each
 * fetched page through onLoadFinished.
 */
public class PlaylistContentAdapter extends EndlessScrollAdapter<PlaylistsContentsResponse, Row3Line> {
    private static final int VIEW_PLAYING = 0;
    private static final int VIEW_NOT_PLAYING = 1;
    /**
     * Sent as the page size in each request; the offset is the number of rows already loaded.
     */
    private static final int ITEM_PER_PAGE = 20;
    private BaseActivity mActivity;
    /**
     * Read only by getItemViewType to mark one row as playing; it starts at row 0 until a caller
     * sets it.
     */
    private int mSelectedPosition = 0;
    private String mPlaylistId;
    private PlaylistService mPlaylistService;
    /**
     * Only stored and returned here; "NAN" is the initial value until a caller sets a real id.
     */
    private String playingId = "NAN";
    /**
     * There is no setter, so chart mode is fixed when the adapter is built.
     */
    private boolean isChart = false;

    public PlaylistContentAdapter(BaseActivity mActivity, String playlistId) {
        this.mActivity = mActivity;
        // The service is built with authentication, using the activity as its context.
        this.mPlaylistService = ServiceGenerator.createServiceWithAuth(PlaylistService.class, mActivity);
        this.mPlaylistId = playlistId;
    }

    /**
     * Used for chart playlists, which add rank badges and replace playback on tap with a toast.
     */
    public PlaylistContentAdapter(BaseActivity mActivity, String playlistId, boolean isChart) {
        this(mActivity, playlistId);
        this.isChart = isChart;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public String getPlayingId() {
        return playingId;
    }

    public void setPlayingId(String playingId) {
        this.playingId = playingId;
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types get the same Row3Line, whatever viewType says.
        return new Row3Line(parent);
    }

    @Override
    public void onBindViewHolder(Row3Line viewHolder, int position) {
        // Rows are recycled, so visibility is reset on every bind, including the chart badge
        // views before the chart branches below hide any of them.
        viewHolder.itemView.setVisibility(View.VISIBLE);

        int placeholder = 0;
        ModelWithAction entry = null;
        if (isChart) {
            viewHolder.viewChartContainer.setVisibility(View.VISIBLE);
            viewHolder.mImg.setVisibility(View.INVISIBLE);

            // The rank is an int, and concatenating it with "" gives the text, so rank 3 shows as
            // "3".
            viewHolder.mChartPosition.setText(get(position).getRank() + "");
            viewHolder.imgChartPositionChange.setVisibility(View.VISIBLE);
            viewHolder.mChartPositionChange.setVisibility(View.VISIBLE);
            // A switch on a String throws NullPointerException on null, so every chart row needs a
            // rank status.
            switch (get(position).getRankStatus()) {
                case "up":
                    Glide.with(mActivity)
                            .load(R.drawable.ic_arrow_drop_up)
                            .into(viewHolder.imgChartPositionChange);
                    viewHolder.imgChartPositionChange.setColorFilter(0xFF00FF00);
                    // For an upward move the shown number is old minus new, so going from rank 7
                    // to rank 3 shows "4".
                    viewHolder.mChartPositionChange.setText("" + (get(position).getOldRank() - get(position).getRank()));
                    break;
                case "down":
                    Glide.with(mActivity)
                            .load(R.drawable.ic_arrow_drop_down)
                            .into(viewHolder.imgChartPositionChange);
                    viewHolder.imgChartPositionChange.setColorFilter(0xFFFF0000);
                    // For a downward move it is new minus old, so going from rank 5 to rank 9
                    // shows "4".
                    viewHolder.mChartPositionChange.setText("" + (get(position).getRank() - get(position).getOldRank()));
                    break;
                case "new":
                    Glide.with(mActivity)
                            .load(R.drawable.ic_circle)
                            .into(viewHolder.imgChartPositionChange);
                    viewHolder.imgChartPositionChange.setColorFilter(0xFF0000FF);
                    // A new entry has no earlier rank, so only the blue circle is shown and the
                    // number is hidden.
                    viewHolder.mChartPositionChange.setVisibility(View.INVISIBLE);
                    break;
                default:
                    // Any other status, such as an unchanged rank, hides both the arrow and the
                    // number.
                    viewHolder.imgChartPositionChange.setVisibility(View.INVISIBLE);
                    viewHolder.mChartPositionChange.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            viewHolder.viewChartContainer.setVisibility(View.INVISIBLE);
            viewHolder.mImg.setVisibility(View.VISIBLE);
        }

        // category ids: 1 = music, 6 = upload, 8 = radio content
        switch (ModelContract.getCategoryInt(get(position).getContentType())) {
            // The radio and upload branches hide the bottom subtitle row because only music fills
            // it.
            case 8:
                placeholder = R.drawable.ic_radio_content;
                entry = get(position).getRadioContent();
                viewHolder.viewSubBot.setVisibility(View.GONE);
                break;
            case 1:
                placeholder = R.drawable.ic_artist_content;
                entry = get(position).getMusic();
                // Music is the only category with a third line, shown beside the album icon.
                viewHolder.mSubtitleBottom.setText(entry.getLines().get(2));
                viewHolder.viewSubBot.setVisibility(View.VISIBLE);
                Glide.with(mActivity)
                        .load(R.drawable.ic_album_content)
                        .into(viewHolder.icnSubtitleBottom);
                break;
            case 6:
                placeholder = R.drawable.ic_user_content;
                entry = get(position).getUpload();
                viewHolder.viewSubBot.setVisibility(View.GONE);
                break;
            default:
                // For an unknown category entry stays null, so the row gets no text, image or
                // listeners of its own and keeps what the recycled view last showed.
                Timber.e("Not defined category: %s", get(position).getContentId());
                break;
        }
        // The offline badge is hidden whenever no entry was resolved.
        if (entry != null && entry.onOffline()) {
            viewHolder.imgOffline.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgOffline.setVisibility(View.GONE);
        }
        Glide.with(mActivity)
                .load(placeholder)
                .into(viewHolder.icnSubtitleUpper);

        if (entry != null) {
            // This tags the bound entry with the playlist as its source before it goes to the
            // image loader and the long-press handlers.
            entry.setSourceContentId(mPlaylistId);
            entry.setSourceContentType("Playlist");
            PlaceholderUtil.into(mActivity,
                    entry.getPlaceholder(),
                    entry.getCoverImageMedium(),
                    viewHolder.mImg);

            viewHolder.mTitle.setText(entry.getLines().get(0));
            viewHolder.mSubtitleUpper.setText(entry.getLines().get(1));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<PlayableModel> list = new ArrayList<>();
                    // The queue is rebuilt from every loaded entry on each tap, so it holds all
                    // the pages fetched so far and not just the visible row.
                    for (PlaylistsContentsResponse content: getAll()) {
                        switch (ModelContract.getCategoryInt(content.getContentType())) {
                            case 8:
                                RadioContent radioContent = content.getRadioContent();
                                radioContent.setSourceContentId(mPlaylistId);
                                radioContent.setSourceContentType("Playlist");
                                list.add(radioContent);
                                break;
                            case 1:
                                Music music = content.getMusic();
                                music.setSourceContentId(mPlaylistId);
                                music.setSourceContentType("Playlist");
                                list.add(music);
                                break;
                            case 6:
                                Upload upload = content.getUpload();
                                upload.setSourceContentId(mPlaylistId);
                                upload.setSourceContentType("Playlist");
                                list.add(upload);
                                break;
                            default:
                                Timber.e("Not defined category: %s", content.getContentId());
                                break;
                        }
                    }
                    if (isChart) {
                        Toast.makeText(mActivity, "belum tau kalo chart di klik ngapain", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // position is the index the row had when it was bound, used as the start
                        // index in the queue. Entries of an unknown category are left out of the
                        // queue, which would shift the later indexes.
                        mActivity.Play(list, position);
                    }
                }
            });
            // entry is assigned in several branches, so it is not effectively final, and the
            // anonymous listeners need this final copy.
            final ModelWithAction finalEntry = entry;
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    finalEntry.onLongClick(mActivity);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
            viewHolder.imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalEntry.onLongClick(mActivity);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with mSelectedPosition 4 only row 4 reports VIEW_PLAYING and every other
        // row reports VIEW_NOT_PLAYING.
        return position == mSelectedPosition? VIEW_PLAYING : VIEW_NOT_PLAYING;
    }

    @Override
    public void onLoadMore(int page, final int totalItemsCount) {
        // While offline, the paging is ignored and the whole local copy is loaded at once.
        if (!mActivity.isOnline()) {
            getLocalData();
        } else {
            // Here totalItemsCount is the offset: with 40 rows loaded, the request asks for rows
            // 40 to 59.
            mPlaylistService.getPlaylistContents(mPlaylistId, totalItemsCount, ITEM_PER_PAGE)
                    .enqueue(new BaseCallback<List<PlaylistsContentsResponse>>() {
                        @Override
                        public void onSuccess(Call<List<PlaylistsContentsResponse>> call, Response<List<PlaylistsContentsResponse>> response) {
                            if (response.isSuccessful()) {
                                onLoadFinished(response.body());
                                // A page with fewer than 5 items is treated as the last one.
                                if (response.body().size() < 5) {
                                    onNoMoreData();
                                }
                            } else {
                                Timber.e("Response failed");
                                // An HTTP error on the first page falls back to local rows, while
                                // an error on a later page only stops paging so the rows already
                                // shown stay as they are.
                                if (totalItemsCount == 0) {
                                    getLocalData();
                                } else {
                                    onNoMoreData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<PlaylistsContentsResponse>> call, Throwable t) {
                            // On a network failure, local rows are loaded only if nothing is shown
                            // yet, and paging stops.
                            if (totalItemsCount == 0) {
                                getLocalData();
                            } else {
                                onNoMoreData();
                            }
                            // The toast appears in both branches, after the fallback or the stop.
                            Toast.makeText(mActivity, "Error:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Loads the stored MusicPlaylist rows of this playlist, and then ends paging.
     */
    public void getLocalData() {
        // This reads the default Realm on the calling thread, which here is the main thread
        // because Retrofit delivers enqueue callbacks there.
        RealmResults realmResults = Realm.getDefaultInstance().where(MusicPlaylist.class).equalTo("playlistId", mPlaylistId).findAll();
        List<PlaylistsContentsResponse> list = new ArrayList<>();
        for (Object o: realmResults) {
            MusicPlaylist musicPlaylist = (MusicPlaylist) o;
            // Each stored MusicPlaylist row is turned back into the response type the adapter
            // holds.
            list.add(musicPlaylist.getPCR());
        }
        onLoadFinished(list);
        list.clear();
        onNoMoreData();
    }
}
