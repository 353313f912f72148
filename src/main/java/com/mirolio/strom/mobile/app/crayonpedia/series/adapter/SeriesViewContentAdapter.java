/*
 * Shows the contents of one series, loaded in a single request when the adapter is built. Upload
 * entries are bound with two callbacks. One plays every upload entry of the series as a queue that
 * starts from the clicked item, and the other opens the podcast screen for an id and title. The
 * activity and recycler view come from small supplier interfaces that are called at each use
 * rather than stored.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series.adapter;

import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistsContentsResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.PlaylistService;
import com.mirolio.strom.mobile.app.crayonpedia.podcast.PodcastFragment;
import com.mirolio.strom.mobile.app.crayonpedia.series.holder.SeriesViewContentHolder;

import java.util.ArrayList;
import java.util.List;

public class SeriesViewContentAdapter extends ListAdapter<PlaylistsContentsResponse,
        SeriesViewContentHolder> {

    private String seriesId;

    private ReqBaseActivity baseActivity;

    private PlaylistService playlistService;

    private ReqRecyclerView reqRecyclerView;

    public SeriesViewContentAdapter(String seriesId,
                                    ReqBaseActivity baseActivity,
                                    ReqRecyclerView reqRecyclerView) {
        this.seriesId = seriesId;
        this.baseActivity = baseActivity;
        this.reqRecyclerView = reqRecyclerView;
        // The service is built with the activity supplied at construction, so the supplier must
        // already return an activity here.
        this.playlistService = ServiceGenerator.createServiceWithAuth(PlaylistService.class,
                baseActivity.get());
        // Loading starts at once, and the list stays empty until the response arrives.
        getData();
    }

    @Override
    public SeriesViewContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeriesViewContentHolder(parent);
    }

    @Override
    public void onBindViewHolder(SeriesViewContentHolder holder, int position) {
        // only entries of content category 6 (uploads) are bound and played
        if (6 !=
                ModelContract.getCategoryInt(get(position).getContentType()))
            return;
        holder.bindView(get(position).getUpload(),
                position, (item) -> {
                    // The queue is rebuilt from the current items on each click, skipping
                    // non-upload entries. Example: with contents [upload A, other, upload B] and B
                    // clicked, [A, B] is played starting at B.
                    List<PlayableModel> playableModels = new ArrayList<>();
                    for (PlaylistsContentsResponse content : getAll()) {
                        if (6 ==
                                ModelContract.getCategoryInt(content.getContentType())) {
                            playableModels.add(content.getUpload());
                        }
                    }
                    baseActivity.get().Play(playableModels, item);
                },
                (id, title) -> baseActivity.get().startFragment(PodcastFragment.newInstance(id, title)), baseActivity);
    }

    private void getData() {
        // Fetches from offset 0 with a limit of 500 in one call; no further pages are requested.
        playlistService.getPlaylistContents(seriesId, 0, 500).
                enqueue(new ResponseHelper<List<PlaylistsContentsResponse>>() {
                    @Override
                    public void onSuccess(List<PlaylistsContentsResponse> data) {
                        // Items are added first so the layout animation below runs over the newly
                        // loaded rows.
                        add(data);
                        // Any exception from the animation setup is printed instead of
                        // propagating, and the items stay added.
                        try {
                            reqRecyclerView.get().setLayoutAnimation(
                                    AnimationUtils.loadLayoutAnimation(baseActivity.get(),
                                            R.anim.layout_item_zoom_fade_in)
                            );
                            reqRecyclerView.get().scheduleLayoutAnimation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    public interface PlayAll {
        void play(int index);
    }

    public interface GotoPodcast {
        void go(String id, String title);
    }

    /**
     * Suppliers of the current recycler view and activity; get() is called again at each use.
     */
    public interface ReqRecyclerView {
        RecyclerView get();
    }

    public interface ReqBaseActivity {
        BaseActivity get();
    }
}
