/*
 * Drives the radio player screen from player events. onViewCreated asks the host to resend its
 * state, so onMetadataChange fills the header and cover at once. When the media id differs from
 * radioId, it fetches the radio's detail. The answer decides whether a live chat or a shows
 * fragment goes into frameRadio, in the host activity's fragment manager, and onDestroy takes that
 * fragment out again. The sleep timer row follows the flag carried in the playback state extras.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraMediaPlayer;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.LiveChatFragment;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.RundownFragment;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.ShowsFragment;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioApp;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioService;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.SleepTimerPopup;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Radio player built around the room: below the station header it shows the live chat when the
 * radio allows chat for this app, otherwise the radio's shows. Both carry the transport buttons;
 * their rundown button opens the radio's rundown over the player.
 */
public class PlayerRadioChat extends BasePlayerPresenter {

    private ImageView imgCover;
    private TextView tvName, tvCity, tvTimer;
    /**
     * Media id of the radio whose detail was last requested; null until metadata brings one. The
     * callbacks and showQueue depend on it.
     */
    private String radioId;

    public PlayerRadioChat(Context context, PlayerFragmentRequest playerRequest) {
        super(context, playerRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_player_radio, container, false);
        imgCover = view.findViewById(R.id.imgCover);
        tvName = view.findViewById(R.id.tvName);
        tvCity = view.findViewById(R.id.tvCity);
        tvTimer = view.findViewById(R.id.tvTimer);
        FontHelper.Bold(context, tvName);
        // The popup reports back through the inherited sleepTimerPopupListener and is shown in the
        // host activity's fragment manager under the tag "timer".
        view.findViewById(R.id.btnTimer).setOnClickListener(v -> SleepTimerPopup.newInstance(sleepTimerPopupListener)
                .show(playerRequest.requestBaseActivity().getSupportFragmentManager(), "timer"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without this the freshly inflated views would stay empty until the next player event.
        playerRequest.requestPlayerState();
    }

    @Override
    public void onDestroy() {
        // The room fragment was added to the activity's manager, not a child manager, so it would
        // outlive this presenter. commitAllowingStateLoss lets the removal go through even after
        // the activity saved its state.
        FragmentManager fragmentManager = playerRequest.requestBaseActivity().getSupportFragmentManager();
        Fragment room = fragmentManager.findFragmentById(R.id.frameRadio);
        if (room != null) fragmentManager.beginTransaction().remove(room).commitAllowingStateLoss();
        super.onDestroy();
    }

    @Override
    public void onMetadataChange(MediaMetadataCompat metadata) {
        PlayableModel playing = playerRequest.getPlaying();
        if (context == null || metadata == null || playing == null) return;
        tvName.setText(playing.getLines().get(0));
        tvCity.setText(playing.getLines().get(1));
        Bitmap cover = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART);
        // An embedded bitmap wins; otherwise the art URI goes through onCoverChange and Glide.
        if (cover != null) imgCover.setImageBitmap(cover);
        else onCoverChange(metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI));
        String mediaId = metadata.getDescription().getMediaId();
        // Metadata resent for the same radio, for example after requestPlayerState, triggers no
        // new request. radioId is set before the call so the callbacks can compare against it.
        if (mediaId == null || mediaId.equals(radioId)) return;
        radioId = mediaId;
        getRadioDetail(mediaId);
    }

    private void getRadioDetail(String id) {
        ServiceGenerator.createServiceWithAuth(RadioService.class, context).getRadioApp(id).enqueue(new Callback<RadioApp>() {
            @Override
            public void onResponse(Call<RadioApp> call, Response<RadioApp> response) {
                // Drops stale answers. Ask for A, then switch to B: radioId is now B, so A's late
                // response is ignored.
                if (context == null || !id.equals(radioId)) return;
                // An error status or an empty body falls back to the shows fragment, the same as a
                // network failure below.
                showRoom(response.isSuccessful() && response.body() != null && isChatEnable(response.body()));
            }

            @Override
            public void onFailure(Call<RadioApp> call, Throwable t) {
                if (context == null || !id.equals(radioId)) return;
                showRoom(false);
            }
        });
    }

    /**
     * "all" allows everyone, "appOnly" the users of the radio's own app (or any app when the radio
     * names none); anything else, "off" included, allows nobody.
     */
    private boolean isChatEnable(RadioApp detail) {
        if ("all".equals(detail.getEnableChat())) return true;
        if (!"appOnly".equals(detail.getEnableChat())) return false;
        // For "appOnly", the chat opens when the radio names no app or no app id. Otherwise the
        // radio's app id must equal AuthenticationUtils.getLoggeInAppUserId exactly.
        return detail.getApps() == null || detail.getApps().getId() == null
                || detail.getApps().getId().equals(AuthenticationUtils.getLoggeInAppUserId(context));
    }

    private void showRoom(boolean withChat) {
        // Both fragments get this presenter so their rundown button can call back into showQueue.
        Fragment room = withChat
                ? LiveChatFragment.newInstance(radioId, playerRequest, this)
                : ShowsFragment.newInstance(radioId, playerRequest, this);
        // replace keeps a single room in frameRadio, so switching radio swaps it instead of
        // stacking.
        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameRadio, room)
                .commitAllowingStateLoss();
    }

    @Override
    public void showQueue() {
        // Before the first media id arrives there is no radio, and the button does nothing.
        if (radioId != null) showOverPlayer(RundownFragment.newInstance(radioId));
    }

    @Override
    public void onPlaybackStateChange(PlaybackStateCompat state) {
        if (context == null || state == null || state.getExtras() == null) return;
        // A missing flag counts as off and hides the timer.
        setupTimerView(state.getExtras().getBoolean(SvaraMediaPlayer.SLEEP_TIMER_ON, false));
    }

    @Override
    public void onCoverChange(String url) {
        if (context == null) return;
        Glide.with(context).load(url).into(imgCover);
    }

    @Override
    public void onTimer(long time) {
        tvTimer.setText(Strings.millisToString(time));
    }

    @Override
    void setupTimerView(boolean isActive) {
        // GONE rather than INVISIBLE, so the hidden timer takes no room in the header.
        tvTimer.setVisibility(isActive ? View.VISIBLE : View.GONE);
    }

    /**
     * A radio is followed from its profile, not from the player.
     */
    @Override
    void setBtnFavorite() {
    }

    /**
     * Queue, title, duration, progress and video events do not apply to a live radio, so these
     * overrides are left empty.
     */
    @Override
    public void onQueueChange(List<PlayableModel> queue) {
    }

    @Override
    public void onTitleChange(String title) {
    }

    @Override
    public void onDurationChange(long duration) {
    }

    @Override
    public void onProgress(long progress) {
    }

    @Override
    public void releaseVideo() {
    }
}
