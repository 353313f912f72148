/*
 * Shows a radio's list of shows with play/pause, next, previous, share and rundown controls. The
 * radio id comes from the arguments. The player request and presenter are passed to newInstance
 * or, on recreation, taken from the activity and from PlayerFragment.presenterOf. As a player
 * listener it redraws play/pause on each playback-state change, locks or unlocks next and previous
 * from the state's extras, and tracks the current radio id from metadata. Play, next and previous
 * clicks go to the activity's media controller transport controls, each first checking that a
 * controller exists.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraMediaPlayer;
import com.mirolio.strom.mobile.app.crayonpedia.Player.adapter.ShowsChatAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.presenter.BasePlayerPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.SvaraPlayerListener;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Show;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.share.Share;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowsFragment extends Fragment implements SvaraPlayerListener {

    /**
     * Set by newInstance or looked up in onCreate; the rundown button asks it to show its queue.
     */
    BasePlayerPresenter playerPresenter;

    RadioService radioService;
    PlayerFragmentRequest playerRequest;
    String currentRadioId;
    ShowsChatAdapter showsAdapter;
    private View emptyState, loading, btnPrev, btnNext, buffer;
    private ImageView btnShare, btnPlayPause;

    /**
     * The radio id goes in the arguments; a fragment that the system recreates takes the request
     * from its activity and the presenter from the player fragment.
     */
    public static ShowsFragment newInstance(String currentRadioId, PlayerFragmentRequest playerFragmentRequest, BasePlayerPresenter playerPresenter) {
        ShowsFragment showsFragment = new ShowsFragment();
        Bundle args = new Bundle();
        args.putString("id", currentRadioId);
        showsFragment.setArguments(args);
        showsFragment.playerRequest = playerFragmentRequest;
        showsFragment.playerPresenter = playerPresenter;
        return showsFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentRadioId = getArguments().getString("id");
        // Fields set directly by newInstance are lost when the system recreates the fragment, so
        // null fields are restored from the activity and the player fragment.
        if (playerRequest == null) playerRequest = (PlayerFragmentRequest) getActivity();
        if (playerPresenter == null) playerPresenter = PlayerFragment.presenterOf(getParentFragmentManager());
        playerRequest.addSvaraPlayerListener(this);
        radioService = ServiceGenerator.createServiceWithAuth(RadioService.class, getContext());
        // Built before the view so onCreateView can attach it straight away.
        showsAdapter = new ShowsChatAdapter(playerRequest.requestBaseActivity(), 10);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate so the activity stops calling back into a destroyed
        // fragment.
        playerRequest.removeSvaraPlayerListener(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_shows, container, false);
        RecyclerView rvShows = v.findViewById(R.id.rvShows);
        btnShare = v.findViewById(R.id.btnShare);
        btnPlayPause = v.findViewById(R.id.btnPlayPause);
        buffer = v.findViewById(R.id.buffer);
        btnNext = v.findViewById(R.id.btnNext);
        btnPrev = v.findViewById(R.id.btnPrev);
        emptyState = v.findViewById(R.id.emptyState);
        loading = v.findViewById(R.id.loading);
        View btnClose = v.findViewById(R.id.btnClose);
        View btnRundown = v.findViewById(R.id.btnRundown);
        rvShows.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvShows.setAdapter(showsAdapter);
        rvShows.setNestedScrollingEnabled(false);
        // Next, previous and share get their listeners later, in setupActionButton, once a
        // playback state with extras arrives.
        btnPlayPause.setOnClickListener(onPlayPauseClick);
        btnClose.setOnClickListener(view -> playerRequest.requestBaseActivity().onBackPressed());
        btnRundown.setOnClickListener(view -> {
            playerPresenter.showQueue();
        });
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getShows();
        // The buttons are set from the current controller state at once rather than waiting for
        // the first playback callback; a recreated fragment waits for the controller's.
        if (playerRequest.getController() != null) setupActionButton(playerRequest.getController().getPlaybackState());
    }

    private void setupActionButton(PlaybackStateCompat state) {
        // Returns early when the fragment has no context, before any view or Glide call.
        if (getContext() == null) return;
        // Buffering hides play/pause and shows the buffer view. Any other state shows the button
        // with a stop icon while playing and a play icon otherwise; for example STATE_PAUSED gets
        // the play icon.
        if (state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            btnPlayPause.setVisibility(View.INVISIBLE);
            buffer.setVisibility(View.VISIBLE);
        } else {
            buffer.setVisibility(View.GONE);
            btnPlayPause.setVisibility(View.VISIBLE);
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                Glide.with(btnPlayPause)
                        .load(R.drawable.ic_stop_player)
                        .into(btnPlayPause);
            } else {
                Glide.with(btnPlayPause)
                        .load(R.drawable.ic_play_player)
                        .into(btnPlayPause);
            }
        }
        // Lock flags come from the state's extras and default to unlocked. With no extras, next,
        // previous and share keep whatever listeners they had.
        Bundle extras = state.getExtras();
        if (extras == null) return;
        setNextButton(extras.getBoolean(SvaraMediaPlayer.NEXT_LOCK, false));
        setPrevButton(extras.getBoolean(SvaraMediaPlayer.PREV_LOCK, false));
        btnShare.setOnClickListener(onShareCLick);
    }

    @Override
    public void onMetadataChange(@NonNull MediaMetadataCompat metadata) {
        // Ignores metadata for the radio already tracked; a new media id replaces currentRadioId
        // and rebinds the share button.
        if (currentRadioId.equals(metadata.getDescription().getMediaId())) return;
        currentRadioId = metadata.getDescription().getMediaId();
        btnShare.setOnClickListener(onShareCLick);
    }

    @Override
    public void onQueueChange(@Nullable List<PlayableModel> queue) {

    }

    @Override
    public void onCoverChange(@Nullable String url) {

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
        // Each playback update redraws the controls through the same method onViewCreated uses.
        setupActionButton(state);
    }

    @Override
    public void releaseVideo() {

    }

    private void getShows() {
        // Requests the shows for the radio id held at this moment. A failed status, null body or
        // empty list shows the empty state, and loading is hidden on every outcome, including a
        // network failure.
        radioService.getRadioShows(currentRadioId).enqueue(new Callback<List<Show>>() {
            @Override
            public void onResponse(Call<List<Show>> call, Response<List<Show>> response) {
                if (!response.isSuccessful() || response.body() == null || response.body().isEmpty()) {
                    emptyState.setVisibility(View.VISIBLE);
                } else {
                    showsAdapter.add(response.body());
                }
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<Show>> call, Throwable t) {
                emptyState.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        });
    }

    private void setNextButton(boolean isLock) {
        // A locked button is dimmed to 30% opacity and loses its click listener; unlocking
        // restores full opacity and the skip handler.
        if (isLock) {
            btnNext.setAlpha(.3f);
            btnNext.setOnClickListener(null);
        } else {
            btnNext.setAlpha(1f);
            btnNext.setOnClickListener(onNextClick);
        }
    }

    /**
     * Same lock rule as setNextButton, applied to the previous button and its handler.
     */
    private void setPrevButton(boolean isLock) {
        if (isLock) {
            btnPrev.setAlpha(.3f);
            btnPrev.setOnClickListener(null);
        } else {
            btnPrev.setAlpha(1f);
            btnPrev.setOnClickListener(onPreviousClick);
        }
    }

    /**
     * Share text is the reason for the playing item's content type, the title, a newline, then a
     * link made of base share URL, content type, "/", media id, "?" and the app source. For
     * example, type T and id 7 give a link ending in T/7?<source>.
     */
    private View.OnClickListener onShareCLick = view -> {
        if (playerRequest.getPlaying() == null) return;
        // Title and id come from the controller's metadata, while the content type comes from the
        // playing item.
        MediaMetadataCompat metaData = playerRequest.getController().getMetadata();
        String typeMedia = playerRequest.getPlaying().getContentTypeString();
        String title = metaData.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        String id = metaData.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, Util.getShareReason(typeMedia) +
                title +
                "\n" +
                AuthenticationUtils.getBaseShareUrl() + typeMedia + "/" + id + "?" + Share.getAppSource(getContext()));
        intent.setType("text/plain");
        playerRequest.requestBaseActivity().startActivity(intent);
    };

    /**
     * Toggles on the controller's current state: playing sends stop, and any other state,
     * including paused or buffering, sends play.
     */
    private View.OnClickListener onPlayPauseClick = view -> {
        if (playerRequest.getController() == null) return;
        if (playerRequest.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
            playerRequest.getController().getTransportControls().stop();
        } else {
            playerRequest.getController().getTransportControls().play();
        }
    };

    /**
     * Attached only while next is unlocked, and still checks for a controller at click time.
     */
    private View.OnClickListener onNextClick = view -> {
        if (playerRequest.getController() == null) return;
        playerRequest.getController().getTransportControls().skipToNext();
    };

    private View.OnClickListener onPreviousClick = view -> {
        if (playerRequest.getController() == null) return;
        playerRequest.getController().getTransportControls().skipToPrevious();
    };
}
