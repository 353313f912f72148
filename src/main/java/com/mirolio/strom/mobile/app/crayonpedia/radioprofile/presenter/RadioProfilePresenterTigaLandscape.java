/*
 * Drives a landscape radio profile screen. Two constructors pick a radio, either by id or from a
 * list position, and immediately request its shows, hosts, contents and curation pages.
 * onCreateView inflates the layout once, attaches the lists to their adapters, and then starts the
 * favorite, radio-data and subscription checks. Radio details arrive later through updateView,
 * which fills in the text, cover art, info rows and click handlers, and reveals the gated content
 * only when a subscription exists. The play button either starts or stops playback depending on
 * the player's current id and state, and onPlaybackStateChange keeps the button's icon in step.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.presenter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.PlayerFragment;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.admob.AdmobHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.classRoom.ClassRoom;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Show;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.favorites.RadioFavorite;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioService;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.ActionDialog;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.InfoAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioInfoModel;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioProfileFragment;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.ShowsAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.moreinfo.RadioMoreInfoFragment;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.rundown.RundownFragment;
import com.google.android.gms.ads.AdView;

import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RadioProfilePresenterTigaLandscape extends BaseRadioProfilePresenter {

    /**
     * Passed, together with the activity, to the ShowsAdapter that both constructors create.
     */
    private static final int NB_SHOWS_PREVIEW = 5;

    private ShowsAdapter showsAdapter;

    private RadioService radioService;

    private RadioProfileFragment.RadioProfileCallback radioProfileCallback;

    private PlayerFragmentRequest playerRequest;

    private CurationAdapter curationAdapter;

    private RecyclerView rvInfo, rvHost, rvShows, rvContent;

    private ImageView imageHeader, btnPlay, btnShare, btnFollow, btnPlayVideo, btnMore;

    private TextView tvRadioName, tvFrequency, tvNoHostInfo, tvNoShowInfo, tvNoContentInfo;

    private Button btnStayTune;

    private View btnMoreHosts, btnMoreShows, btnMoreContents;

    private View containerInfo;

    private View containerHost;

    private View containerShows;

    private View containerContent;

    /**
     * Only switchTuneButton sets this, and it does so after a server answer or check, so the
     * stay-tune click picks between subscribe and unSubscribe from the last confirmed state.
     */
    private boolean isSubscribe = false;

    private View contentContainer, actionContainer;

    private View tvPrivateInfo;

    /**
     * The service and both adapters are created before the requests run, because getCuration reads
     * radioService and curationAdapter the moment it is called.
     */
    public RadioProfilePresenterTigaLandscape(PlayerFragmentRequest playerRequest, RadioProfileFragment.RadioProfileCallback radioProfile, String radioId) {
        super(radioProfile, radioId);

        radioService = ServiceGenerator.createServiceWithAuth(RadioService.class, radioProfile.getBaseActivity());
        showsAdapter = new ShowsAdapter(radioProfile.getBaseActivity(),NB_SHOWS_PREVIEW);
        curationAdapter = new CurationAdapter(radioProfile.getBaseActivity());

        this.radioProfileCallback = radioProfile;
        this.playerRequest = playerRequest;


        // The shows, hosts, contents and curation pages are requested before any view exists. Their
        // results fill the adapters, which are attached to the lists later in onCreateView.
        getShows();

        getHost();

        getRadioContent();

        getCuration();
    }

    /**
     * The radio id is read from playables at position, so an out-of-range position throws before
     * anything else runs; the list and position also go to the superclass constructor.
     */
    public RadioProfilePresenterTigaLandscape(PlayerFragmentRequest playerRequest, RadioProfileFragment.RadioProfileCallback radioProfile, List<PlayableModel> playables, int position) {
        super(radioProfile, playables.get(position).getRadioId(), playables, position);

        radioService = ServiceGenerator.createServiceWithAuth(RadioService.class, radioProfile.getBaseActivity());
        showsAdapter = new ShowsAdapter(radioProfile.getBaseActivity(),NB_SHOWS_PREVIEW);
        curationAdapter = new CurationAdapter(radioProfile.getBaseActivity());

        this.radioProfileCallback = radioProfile;
        this.playerRequest = playerRequest;


        // The requests run in the same order as in the id constructor, after the service and
        // adapters exist.
        getShows();

        getHost();

        getRadioContent();

        getCuration();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {

        // The inflated view is cached, so a second call returns it unchanged and skips all of the
        // setup and checks below.
        if (view != null)
            return view;

        view = inflater.inflate(R.layout.fragment_radio_profile3_landscape, container, false);

        //Curation Pages
        RecyclerView rvCuration = (RecyclerView) view.findViewById(R.id.rv_curation);
        rvCuration.setLayoutManager(new LinearLayoutManager(playerRequest.requestBaseActivity()));
        // The constructor's curation request may already have filled curationAdapter; attaching
        // the adapter here makes those pages visible.
        rvCuration.setAdapter(curationAdapter);
        rvCuration.setNestedScrollingEnabled(false);

        //Info
        rvInfo = (RecyclerView) view.findViewById(R.id.rv_info);
        rvShows = (RecyclerView) view.findViewById(R.id.rv_shows);
        rvHost = (RecyclerView) view.findViewById(R.id.rv_host);
        rvContent = (RecyclerView) view.findViewById(R.id.rv_contents);

        contentContainer = view.findViewById(R.id.contentContainer);
        actionContainer = view.findViewById(R.id.contentAction);

        tvPrivateInfo = view.findViewById(R.id.tvPrivateInfo);

        // Info rows use a two-column grid; this list has no adapter until renderRadioInfo runs
        // with radio data.
        rvInfo.setLayoutManager(new GridLayoutManager(playerRequest.requestBaseActivity(), 2, GridLayoutManager.VERTICAL, false));
        rvInfo.setNestedScrollingEnabled(false);

        rvShows.setLayoutManager(new LinearLayoutManager(playerRequest.requestBaseActivity()));
        rvShows.setAdapter(showsAdapter);
        rvShows.setNestedScrollingEnabled(false);

        rvHost.setLayoutManager(new LinearLayoutManager(playerRequest.requestBaseActivity(), RecyclerView.HORIZONTAL, false));
        // The host list scrolls horizontally, while the shows and contents lists stack vertically.
        rvHost.setAdapter(featuredHostAdapter);
        rvHost.setNestedScrollingEnabled(false);

        rvContent.setLayoutManager(new LinearLayoutManager(playerRequest.requestBaseActivity()));
        rvContent.setAdapter(radioContentAdapter);
        rvContent.setNestedScrollingEnabled(false);

        imageHeader = (ImageView) view.findViewById(R.id.img_cover_art);
        tvRadioName = (TextView) view.findViewById(R.id.tv_radio_name);
        tvFrequency = (TextView) view.findViewById(R.id.tv_frequency);
        btnMore = (ImageView) view.findViewById(R.id.btnMore);

        btnPlay = (ImageView) view.findViewById(R.id.btn_play);

        btnPlayVideo = (ImageView) view.findViewById(R.id.btnPlayVideo);
        btnShare = (ImageView) view.findViewById(R.id.btn_share);

        containerShows =  view.findViewById(R.id.containerShows);
        containerHost =  view.findViewById(R.id.containerHost);
        containerContent = view.findViewById(R.id.containerContents);
        containerInfo = view.findViewById(R.id.container_radio_info);

        tvNoHostInfo = (TextView) view.findViewById(R.id.tv_host_noinfo);
        tvNoShowInfo = (TextView) view.findViewById(R.id.tv_shows_noinfo);
        tvNoContentInfo = (TextView) view.findViewById(R.id.tv_content_noinfo);
        btnStayTune = (Button) view.findViewById(R.id.btnStayTune);

        ((TextView)view.findViewById(R.id.text_social)).setTypeface(null, Typeface.BOLD);
        ((TextView)view.findViewById(R.id.text_host)).setTypeface(null, Typeface.BOLD);
        ((TextView)view.findViewById(R.id.text_show)).setTypeface(null, Typeface.BOLD);
        ((TextView)view.findViewById(R.id.text_podcast)).setTypeface(null, Typeface.BOLD);

        btnMoreHosts = view.findViewById(R.id.btn_more_hosts);
        btnMoreShows = view.findViewById(R.id.btn_more_shows);
        btnMoreContents = view.findViewById(R.id.btn_more_contents);

        AdView adView = (AdView) view.findViewById(R.id.adView);
        // The banner ad is requested as soon as the view is built, without waiting for radio data.
        AdmobHelper.getAds(adView);


        btnFollow = (ImageView)view.findViewById(R.id.btn_follow);
        // btn_share is looked up a second time here and resolves to the same view as the earlier
        // lookup.
        btnShare = (ImageView)view.findViewById(R.id.btn_share);
        ImageView btnBack = (ImageView) view.findViewById(R.id.btnBack);
        // Back is passed on to the activity's own back handling.
        btnBack.setOnClickListener(v -> {
            radioProfileCallback.getBaseActivity().onBackPressed();
        });

        // The follow icon is painted from the current isFavored value; this has no effect before
        // btnFollow is assigned just above.
        setBtnFavorite();

        checkFavorite();
        getRadioData();
        // The callback of checkStayTune writes to btnStayTune, so this call must come after that
        // button is looked up.
        checkStayTune();

        // The player is asked for its state only when something is loaded; a null or empty playing
        // id skips the request.
        if (playerRequest.getPlayingId()!= null && !playerRequest.getPlayingId().equals("")){
            playerRequest.requestPlayerState();
        }

        // Starts with the gated content, stay-tune button, more button and actions hidden, leaving
        // the private notice as the layout sets it; updateView reveals the right parts later.
        showHideContent(false,false, null);

        return this.view;
    }

    @Override
    public void setBtnFavorite() {

        // Favorite results can arrive before onCreateView, when btnFollow is still null; in that
        // case the icon is painted during onCreateView instead.
        if (btnFollow == null)
            return;

        if (isFavored)
            btnFollow.setImageResource(R.drawable.ic_favorite_black_18dp);
        else
            btnFollow.setImageResource(R.drawable.ic_favorite_border_black_24dp);
    }


    /**
     * Will update the view with the specified radio
     */
    @Override
    public void updateView(Radio radio, boolean hasSubscription, ClassRoom classRoom) {
        // tvRadioName doubles as the test that the view exists, so radio data arriving before
        // onCreateView is ignored here.
        if (radio != null && tvRadioName != null) {

            tvRadioName.setText(radio.getName());
            // Joins three fields; for example "98.7", "FM" and "Town" give "98.7 FM  Town", with
            // two spaces before the city.
            String frequency = radio.getFrequency() + " " + radio.getBand() + "  " + radio.getCity();
            tvFrequency.setText(frequency);

            // Visibility is set in both directions, so a view that is updated again follows the
            // latest radio.
            if (radio.isHidePodcast()) {
                containerContent.setVisibility(View.GONE);
            } else {
                containerContent.setVisibility(View.VISIBLE);
            }

            String coverImage = radio.getCoverImageExtraLargeTransparent();
            PlaceholderUtil.into(imageHeader.getContext(), radio.getPlaceholderTransparent(),coverImage, imageHeader);

            // The play listener is attached only at this point, and it also returns early while
            // radio is null.
            btnPlay.setOnClickListener(onBtnPlayPauseClick);

            // getKind() must not be null here, or equals throws; a kind of "tv" hides the separate
            // video button.
            setupVideoButton(radio.getVideoUrl(), radio.getKind().equals("tv"));
            btnShare.setOnClickListener(v -> Share(radio));

            // Follow/unfollow clicked
            btnFollow.setOnClickListener(v -> {
                // isFavored is read at click time, so the choice follows whatever the favorite
                // calls set most recently.
                if (isFavored)
                    removeFromFavorite();
                else
                    addToFavorite();
            });

            // isSubscribe changes only once the server answers, through switchTuneButton, not at
            // the moment of the tap.
            btnStayTune.setOnClickListener(v -> {
                if (isSubscribe)
                    unSubscribe();
                else
                    subscribe();
            });

            btnMoreShows.setOnClickListener(v -> {
                // The more-shows page receives the shows the adapter holds at click time, along
                // with the radio's section title.
                goMoreInfo(RadioMoreInfoFragment.newMoreShowsInstance(showsAdapter.getAll(), radio.getProgramSectionTitle()));
            });

            btnMoreHosts.setOnClickListener(v -> {
                goMoreInfo(RadioMoreInfoFragment.newMoreHostsInstance(featuredHostAdapter.getAll(), radio.getDjSectionTitle()));
            });

            btnMoreContents.setOnClickListener(v -> {
                // Only the radio id and title go to the contents page, whereas the shows and hosts
                // pages receive their adapter items.
                goMoreInfo(RadioMoreInfoFragment.newMoreContentsInstance(radioId, radio.getPodcastSectionTitle()));
            });

            btnMore.setOnClickListener(v -> {
                // Parcels.wrap makes the radio Parcelable so it can be handed to ActionDialog.
                ActionDialog.newInstance(4, Parcels.wrap(radio)).show(radioProfileCallback.getBaseActivity().getSupportFragmentManager(), "dialog");
            });

            imageHeader.setOnClickListener(v -> {

                // The activity may be gone by the time the header is tapped; if so, the rundown
                // fragment is not started.
                if (radioProfileCallback.getBaseActivity() == null)
                    return;

                radioProfileCallback.getBaseActivity().startFragment(RundownFragment.newInstance(radioId, radio.getName()));
            });

            renderRadioInfo(radio);

            // Runs last, so the gated content appears only with a subscription; without one, the
            // private notice is shown, because showPrivateInfo is true here.
            showHideContent(hasSubscription, true, classRoom);
        }
    }

    /**
     * A new InfoAdapter replaces the old one on each call, so rows from an earlier radio do not
     * carry over.
     */
    private void renderRadioInfo(Radio radio) {
        InfoAdapter adapter = new InfoAdapter(radioProfileCallback.getBaseActivity(), radio.getName());

        rvInfo.setAdapter(adapter);

        // Each row needs its show flag on and a value that is not null, not empty and not exactly
        // one space; for example, a website of " " is skipped but "  " is kept. The phone row gets
        // no link.
        if (radio.isPhoneLiveShowEnable() && radio.getPhoneLive() != null && !radio.getPhoneLive().isEmpty() && !radio.getPhoneLive().equals(" "))
            adapter.add(new RadioInfoModel(radio.getPhoneLive(), null, R.drawable.ic_phone_android_black));

        if (radio.isWebsiteShowEnable() && radio.getWebsite() != null && !radio.getWebsite().isEmpty()  && !radio.getWebsite().equals(" "))
            adapter.add(new RadioInfoModel(radio.getWebsite(), radio.getWebsite(),R.drawable.ic_web_black));

        if (radio.isFacebookShowEnable() && radio.getFacebookPageName() != null && !radio.getFacebookPageName().isEmpty()  && !radio.getFacebookPageName().equals(" "))
            adapter.add(new RadioInfoModel(radio.getFacebookPageName(), radio.getFacebookPageUrl(),R.drawable.facebook));

        if (radio.isYoutubeShowEnable() && radio.getYoutubeId() != null && !radio.getYoutubeId().isEmpty()  && !radio.getYoutubeId().equals(" "))
            adapter.add(new RadioInfoModel(radio.getYoutubeId(), radio.getYoutubeUrl(),R.drawable.youtube));

        if (radio.isTwitterShowEnable() && radio.getTwitterId() != null && !radio.getTwitterId().isEmpty()  && !radio.getTwitterId().equals(" "))
            adapter.add(new RadioInfoModel(radio.getTwitterId(), radio.getTwitterUrl(),R.drawable.twitter));

        if (radio.isInstagramShowEnable() && radio.getInstagramId() != null && !radio.getInstagramId().isEmpty() && !radio.getInstagramId().equals(" "))
            adapter.add(new RadioInfoModel(radio.getInstagramId(), radio.getInstagramUrl(),R.drawable.instagram));

        // The container is only ever made visible here; with no rows, its visibility is left
        // untouched.
        if (!adapter.getAll().isEmpty())
            containerInfo.setVisibility(View.VISIBLE);
    }


    @Override
    public void onShowResponse(List<Show> shows) {

        // Shows that arrive before onCreateView still land in the adapter and appear once rvShows
        // is attached to it.
        if (showsAdapter == null)
            return;

        showsAdapter.add(shows);

    }

    @Override
    public void disableHost(){
        // Hides the whole hosts section, including the no-info text; it relies on views assigned
        // in onCreateView.
        rvHost.setVisibility(View.GONE);
        tvNoHostInfo.setVisibility(View.GONE);
        containerHost.setVisibility(View.GONE);
    }

    @Override
    public void disableShow(){
        // Hides the shows section, its no-info text and its list; it relies on views assigned in
        // onCreateView.
        containerShows.setVisibility(View.GONE);
        tvNoShowInfo.setVisibility(View.GONE);
        rvShows.setVisibility(View.GONE);
    }

    @Override
    public void disableContent() {
        // Same as for hosts and shows, applied to the contents section and its no-info text.
        containerContent.setVisibility(View.GONE);
        tvNoContentInfo.setVisibility(View.GONE);
        rvContent.setVisibility(View.GONE);
    }

    private void unSubscribe(){
        // The button flips to off on any HTTP response, including error codes, because Retrofit
        // calls onResponse for those too; a network failure leaves it unchanged.
        favoritesService.unsubscribe(radioId, false).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                switchTuneButton(false);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    private void subscribe(){
        // Mirrors unSubscribe: any HTTP response turns the button on, and a failure leaves the
        // button and isSubscribe as they were.
        favoritesService.subscribe(radioId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                switchTuneButton(true);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Returns before touching isSubscribe when the activity is gone, so the flag keeps its old
     * value and the button is not repainted.
     */
    private void switchTuneButton(boolean on){
        if (radioProfileCallback.getBaseActivity() == null)
            return;

        if (on){
            btnStayTune.setBackgroundResource(R.drawable.button_fill_rounded_white);
            // "On" uses a white filled background with the theme's primary colour as text; the
            // colour is resolved from the activity, which is why the guard above is needed.
            btnStayTune.setTextColor(ThemeHelper.getColorAttr(radioProfileCallback.getBaseActivity(), R.attr.colorPrimary));
            btnStayTune.setText(R.string.stay_tuned_caps);
        } else {
            btnStayTune.setBackgroundResource(R.drawable.button_fill_rounded_primary);
            btnStayTune.setTextColor(Color.WHITE);
            btnStayTune.setText(R.string.stay_tune_caps);
        }

        isSubscribe = on;
    }

    private void checkStayTune(){
        // A null body, which Retrofit gives for any non-2xx answer, or a network failure both show
        // the button as off; otherwise the body's subscribed flag decides.
        favoritesService.isRadioFavored(radioId).enqueue(new Callback<RadioFavorite>() {
            @Override
            public void onResponse(Call<RadioFavorite> call, Response<RadioFavorite> response) {
                if (response.body() != null){
                    switchTuneButton(response.body().isSubscribed());
                } else {
                    switchTuneButton(false);
                }
            }

            @Override
            public void onFailure(Call<RadioFavorite> call, Throwable t) {
                switchTuneButton(false);
            }
        });
    }

    private void getCuration(){

        // Runs from the constructor, so the curation options are taken from the callback's
        // activity rather than from any view.
        radioService.getCurationPages(radioId, AuthenticationUtils.getCurationOption(radioProfileCallback.getBaseActivity())).enqueue(new Callback<List<CurationPagesMetadata>>() {
            @Override
            public void onResponse(Call<List<CurationPagesMetadata>> call, Response<List<CurationPagesMetadata>> response) {

                // Only successful answers are added; a failure leaves the curation list as it was.
                if (response.isSuccessful()){
                    curationAdapter.add(response.body());
                }

            }

            @Override
            public void onFailure(Call<List<CurationPagesMetadata>> call, Throwable t) {

            }
        });
    }

    /**
     * Reads the radio field at click time, so taps before the radio data loads do nothing.
     */
    private View.OnClickListener onBtnPlayPauseClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (radio == null)
                return;

            // The assignment inside the condition stores in showPlayerOnNewPlay whether the
            // radio's kind is "tv", and that same value picks the branch; a tv radio always starts
            // playing and never stops.
            if (showPlayerOnNewPlay = radio.getKind().equals("tv")) {
                radioProfileCallback.getBaseActivity().Play(radio);
            } else {
                // Playback starts when another item is loaded or this radio is neither playing nor
                // buffering. Otherwise the same button stops this radio, so it works as a
                // play/stop toggle. A null playing id means nothing is loaded, so playback starts.
                if (playerRequest.getPlayingId() == null || !playerRequest.getPlayingId().equals(radioId) || (playerRequest.getController().getPlaybackState().getState() != PlaybackStateCompat.STATE_PLAYING && playerRequest.getController().getPlaybackState().getState() != PlaybackStateCompat.STATE_BUFFERING)) {
                    // With a list, the whole list and the position are handed over; otherwise just
                    // this radio is played.
                    if (isRadioList)
                        radioProfileCallback.getBaseActivity().Play(radios, position);
                    else
                        radioProfileCallback.getBaseActivity().Play(radio);
                } else {
                    // Stops rather than pauses, matching the stop icon shown while this radio
                    // plays or buffers.
                    playerRequest.getController().getTransportControls().stop();
                }
            }
        }
    };

    @Override
    public void onPlaybackStateChange(PlaybackStateCompat state) {

        // If another item is loaded, the button shows the play icon; for this radio, playing or
        // buffering shows stop and any other state shows play, so buffering, for example, gives
        // stop.
        if (!playerRequest.getPlayingId().equals(radioId)){
            Glide.with(btnPlay).load(R.drawable.ic_play_player).into(btnPlay);
        }
        else if (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_BUFFERING){
            Glide.with(btnPlay).load(R.drawable.ic_stop_player).into(btnPlay);
        } else {
            Glide.with(btnPlay).load(R.drawable.ic_play_player).into(btnPlay);
        }
    }

    private void setupVideoButton(String videoUrl, boolean isTv) {
        // Shown only for non-tv radios whose URL starts with "http", which also matches "https"; a
        // URL such as "rtmp:" hides the button.
        if (!isTv && videoUrl!= null && !videoUrl.isEmpty() && videoUrl.startsWith("http")) {
            btnPlayVideo.setVisibility(View.VISIBLE);
            btnPlayVideo.setOnClickListener(v -> {
                // Uses the radio field at click time, not the radio passed to updateView.
                if (radio == null)
                    return;

                // The queue is replaced with this radio before the player opens in video mode with
                // the stored URL.
                radioProfileCallback.getBaseActivity().replaceQueue(radio);

                radioProfileCallback.getBaseActivity().showPlayer(PlayerFragment.SHOW_TYPE_VIDEO, radio.getVideoUrl());
            });
        } else {
            btnPlayVideo.setVisibility(View.GONE);
        }
    }

    /**
     * When show is true, the content and actions appear and the private notice is hidden;
     * otherwise they are hidden, and the notice is only ever shown in this branch, never hidden.
     */
    private void showHideContent(boolean show, boolean showPrivateInfo, ClassRoom classRoom){
        if (show) {
            contentContainer.setVisibility(View.VISIBLE);
            btnStayTune.setVisibility(View.VISIBLE);
            btnMore.setVisibility(View.VISIBLE);
            actionContainer.setVisibility(View.VISIBLE);
            tvPrivateInfo.setVisibility(View.GONE);
        } else {
            contentContainer.setVisibility(View.GONE);
            btnStayTune.setVisibility(View.GONE);
            btnMore.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the action area keeps its space in the layout while
            // empty.
            actionContainer.setVisibility(View.INVISIBLE);

            if (showPrivateInfo){
                tvPrivateInfo.setVisibility(View.VISIBLE);
            }
        }
    }
}
