/*
 * Content page of a series: lists the playlist's entries through SeriesViewContentAdapter and
 * shows the series caption in a ReadMore view. The caption may arrive before or after the view
 * exists, so setDescription stores it and onCreateView applies the stored value. playAll collects
 * the playable uploads in list order and hands them to the activity's player.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistsContentsResponse;
import com.mirolio.strom.mobile.app.crayonpedia.series.adapter.SeriesViewContentAdapter;

import id.styatmoko.readmore.ReadMore;

import java.util.ArrayList;
import java.util.List;

public class SeriesFragmentContent extends BaseFragment{

    private String seriesId = "";
    /**
     * Holds the last caption passed in, so a view created later can still show it.
     */
    private String description = "";

    private SeriesViewContentAdapter viewContentAdapter;

    private RecyclerView rvContent;
    private ReadMore tvCaption;

    public static SeriesFragmentContent newInstance(String seriesId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", seriesId);
        SeriesFragmentContent fragment = new SeriesFragmentContent();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            seriesId = getArguments().getString("id", "");
        }

        // The adapter gets suppliers rather than values, so it reads the activity and rvContent
        // when it needs them; rvContent is null until onCreateView runs.
        viewContentAdapter = new SeriesViewContentAdapter(seriesId, this::getBaseActivity, () -> rvContent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_series_content, container, false);

        rvContent = (RecyclerView) view.findViewById(R.id.rvContent);
        tvCaption = (ReadMore) view.findViewById(R.id.tvCaption);


        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvContent.setAdapter(viewContentAdapter);
        rvContent.setNestedScrollingEnabled(false);
        // Shows a caption that was set before the view existed.
        tvCaption.setText(description);

        return view;
    }

    /**
     * Safe to call before the view exists; the text is applied now if the view is there, and
     * otherwise when it is created.
     */
    public void setDescription(String description) {
        this.description = description;
        if (tvCaption != null) tvCaption.setText(description);
    }

    public void playAll(){
        // With an empty adapter there is nothing to play, so no list is built.
        if (viewContentAdapter.getItemCount() < 1) return;
        List<PlayableModel> playableModels = new ArrayList<>();
        for (PlaylistsContentsResponse playlistsContentsResponse : viewContentAdapter.getAll()){
            // only entries of category 6 carry a playable upload
            if (ModelContract.getCategoryInt(playlistsContentsResponse.getContentType()) == 6){
                playableModels.add(playlistsContentsResponse.getUpload());
            }
        }
        // Playback starts at index 0, and only when at least one entry was playable.
        if (!playableModels.isEmpty()){
            getBaseActivity().Play(playableModels, 0);
        }
    }

    @Override
    public void deleteSelected(int kind) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }
}
