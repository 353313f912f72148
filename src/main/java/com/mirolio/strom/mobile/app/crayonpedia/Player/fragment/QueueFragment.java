/*
 * Shows the playback queue with the current track's cover, title and artist, plus a banner ad. In
 * onCreate it registers itself with the host activity as a player listener and fills its adapter
 * from the activity's queue. After that, onQueueChange, onMetadataChange and onCoverChange keep
 * the list and header in step. requestCurrentPlaying fills the header once while the view is
 * built, before any callback arrives. Most other player callbacks are left empty.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.fragment;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.adapter.QueueAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.SvaraPlayerListener;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.admob.AdmobHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Objects;

public class QueueFragment extends Fragment implements SvaraPlayerListener {

    /**
     * The host activity, cast in onCreate; it supplies the queue, the current item and the base
     * activity for item menus.
     */
    private PlayerFragmentRequest playerRequest;

    QueueAdapter queueAdapter;
    RecyclerView rvQueue;
    TextView tvTitle, tvArtist;
    ImageView imgCover;
    View btnOption, btnBack;
    TextView tvQueque;
    TextView tvPlaylist;
    TextView tvTrack;
    AdView adView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            playerRequest = (PlayerFragmentRequest) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(BaseActivity.class.getSimpleName() + " must implement PlayerFragmentRequest ");
        }
        if (playerRequest == null) return;
        // The adapter is built and filled before any view exists, so it already holds the queue
        // when onCreateView attaches it.
        queueAdapter = new QueueAdapter(playerRequest);
        queueAdapter.add(playerRequest.getQueue());
        playerRequest.addSvaraPlayerListener(this);
    }

    @Override
    public void onDestroy() {
        playerRequest.removeSvaraPlayerListener(this);
        // adView is set in onCreateView, so this assumes a view was created for this fragment.
        adView.destroy();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_queue, container, false);
        rvQueue = v.findViewById(R.id.rvQueue);
        imgCover = v.findViewById(R.id.imgCover);
        tvTitle = v.findViewById(R.id.tvTitle);
        tvArtist = v.findViewById(R.id.tvArtist);
        btnOption = v.findViewById(R.id.btnOption);
        btnBack = v.findViewById(R.id.btnBack);
        adView = v.findViewById(R.id.adView);
        tvQueque = v.findViewById(R.id.txtQueque);
        FontHelper.Bold(v.getContext(),tvQueque);
        tvPlaylist = v.findViewById(R.id.tvNowPlaying);
        FontHelper.Bold(v.getContext(),tvPlaylist);
        tvTrack = v.findViewById(R.id.tvNextTrack);
        FontHelper.Bold(v.getContext(),tvTrack);
        // Starts the ad load and fills the header from the current item before the list is wired
        // up.
        AdmobHelper.getAds(adView);
        requestCurrentPlaying();
        rvQueue.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvQueue.setAdapter(queueAdapter);
        rvQueue.setNestedScrollingEnabled(false);
        btnBack.setOnClickListener(view -> Objects.requireNonNull(getActivity()).onBackPressed());
        return v;
    }

    @Override
    public void releaseVideo() {

    }

    @Override
    public void onMetadataChange(@NonNull MediaMetadataCompat metadata) {
        loadCover(metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI));
        tvTitle.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        tvArtist.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        btnOption.setOnClickListener(view -> {
            PlayableModel playing = playerRequest.getPlaying();
            playing.onLongClick(playerRequest.requestBaseActivity());
        });
    }

    @Override
    public void onQueueChange(@Nullable List<PlayableModel> queue) {
        // Clears before adding so a changed queue replaces the list instead of appending to it; a
        // null queue is passed to add as is.
        queueAdapter.clearAll();
        queueAdapter.add(queue);
    }

    @Override
    public void onCoverChange(@Nullable String url) {
        loadCover(url);
    }

    private void loadCover(String coverUrl) {
        // Callbacks can arrive before onCreateView sets imgCover; this check drops those covers.
        if (imgCover == null) return;
        Glide.with(imgCover)
                .load(coverUrl)
                .into(imgCover);
    }

    @Override
    public void onTitleChange(@Nullable String title) {

    }

    @Override
    public void onDurationChange(long duration) {

    }

    @Override
    public void onProgress(long progress) {

    }

    @Override
    public void onPlaybackStateChange(@NonNull PlaybackStateCompat state) {

    }

    private void requestCurrentPlaying() {
        // With no item playing the header keeps its layout defaults.
        PlayableModel playing = playerRequest.getPlaying();
        if (playing == null) return;

        // Uses the item's placeholder and 300-size image through PlaceholderUtil, unlike
        // loadCover, which loads a plain URL with Glide.
        PlaceholderUtil.into(imgCover.getContext(),
                playing.getImages().getPlaceholder(),
                playing.getImages().getImage300(),
                imgCover);

        // Takes the first line as title and the second as artist, so a playing item's lines must
        // hold at least two entries.
        tvTitle.setText(playing.getLines().get(0));
        tvArtist.setText(playing.getLines().get(1));
        btnOption.setOnClickListener(view -> {
            PlayableModel playing1 = playerRequest.getPlaying();
            playing1.onLongClick(playerRequest.requestBaseActivity());
        });
    }
}
