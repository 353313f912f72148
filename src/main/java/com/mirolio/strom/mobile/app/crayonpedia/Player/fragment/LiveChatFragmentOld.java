/*
 * Shows the live chat room for the radio that is playing, next to small play, skip and share
 * controls. A LiveChat built in onCreate, with this fragment as its listener, owns the socket and
 * the chat, announcement and mention adapters that the three lists display, and calls back here to
 * pin messages, show the chat box and report loading. Once the view exists, the user's radio roles
 * are fetched at once and the radio detail after a delay from a resource integer. The detail sets
 * the restriction flags, then initChat clears the lists and opens the socket unless chat is
 * blocked. Player callbacks refresh the buttons and, when the media id changes, reset the flags
 * and fetch the detail for the new radio.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Gui.ChatRestrictionNotifFragment;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.ChatModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.MessageChatObject;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.SvaraMediaPlayer;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.socket.LiveChat;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.presenter.BasePlayerPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.SvaraPlayerListener;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.AccountCurrentRolesRadio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioApp;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AccountsService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioService;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.PinnedMessageDialog;
import com.mirolio.strom.mobile.app.crayonpedia.helper.share.Share;
import com.google.gson.Gson;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsResultListener;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveChatFragmentOld extends Fragment implements SvaraPlayerListener, LiveChat.LiveChatListener, QueryTokenReceiver, SuggestionsResultListener, SuggestionsVisibilityManager {

    /**
     * Host interface that supplies the activity, the media controller, the playing item and
     * listener registration; set by newInstance or, after recreation, cast from the activity.
     */
    PlayerFragmentRequest playerRequest;
    private RecyclerView rvChat;
    private MentionsEditText etChat;
    private View containerParticipants;
    private View containerPinnedChat;
    private View frameChatBox;
    private TextView tvPinnedChat;
    private ImageView btnShare;
    private ImageView btnPlayPause;
    private View btnNext;
    private View btnPrev;
    private View buffer;
    private View loading;
    private View noContent;
    private View notifyRestriction;
    /**
     * Built once in onCreate with a threshold of 40 and handed to the chat box's WordTokenizer in
     * onCreateView.
     */
    private WordTokenizerConfig tokenizerConfig;
    /**
     * Starts as the "id" argument and is replaced in onMetadataChange when the playing media id
     * differs; both the detail request and the socket use it.
     */
    String currentRadioId;
    BasePlayerPresenter playerPresenter;
    private LiveChat liveChat;
    /**
     * The only suggestions bucket: onQueryReceived returns it to the mentions library and the same
     * name goes back with the result.
     */
    private final static String BUCKET = "people-network";
    /**
     * Set from the role lookup in getUserStatus; the pinned message click opens the dialog only
     * while it is true.
     */
    private boolean isRadioEditor = false;
    /**
     * isChatBlock makes initChat stop before opening the socket; isSendChatBlock keeps the chat
     * box hidden even when LiveChat asks to show it. Restriction methods set both, and
     * onMetadataChange resets them to false for a new radio.
     */
    private Boolean isChatBlock = false,isSendChatBlock=false;

    /**
     * The radio id goes in the arguments; a fragment that the system recreates takes the request
     * from its activity and the presenter from the player fragment.
     */
    public static LiveChatFragmentOld newInstance(String radioId, PlayerFragmentRequest request, BasePlayerPresenter playerPresenter) {
        LiveChatFragmentOld svaraDescriptionFragment = new LiveChatFragmentOld();
        Bundle args = new Bundle();
        args.putString("id", radioId);
        svaraDescriptionFragment.setArguments(args);
        svaraDescriptionFragment.playerRequest = request;
        svaraDescriptionFragment.playerPresenter = playerPresenter;
        return svaraDescriptionFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle that newInstance sets, or this line throws.
        currentRadioId = getArguments().getString("id");
        // The cast needs the host activity to implement PlayerFragmentRequest.
        if (playerRequest == null) playerRequest = (PlayerFragmentRequest) getActivity();
        if (playerPresenter == null) playerPresenter = PlayerFragment.presenterOf(getParentFragmentManager());
        // LiveChat is created here, before onCreateView, because that method binds the lists to
        // its adapters.
        liveChat = new LiveChat(playerRequest.requestBaseActivity(), this);

        tokenizerConfig = new WordTokenizerConfig.Builder()
                .setThreshold(40)
                .build();
        // Paired with removeSvaraPlayerListener in onDestroy, so the player stops calling back
        // into a destroyed fragment.
        playerRequest.addSvaraPlayerListener(this);
        if (getContext() != null)
            if (AuthenticationUtils.isGuest(getContext())) {
                // Guests listen for the login event so the chat can reconnect with their new
                // session.
                LocalBroadcastManager.getInstance(getContext())
                        .registerReceiver(loginReceiver, new IntentFilter("svara-login-event"));
            }

    }

    @Override
    public void onDestroy() {
        playerRequest.removeSvaraPlayerListener(this);
        // A null rvChat is the signal that the radio detail callbacks and scrollingChat check
        // before touching views, so it is cleared before the socket is closed.
        rvChat = null;
        liveChat.disconnectSocket();
        // Static teardown on LiveChat, called after this instance's socket is closed.
        LiveChat.destroy();
        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_live_chat_old, container, false);
        rvChat = view.findViewById(R.id.rvChat);
        etChat = view.findViewById(R.id.etChat);
        containerParticipants = view.findViewById(R.id.containerParticipants);
        containerPinnedChat = view.findViewById(R.id.containerPinnedChat);
        frameChatBox = view.findViewById(R.id.frameChatBox);
        notifyRestriction = view.findViewById(R.id.notifyRestriction);
        tvPinnedChat = view.findViewById(R.id.tvPinnedChat);
        btnShare = view.findViewById(R.id.btnShare);
        btnPlayPause = view.findViewById(R.id.btnPlayPause);
        buffer = view.findViewById(R.id.buffer);
        btnNext = view.findViewById(R.id.btnNext);
        btnPrev = view.findViewById(R.id.btnPrev);
        loading = view.findViewById(R.id.loading);
        noContent = view.findViewById(R.id.noContent);

        View btnSend = view.findViewById(R.id.btnSend);
        View btnClose = view.findViewById(R.id.btnClose);
        View btnRundown = view.findViewById(R.id.btnRundown);
        View btnCloseParticipants = view.findViewById(R.id.btnCloseParticipants);

        RecyclerView rvParticipants = view.findViewById(R.id.rvParticipants);
        RecyclerView rvAnn = view.findViewById(R.id.rvAnn);

        // Reverse layout puts position 0 at the bottom, which is where scrollingChat returns when
        // it follows new messages.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
        rvChat.setLayoutManager(layoutManager);
        // The endless scroll listener is an inner class of the chat adapter and must share this
        // layout manager to track the visible positions.
        rvChat.addOnScrollListener(liveChat.getChatAdapter().new EndlessScrollListener(layoutManager));
        rvChat.setAdapter(liveChat.getChatAdapter());
        rvChat.setNestedScrollingEnabled(false);

        rvAnn.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true));
        rvAnn.setAdapter(liveChat.getAnnAdapter());
        rvAnn.setNestedScrollingEnabled(false);

        // Unlike the chat and announcement lists, the participant list runs top to bottom.
        rvParticipants.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvParticipants.setAdapter(liveChat.getAccountMentionAdapter());

        btnSend.setOnClickListener(onSendClick);
        etChat.setTokenizer(new WordTokenizer(tokenizerConfig));
        etChat.setQueryTokenReceiver(this);
        // This fragment serves as the query receiver and as the suggestions visibility manager, so
        // typed tokens reach onQueryReceived and the participants panel is shown through
        // displaySuggestions.
        etChat.setSuggestionsVisibilityManager(this);

        etChat.setHint("type a message...");
        btnPlayPause.setOnClickListener(onPlayPauseClick);
        btnClose.setOnClickListener(v -> playerRequest.requestBaseActivity().onBackPressed());
        btnRundown.setOnClickListener(v -> playerPresenter.showQueue());
        // Closing the participants panel only hides it; the adapter keeps its accounts until the
        // next query clears them.
        btnCloseParticipants.setOnClickListener(v -> displaySuggestions(false));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The role lookup starts at once, so isRadioEditor may be set before the socket opens.
        getUserStatus(currentRadioId);
        // The radio detail request, and with it the first initChat, waits for the
        // liveChatInDuration resource value in milliseconds.
        view.postDelayed(() -> LiveChatFragmentOld.this.getRadioDetail(),getContext().getResources().getInteger(R.integer.liveChatInDuration));
        // A recreated fragment waits for the controller's first state.
        if (playerRequest.getController() != null) setupActionButton(playerRequest.getController().getPlaybackState());
    }


    @Override
    public void onUpdatePinnedChat(String chat) {
        containerPinnedChat.setVisibility(View.VISIBLE);
        tvPinnedChat.setText(chat);
    }

    @Override
    public void onSetPinnedChatListener(ChatModel item) {
        // The listener captures this item; isRadioEditor is read at click time, so a role result
        // that arrives later still applies.
        containerPinnedChat.setOnClickListener(view -> {
            if (!isRadioEditor) {
                return;
            }
            PinnedMessageDialog pinnedMessageDialog = PinnedMessageDialog.newInstance(Parcels.wrap(ChatModel.class, item), null);
            pinnedMessageDialog.show(playerRequest.requestBaseActivity().getSupportFragmentManager(), "dialog");
        });
    }

    @Override
    public void onDeletePinnedChat() {
        containerPinnedChat.setVisibility(View.GONE);
        // Removing the listener stops a hidden pinned bar from opening the dialog for a message
        // that is gone.
        containerPinnedChat.setOnClickListener(null);
    }

    @Override
    public void onShowFrameChatBox() {
        // A read-only restriction keeps the box hidden even when the chat asks for it.
        if (!isSendChatBlock)
            frameChatBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void scrollingChat() {
        if (rvChat == null) {
            return;
        }
        int verticalScrollExtent = rvChat.computeVerticalScrollExtent();
        int verticalScrollOffset = rvChat.computeVerticalScrollOffset();
        // Gap between the bottom of the visible window and the end of the scroll range. Example:
        // range 5000, extent 1200, offset 3700 gives 100, which is under 200, so the list scrolls
        // to position 0. A larger gap means the user is reading older messages and is not moved.
        int shouldScrolling = rvChat.computeVerticalScrollRange() - (verticalScrollExtent + verticalScrollOffset);
        if (shouldScrolling < 200) {
            rvChat.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onReplayClick(String username) {
        Editable text = etChat.getText();
        // A space separates the mention from text already typed.
        if (text.length() > 0)
            text.append(" ");
        SpannableString spannableString = new SpannableString(
                "@" + username
        );
        // The colour span covers the "@" and the name, so its end is username.length() + 1; for
        // "ana" it runs from 0 to 4.
        spannableString.setSpan(new ForegroundColorSpan(Color.rgb(46, 141, 215)), 0,
                username.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(spannableString);
        // The trailing space, together with the exclusive span flags, keeps later typing out of
        // the coloured span.
        text.append(" ");
        etChat.setText(text);
        // Puts the cursor at the end so the user can keep typing after the mention.
        etChat.setSelection(etChat.getText().length());
    }

    @Override
    public void onParticipantsClick(Account account) {
        etChat.insertMention(account);
    }

    @Override
    public void onChatLoaded(boolean empty) {
        // Loading can be reported before the layout exists; a null view means there is nothing to
        // update.
        if (loading == null)
            return;
        loading.setVisibility(View.GONE);
        // The empty state is shown only when the load returns nothing; onMessage and a send hide
        // it again.
        if (empty)
            noContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMessage() {
        noContent.setVisibility(View.GONE);
    }

    private void initChat() {
        // Both lists and the pinned bar are cleared, and any open socket is closed, before the
        // block check. A blocked radio therefore ends with empty lists and no connection, and an
        // unblocked one reconnects from a clean state.
        liveChat.getChatAdapter().clearAll();
        liveChat.getAnnAdapter().clearAll();
        onDeletePinnedChat();
        liveChat.disconnectSocket();
        if (isChatBlock)
            return;
        liveChat.initSocket(currentRadioId);
    }


    @Override
    public void onReceiveSuggestionsResult(@NonNull SuggestionsResult result, @NonNull String bucket) {
        List<? extends Suggestible> suggestions = result.getSuggestions();
        if (result.getSuggestions() != null) {
            // The unchecked cast matches onQueryReceived, which builds every result from a
            // List<Account>; the adapter was cleared when the query began, so it holds only these
            // accounts.
            liveChat.getAccountMentionAdapter().add((List<Account>) result.getSuggestions());
        }
        // The panel opens only for a non-empty list; a null body or no matches hides it.
        displaySuggestions(suggestions != null && suggestions.size() > 0);
    }

    @Override
    public void displaySuggestions(boolean display) {
        if (display) {
            containerParticipants.setVisibility(View.VISIBLE);
        } else {
            containerParticipants.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isDisplayingSuggestions() {
        return containerParticipants.getVisibility() == View.VISIBLE;
    }

    @NonNull
    @Override
    public List<String> onQueryReceived(@NonNull QueryToken queryToken) {
        // Old suggestions are cleared before the request so stale names do not show while the new
        // ones load.
        liveChat.getAccountMentionAdapter().clearAll();
        List<String> buckets = Collections.singletonList(BUCKET);
        // Participants are looked up by the player's playing id, not by currentRadioId, and
        // filtered by the token's keywords.
        ServiceGenerator.createServiceWithAuth(RadioService.class, getContext()).getRoomParticipants(playerRequest.getPlayingId(), queryToken.getKeywords()).enqueue(new Callback<List<Account>>() {
            @Override
            public void onResponse(Call<List<Account>> call, Response<List<Account>> response) {
                List<Account> accounts = response.body();
                Log.e("onQueryReceived", "onResponse: " + new Gson().toJson(response.body()));
                // A non-successful response has a null body, which reaches
                // onReceiveSuggestionsResult as null suggestions and hides the panel.
                SuggestionsResult result = new SuggestionsResult(queryToken, accounts);
                onReceiveSuggestionsResult(result, BUCKET);
            }

            // A failed request leaves the panel as it was, with the adapter already cleared.
            @Override
            public void onFailure(Call<List<Account>> call, Throwable t) {
            }
        });
        // The bucket list is returned right away; the result follows asynchronously under the same
        // bucket name.
        return buckets;
    }

    private void getRadioDetail() {
        ServiceGenerator.createServiceWithAuth(RadioService.class,getContext()).getRadioApp(currentRadioId).enqueue(new Callback<RadioApp>() {
            @Override
            public void onResponse(Call<RadioApp> call, Response<RadioApp> response) {
                // The view may be gone by the time the response arrives; rvChat is set in
                // onCreateView and cleared in onDestroy, so null here means no layout to update.
                if (rvChat==null)
                    return;
                // A non-successful response skips the restriction setup but still reaches initChat
                // with the current flags.
                if (response.isSuccessful()) {
                    RadioApp radioApp = response.body();
                    // A successful response with no body returns here, before initChat, so the
                    // socket is not started.
                    if(radioApp==null)
                        return;
                    setUpRestrictionChat(radioApp);
                }
                initChat();
            }

            @Override
            public void onFailure(Call<RadioApp> call, Throwable t) {
                if (rvChat==null)
                    return;
                // On a network failure the chat starts with whatever restriction flags are already
                // set.
                initChat();
            }
        });
    }

    private void setUpRestrictionChat(RadioApp radioApp) {
        if (getContext()==null)
            return;
        // A null enableChat, or a value other than "appOnly" and "off", leaves the flags as they
        // were.
        if (radioApp.getEnableChat() != null) {
            switch (radioApp.getEnableChat()) {
                case "appOnly":
                    // The app-only rule applies only when the radio belongs to an app whose id
                    // differs from the logged-in app user id; matching users, or a radio with no
                    // app or read setting, get no restriction.
                    if (radioApp.getEnableChatRead() != null && radioApp.getApps() != null && radioApp.getApps().getId() != null && !radioApp.getApps().getId().equals(AuthenticationUtils.getLoggeInAppUserId(getContext()))) {
                        String appUrl = radioApp.getApps().getExternalUrl() != null ? radioApp.getApps().getExternalUrl().getAndroid() : null;
                        // "off" blocks the chat entirely and "readOnly" keeps reading but hides
                        // sending; other values change nothing.
                        switch (radioApp.getEnableChatRead()) {
                            case "off":
                                doOffRestriction(radioApp.getName(), radioApp.getApps().getName(), appUrl);
                                break;
                            case "readOnly":
                                doReadOnlyRestriction(radioApp.getName(), radioApp.getApps().getName(), appUrl);
                                break;
                        }
                    }
                    break;
                case "off":
                    // The general "off" setting blocks the chat without showing the restriction
                    // notice.
                    doOffRestriction();
                    break;
            }
        }

    }

    private void doReadOnlyRestriction(String radioName, String appName, String appUrl) {
        showChatRestrictionNotifyView(radioName, appName, appUrl);
        // Read-only leaves isChatBlock false, so the initChat that follows still connects the
        // socket.
        isChatBlock = false;
        isSendChatBlock = true;
        // INVISIBLE hides the chat box but keeps its layout space.
        frameChatBox.setVisibility(View.INVISIBLE);
    }

    private void doOffRestriction(String radioName, String appName, String appUrl) {
        // The socket is closed at once; the initChat that follows also closes it and then stops on
        // isChatBlock.
        liveChat.disconnectSocket();
        showChatRestrictionNotifyView(radioName, appName, appUrl);
        isChatBlock = true;
        containerPinnedChat.setVisibility(View.GONE);
        frameChatBox.setVisibility(View.GONE);
    }

    private void doOffRestriction() {
        liveChat.disconnectSocket();
        isChatBlock = true;
        containerPinnedChat.setVisibility(View.GONE);
        frameChatBox.setVisibility(View.GONE);
    }

    private void showChatRestrictionNotifyView(String radioName, String appName, String appUrl) {
        // Requires a controller with metadata; the playing type comes from its
        // "svara.playing.type" string.
        String type = playerRequest.getController().getMetadata().getString("svara.playing.type");
        // No notice is placed while an ad plays or when nothing is playing.
        if (!type.equals("svara.ads")&&playerRequest.getPlaying()!=null) {
            // The notice fragment needs the radio name, app name and a non-empty Android URL, and
            // it replaces whatever sits in the notifyRestriction container.
            if (notifyRestriction!=null&&radioName!=null && appName!=null && appUrl!=null && !appUrl.equals("")) {
                playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction().replace(notifyRestriction.getId(), ChatRestrictionNotifFragment.newInstance(radioName, appName, appUrl)).commit();
            }
            if (type.equals("svara.ads"))
                removeChatRestrictionNotifyView();
        }
    }

    private void removeChatRestrictionNotifyView() {
        // Looks up the fragment placed in the notice container; when none is there, there is
        // nothing to remove.
        Fragment fragment = playerRequest.requestBaseActivity().getSupportFragmentManager().findFragmentById(notifyRestriction.getId());
        if (fragment == null)
            return;
        playerRequest.requestBaseActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered only for guests in onCreate; after login the lists are cleared and the
            // socket reconnects under the current flags.
            initChat();
        }
    };

    private void getUserStatus(String radioId) {
        if (getContext()==null)
            return;
        // Roles are requested for the logged-in user id and the given radio id.
        ServiceGenerator.createServiceWithAuth(AccountsService.class, getContext()).getCurrentRadioRoles(AuthenticationUtils.getLoggeInUserId(getContext()), radioId).enqueue(new Callback<AccountCurrentRolesRadio>() {
            @Override
            public void onResponse(Call<AccountCurrentRolesRadio> call, Response<AccountCurrentRolesRadio> response) {
                if (response.isSuccessful()) {
                    AccountCurrentRolesRadio currentRolesRadio = response.body();
                    if (currentRolesRadio==null)
                        return;
                    // Editor status comes from the admin flag or from any role named "radioadmin";
                    // for roles ["moderator", "radioadmin"] the loop sets it to true.
                    if (currentRolesRadio.getAdmin()) {
                        isRadioEditor = true;
                    } else {
                        isRadioEditor = false;
                        if (currentRolesRadio.getRolesName().size() > 0) {
                            for (int i = 0; i < currentRolesRadio.getRolesName().size(); i++) {
                                if (currentRolesRadio.getRolesName().get(i).equals("radioadmin")) {
                                    isRadioEditor = true;
                                }
                            }
                        } else {
                            isRadioEditor = false;
                        }
                    }
                    // LiveChat learns the role only after a successful response with a body; a
                    // failure leaves both values unchanged.
                    liveChat.setRadioEditorRole(isRadioEditor);
                }
            }

            @Override
            public void onFailure(Call<AccountCurrentRolesRadio> call, Throwable t) {
            }
        });
    }

    private void setupActionButton(PlaybackStateCompat state) {
        if (getContext()==null)
            return;
        // While buffering, the button is made INVISIBLE so the spinner takes its place without
        // shifting the layout.
        if (state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            btnPlayPause.setVisibility(View.INVISIBLE);
            buffer.setVisibility(View.VISIBLE);
        } else {
            buffer.setVisibility(View.GONE);
            btnPlayPause.setVisibility(View.VISIBLE);
            // A playing stream shows the stop icon because the play/pause click stops rather than
            // pauses.
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                Glide.with(btnPlayPause).load(R.drawable.ic_stop_player).into(btnPlayPause);
            } else {
                Glide.with(btnPlayPause).load(R.drawable.ic_play_player).into(btnPlayPause);
            }
        }
        Bundle bundle = state.getExtras();
        // Without extras, the skip buttons and the share listener are left as they were.
        if (bundle == null) {
            return;
        }
        // A missing lock flag reads as false, which means unlocked.
        setNextButton(bundle.getBoolean(SvaraMediaPlayer.NEXT_LOCK, false));
        setPrevButton(bundle.getBoolean(SvaraMediaPlayer.PREV_LOCK, false));
        // The share listener is attached on each state update, and onMetadataChange attaches it
        // too.
        btnShare.setOnClickListener(onShareCLick);
    }

    private View.OnClickListener onShareCLick = view -> {
        // Nothing is shared while no item is playing; the content type comes from the playing
        // item, while the title and id come from the controller metadata.
        if (playerRequest.getPlaying() == null) {
            return;
        }
        MediaMetadataCompat metadata = playerRequest.getController().getMetadata();
        String type = playerRequest.getPlaying().getContentTypeString();
        String title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        String id = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The text is the share reason for the type followed by the title, then a new line with
        // the base share URL, type, "/", id, "?" and the app source; for type "radio" and id "r1"
        // the link part ends in "radio/r1?" plus the source.
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                Util.getShareReason(type) + title
                        + "\n"
                        + AuthenticationUtils.getBaseShareUrl()
                        + type + "/" + id +
                        "?" + Share.getAppSource(getContext())
        );

        sendIntent.setType("text/plain");
        playerRequest.requestBaseActivity().startActivity(sendIntent);
    };

    @Override
    public void onMetadataChange(MediaMetadataCompat metadata) {
        // Roles are fetched again on every metadata change, even when the radio is the same.
        getUserStatus(metadata.getDescription().getMediaId());
        // Metadata for the same radio stops here, so the chat does not reconnect.
        if (currentRadioId.equals(metadata.getDescription().getMediaId())) {
            return;
        }
        currentRadioId = metadata.getDescription().getMediaId();
        // The chat box is hidden and both flags reset before the new detail arrives, and that
        // detail decides the restriction again; unlike the first load, there is no delay.
        frameChatBox.setVisibility(View.GONE);
        isChatBlock = false;
        isSendChatBlock = false;
        getRadioDetail();
        btnShare.setOnClickListener(onShareCLick);

    }

    @Override
    public void onPlaybackStateChange(PlaybackStateCompat state) {
        // Every playback state update goes through the same button setup used in onViewCreated.
        setupActionButton(state);
    }

    /**
     * This callback and the media, queue and chat callbacks below take no action in this fragment.
     */
    @Override
    public void releaseVideo() {

    }

    //  Listener Control Media
    public void onDurationChange(long duration) {
    }

    public void onProgress(long progress) {
    }

    public void onTitleChange(String title) {
    }

    public void onCoverChange(String imageUrl) {

    }

    public void onQueueChange(List<PlayableModel> queue) {
    }

    @Override
    public void onNotifyChatters(@Nullable String desc) {
    }

    @Override
    public void onDeleteChat(MessageChatObject m) {

    }

    @Override
    public void onUpdateChat(MessageChatObject m) {
    }

    private View.OnClickListener onSendClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getContext()==null)
                return;
            // Empty text is ignored.
            if (etChat.getText().length() >= 1) {
                if (AuthenticationUtils.isGuest(getContext())) {
                    // A guest goes to login with the typed text still in the box.
                    AuthenticationUtils.goLogin(playerRequest.requestBaseActivity());
                    return;
                }
                liveChat.sendMessage(etChat.getText().toString());
                // The box is cleared and the empty state hidden as soon as the message is handed
                // to LiveChat.
                etChat.setText("");
                noContent.setVisibility(View.GONE);
            }
        }
    };

    private void setNextButton(boolean isLock) {
        if (isLock) {
            // A lock dims the button to 30% and removes its listener, so taps do nothing until an
            // unlocked state comes in.
            btnNext.setAlpha(0.3f);
            btnNext.setOnClickListener(null);
        } else {
            btnNext.setAlpha(1f);
            btnNext.setOnClickListener(onNextClick);
        }
    }

    private void setPrevButton(boolean isLock) {
        if (isLock) {
            // Same rule as the next button: a lock dims the button to 30% and drops its listener.
            btnPrev.setAlpha(0.3f);
            btnPrev.setOnClickListener(null);
        } else {
            btnPrev.setAlpha(1f);
            btnPrev.setOnClickListener(onPreviousClick);
        }
    }

    private View.OnClickListener onPlayPauseClick = view -> {
        // Before the controller connects, the click does nothing.
        if (playerRequest.getController() == null) {
            return;
        }
        if (playerRequest.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
            // A playing stream is stopped rather than paused; any other state, including paused or
            // stopped, starts playback.
            playerRequest.getController().getTransportControls().stop();
        } else {
            playerRequest.getController().getTransportControls().play();
        }
    };

    private View.OnClickListener onNextClick = view -> {
        // Skip clicks are ignored until a controller is available.
        if (playerRequest.getController() == null) {
            return;
        }
        playerRequest.getController().getTransportControls().skipToNext();
    };

    private View.OnClickListener onPreviousClick = view -> {
        // Same guard as the next button.
        if (playerRequest.getController() == null) {
            return;
        }
        playerRequest.getController().getTransportControls().skipToPrevious();
    };
}
