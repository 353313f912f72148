/*
 * Inflates the content player and keeps it in step with the player service. onViewCreated asks for
 * the current state, and the listener callbacks then push metadata, playback state, progress,
 * duration and the sleep timer into the views, while taps go back out through the
 * MediaControllerCompat from playerRequest. Most callbacks that touch views return once context is
 * null, which the base class sets on destroy. Dragging the seek bar pauses progress updates
 * through isSeeking until the finger lifts. The favourite state is tracked per playing item id, so
 * answers for an item no longer shown are dropped.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraMediaPlayer;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.SleepTimerPopup;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.share.Share;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Player for music, podcasts (uploads) and radio contents: cover, title and artist, a seek bar,
 * play/pause, previous/next (dimmed while locked), the queue, the sleep timer, share, the item's
 * action sheet and a favourite button for music and radio contents.
 */
public class PlayerContent extends BasePlayerPresenter {

    private ImageView imgCover, btnPlay, btnFavorite;
    private TextView tvTitle, tvArtist, tvProgress, tvDuration, tvTimer;
    private View buffer, btnNext, btnPrev;
    private SeekBar seekBar;
    /**
     * True between the start and end of a drag on the seek bar; onProgress then leaves the bar and
     * text alone so the thumb does not jump back under the finger.
     */
    private boolean isSeeking;
    /**
     * Favourite state of the item in favoriteId; reset to false whenever a new item is set up and
     * then set from the server check.
     */
    private boolean isFavorite;
    /**
     * Id of the item the favourite button was last set up for; it also lets late network answers
     * for an earlier item be ignored.
     */
    private String favoriteId;

    public PlayerContent(Context context, PlayerFragmentRequest playerRequest) {
        super(context, playerRequest);
    }

    /**
     * Layout inflated by onCreateView; it must contain every id looked up there, btnBack,
     * btnQueue, btnTimer, btnShare and btnOption included.
     */
    protected int getLayout() {
        return R.layout.layout_player_content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(getLayout(), container, false);
        imgCover = view.findViewById(R.id.imgCover);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvArtist = view.findViewById(R.id.tvArtist);
        tvProgress = view.findViewById(R.id.tvProgress);
        tvDuration = view.findViewById(R.id.tvDuration);
        tvTimer = view.findViewById(R.id.tvTimer);
        seekBar = view.findViewById(R.id.seekBar);
        btnPlay = view.findViewById(R.id.btnPlay);
        buffer = view.findViewById(R.id.buffer);
        btnNext = view.findViewById(R.id.btnNext);
        btnPrev = view.findViewById(R.id.btnPrev);
        btnFavorite = view.findViewById(R.id.btnFavorite);
        FontHelper.Bold(context, tvTitle);

        view.findViewById(R.id.btnBack).setOnClickListener(v -> playerRequest.requestBaseActivity().forceHidePlayer());
        view.findViewById(R.id.btnQueue).setOnClickListener(v -> showQueue());
        view.findViewById(R.id.btnTimer).setOnClickListener(v -> SleepTimerPopup.newInstance(sleepTimerPopupListener)
                .show(playerRequest.requestBaseActivity().getSupportFragmentManager(), "timer"));
        view.findViewById(R.id.btnShare).setOnClickListener(v -> share());
        // The options button opens the playing item's own long-press action; nothing happens when
        // nothing is playing.
        view.findViewById(R.id.btnOption).setOnClickListener(v -> {
            PlayableModel playing = playerRequest.getPlaying();
            if (playing != null) playing.onLongClick(playerRequest.requestBaseActivity());
        });
        btnPlay.setOnClickListener(v -> {
            MediaControllerCompat controller = playerRequest.getController();
            // Without a controller or a known state the tap is ignored; otherwise it pauses when
            // playing and plays in any other state.
            if (controller == null || controller.getPlaybackState() == null) return;
            if (controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                controller.getTransportControls().pause();
            } else {
                controller.getTransportControls().play();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags update the text here, since onProgress writes it for service
                // updates; progress is in milliseconds, so 95000 shows "01:35".
                if (fromUser) tvProgress.setText(Strings.millisToString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The seek is sent once, on release, rather than for every step of the drag.
                isSeeking = false;
                if (playerRequest.getController() != null) {
                    playerRequest.getController().getTransportControls().seekTo(bar.getProgress());
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Asks for the current state so the callbacks below fill the freshly built view instead of
        // waiting for the next change.
        playerRequest.requestPlayerState();
    }

    @Override
    public void onMetadataChange(MediaMetadataCompat metadata) {
        if (context == null || metadata == null) return;
        tvTitle.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // Selected state is what lets a TextView with marquee ellipsizing scroll a long title.
        tvTitle.setSelected(true);
        tvArtist.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        // An embedded bitmap is used as is; only without one is the art URI loaded through
        // onCoverChange.
        Bitmap cover = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART);
        if (cover != null) {
            showCover(cover);
        } else {
            onCoverChange(metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI));
        }
        // A new item can bring a new duration and content type, so the seek range and the
        // favourite button are refreshed too.
        onDurationChange(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        setBtnFavorite();
    }

    protected void showCover(Bitmap cover) {
        imgCover.setImageBitmap(cover);
    }

    @Override
    public void onCoverChange(String url) {
        if (context == null) return;
        Glide.with(context).load(url).into(imgCover);
    }

    @Override
    public void onPlaybackStateChange(PlaybackStateCompat state) {
        if (context == null || state == null) return;
        boolean buffering = state.getState() == PlaybackStateCompat.STATE_BUFFERING;
        buffer.setVisibility(buffering ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the play button's space while the buffer indicator
        // shows.
        btnPlay.setVisibility(buffering ? View.INVISIBLE : View.VISIBLE);
        btnPlay.setImageResource(state.getState() == PlaybackStateCompat.STATE_PLAYING
                ? R.drawable.ic_pause_player : R.drawable.ic_play_player);
        Bundle extras = state.getExtras();
        // Without extras the lock and timer views keep their previous state.
        if (extras == null) return;
        setLock(btnNext, extras.getBoolean(SvaraMediaPlayer.NEXT_LOCK, false), v -> {
            if (playerRequest.getController() != null) playerRequest.getController().getTransportControls().skipToNext();
        });
        setLock(btnPrev, extras.getBoolean(SvaraMediaPlayer.PREV_LOCK, false), v -> {
            if (playerRequest.getController() != null) playerRequest.getController().getTransportControls().skipToPrevious();
        });
        setupTimerView(extras.getBoolean(SvaraMediaPlayer.SLEEP_TIMER_ON, false));
    }

    private void setLock(View button, boolean isLock, View.OnClickListener onClick) {
        // A locked button is dimmed to 30% and loses its click listener, so a tap does nothing;
        // unlocking puts the listener back.
        button.setAlpha(isLock ? .3f : 1f);
        button.setOnClickListener(isLock ? null : onClick);
    }

    @Override
    public void onProgress(long progress) {
        if (context == null || isSeeking) return;
        // The long progress is cast to int to match the bar range set in onDurationChange.
        seekBar.setProgress((int) progress);
        tvProgress.setText(Strings.millisToString(progress));
    }

    @Override
    public void onDurationChange(long duration) {
        if (context == null) return;
        // The bar works in milliseconds like the progress, and a duration of 0 or less disables
        // it. Example: 3725000 ms gives the text "1:02:05".
        seekBar.setMax((int) duration);
        seekBar.setEnabled(duration > 0);
        tvDuration.setText(Strings.millisToString(duration));
    }

    @Override
    public void onTitleChange(String title) {
        if (context == null || title == null) return;
        tvTitle.setText(title);
    }

    @Override
    public void onTimer(long time) {
        // The text is updated even while hidden; setupTimerView alone decides whether it shows.
        tvTimer.setText(Strings.millisToString(time));
    }

    @Override
    public void onQueueChange(List<PlayableModel> queue) {
    }

    @Override
    public void releaseVideo() {
    }

    @Override
    void setupTimerView(boolean isActive) {
        tvTimer.setVisibility(isActive ? View.VISIBLE : View.GONE);
    }

    /**
     * Music and radio contents can be kept in the library; the button shows whether the playing
     * one is, and a tap adds or removes it (guests are sent to log in).
     */
    @Override
    void setBtnFavorite() {
        PlayableModel playing = playerRequest.getPlaying();
        // Nothing playing counts as type 0 and hides the button like any type other than 1 and 8.
        int type = playing == null ? 0 : playing.getContentTypeInt();
        if (type != 1 && type != 8) {
            btnFavorite.setVisibility(View.GONE);
            return;
        }
        btnFavorite.setVisibility(View.VISIBLE);
        String id = playing.getId();
        // Same item as last time: button and listener are already set up, so repeated metadata
        // updates do not query the server again.
        if (id.equals(favoriteId)) return;
        favoriteId = id;
        // Shown as not favourite until the check answers, so the previous item's state never shows
        // for the new one.
        isFavorite = false;
        showFavorite();
        // Guests get the login screen on tap and no server check; favoriteId is already set, so
        // this setup is not repeated for the same item.
        if (AuthenticationUtils.isGuest(context)) {
            btnFavorite.setOnClickListener(v -> AuthenticationUtils.goLogin(playerRequest.requestBaseActivity()));
            return;
        }
        FavoritesService service = ServiceGenerator.createServiceWithAuth(FavoritesService.class, context);
        // Type 1 uses the music calls, 8 the radio-content ones. Any successful response means the
        // item is in the library; an error response or a failure leaves it shown as not favourite.
        Call<Void> check = type == 1 ? service.isMusicFavorited(id) : service.isRadioContentFavorited(id);
        check.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Dropped if another item has been set up since the request was sent.
                if (!id.equals(favoriteId)) return;
                isFavorite = response.isSuccessful();
                showFavorite();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
        // isFavorite is read when tapped, so the tap adds when shown as not favourite and removes
        // otherwise.
        btnFavorite.setOnClickListener(v -> {
            Call<Void> change;
            if (type == 1) {
                change = isFavorite ? service.removeMusicFromFavorite(id) : service.addMusicToFavorite(id);
            } else {
                change = isFavorite ? service.removeRadioContentFromFavorite(id) : service.addRadioContentToFavorite(id);
            }
            change.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // The local state flips only on a successful response for the still-current
                    // item; an error response changes nothing, while a network failure shows a
                    // snack bar.
                    if (!response.isSuccessful() || !id.equals(favoriteId)) return;
                    isFavorite = !isFavorite;
                    showFavorite();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    playerRequest.requestBaseActivity().showSnackBar(
                            playerRequest.requestBaseActivity().getString(R.string.network_failure));
                }
            });
        });
    }

    private void showFavorite() {
        if (context == null) return;
        // The liked colour attribute marks a favourite, the plain icon colour anything else.
        btnFavorite.setColorFilter(ThemeHelper.getColorAttr(context, isFavorite ? R.attr.colorLike : R.attr.colorIcon1));
    }

    private void share() {
        PlayableModel playing = playerRequest.getPlaying();
        if (playing == null) return;
        String type = playing.getContentTypeString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The text is the share reason for the type, the item's first line, then a link built from
        // the base URL, type and id with the app source as query: type "music" and id "42" give
        // base + "music/42?" + source. getLines() must have at least one entry.
        intent.putExtra(Intent.EXTRA_TEXT, Util.getShareReason(type) + playing.getLines().get(0)
                + "\n" + AuthenticationUtils.getBaseShareUrl() + type + "/" + playing.getId()
                + "?" + Share.getAppSource(context));
        // Started directly as ACTION_SEND, without a chooser.
        intent.setType("text/plain");
        playerRequest.requestBaseActivity().startActivity(intent);
    }
}
