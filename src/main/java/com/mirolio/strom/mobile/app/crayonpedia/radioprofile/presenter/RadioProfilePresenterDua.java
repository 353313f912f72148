/*
 * Drives a radio profile screen: it inflates one layout, binds three vertical lists and one
 * horizontal host list to adapters, and fills the header, contact links and action buttons from
 * the Radio given to updateView. onCreateView builds and caches the view and starts the favorite,
 * radio-data and subscription checks. refresh clears every adapter and requests curation, shows,
 * hosts and content again along with those checks, and the swipe-to-refresh gesture runs it too.
 * Results arrive through Retrofit callbacks or the overridden hooks such as onShowResponse and the
 * disable methods, so the views must exist before those run. The subscription state is held in
 * isSubscribe and is changed only by switchTuneButton.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.presenter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.SvaraApplication;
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

/**
 * Radio profile screen backed by BaseRadioProfilePresenter. The shows, hosts, content and curation
 * requests are sent by refresh, which the fragment runs on resume.
 */
public class RadioProfilePresenterDua extends BaseRadioProfilePresenter {
    private View containerHost;
    private View containerShows;
    private View containerContent;
    private TextView tvRadioName;
    private ImageView imageHeader;
    private ImageView btnPlay;
    private ImageView btnShare;
    private ImageView btnFollow;
    private RecyclerView rvShows;
    private RecyclerView rvHost;
    private RecyclerView rvContent;
    private ShowsAdapter showsAdapter;
    private AdView adView;
    private ImageView imgPhone;
    private ImageView imgWeb;
    private ImageView imgYoutube;
    private ImageView imgIg;
    private ImageView imgTwitter;
    private ImageView imgFacebook;
    private ImageView btnMore;
    private TextView tvPhone;
    private TextView tvWebsite;
    private TextView tvYoutube;
    private TextView tvTwitter;
    private TextView tvInstagram;
    private TextView tvFacebook;
    private PlayerFragmentRequest playerRequest;
    private View openWeb;
    private View openYoutube;
    private View openIg;
    private View openTwitter;
    private View openFb;
    private TextView tvNoHostInfo;
    private TextView tvNoShowInfo;
    private TextView tvNoContentInfo;
    private Button btnStayTune;
    /**
     * Mirrors the server's subscription flag for this radio; it starts false and only
     * switchTuneButton writes it, so the Stay Tune click acts on the last response received, not
     * on any pending request.
     */
    private boolean isSubscribe = false;
    private View btnRundown;
    private SwipeRefreshLayout swipeContainer;
    private View btnMoreHosts;
    private View btnMoreShows;
    private View btnMoreContents;
    private RadioService radioService;
    private CurationAdapter curationAdapter;
    /**
     * Preview count passed to each ShowsAdapter this class creates.
     */
    private static final int NB_SHOWS_PREVIEW = 5;

    /**
     * Single-radio constructor: the id goes to the base presenter, and an authenticated
     * RadioService plus the shows and curation adapters are created before any view exists, so
     * onCreateView can attach the adapters and refresh can fill them.
     */
    public RadioProfilePresenterDua(final PlayerFragmentRequest playerFragmentRequest, RadioProfileFragment.RadioProfileCallback baseActivity, String radioId) {
        super(baseActivity, radioId);
        radioService= ServiceGenerator.createServiceWithAuth(RadioService.class, baseActivity.getBaseActivity());
        showsAdapter = new ShowsAdapter(baseActivity.getBaseActivity(), NB_SHOWS_PREVIEW);
        curationAdapter = new CurationAdapter(baseActivity.getBaseActivity());
        this.playerRequest = playerFragmentRequest;
    }

    /**
     * List constructor: the radio id is read from radios at position, so position must be a valid
     * index or get throws IndexOutOfBoundsException; the list and index also go to the base class
     * and are used by showButtonPlay when isRadioList is set.
     */
    public RadioProfilePresenterDua(final PlayerFragmentRequest playerFragmentRequest, RadioProfileFragment.RadioProfileCallback baseActivity, List<PlayableModel> radios, int position) {
        super(baseActivity, radios.get(position).getRadioId(), radios, position);
        radioService= ServiceGenerator.createServiceWithAuth(RadioService.class, baseActivity.getBaseActivity());
        showsAdapter = new ShowsAdapter(baseActivity.getBaseActivity(),NB_SHOWS_PREVIEW);
        curationAdapter = new CurationAdapter(baseActivity.getBaseActivity());
        this.playerRequest = playerFragmentRequest;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Precondition: onCreateView must have run, because adView is assigned only there.
        adView.destroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Repeat calls return the cached view, so bindings, adapters and listeners are set up once
        // per presenter instance.
        if(view != null) return view;
        view = inflater.inflate(R.layout.fragment_radio_profile2, container, false);
        // The layout's root is cast to SwipeRefreshLayout, so the root of fragment_radio_profile2
        // must be one or this throws ClassCastException.
        swipeContainer=(SwipeRefreshLayout)view;
        RecyclerView rvCuration = view.findViewById(R.id.rv_curation);
        rvCuration.setLayoutManager(new LinearLayoutManager(playerRequest.requestBaseActivity()));
        rvCuration.setAdapter(curationAdapter);
        // Nested scrolling is turned off on the vertical lists so they move with the surrounding
        // page instead of scrolling on their own.
        rvCuration.setNestedScrollingEnabled(false);
        rvShows = view.findViewById(R.id.rv_shows);
        rvHost = view.findViewById(R.id.rv_host);
        rvContent = view.findViewById(R.id.rv_contents);
        rvShows.setLayoutManager(new LinearLayoutManager(playerRequest.requestBaseActivity()));
        rvShows.setAdapter(showsAdapter);
        rvShows.setNestedScrollingEnabled(false);
        // Hosts scroll sideways, and unlike the other three lists this one keeps nested scrolling
        // on.
        rvHost.setLayoutManager(new LinearLayoutManager(playerRequest.requestBaseActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvHost.setAdapter(featuredHostAdapter);
        rvContent.setLayoutManager(new LinearLayoutManager(playerRequest.requestBaseActivity()));
        rvContent.setAdapter(radioContentAdapter);
        rvContent.setNestedScrollingEnabled(false);
        tvWebsite = view.findViewById(R.id.tv_website);
        tvPhone = view.findViewById(R.id.tv_phone);
        imageHeader = view.findViewById(R.id.img_cover_art);
        tvRadioName = view.findViewById(R.id.tv_radio_name);
        imgPhone = view.findViewById(R.id.imgPhone);
        imgWeb = view.findViewById(R.id.imgWeb);
        imgYoutube = view.findViewById(R.id.imgYoutube);
        imgIg = view.findViewById(R.id.imgIg);
        imgTwitter = view.findViewById(R.id.imgTwitter);
        imgFacebook = view.findViewById(R.id.imgFacebook);
        btnMore = view.findViewById(R.id.btnMore);
        btnPlay = view.findViewById(R.id.btn_play);
        btnShare = view.findViewById(R.id.btn_share);
        openWeb = view.findViewById(R.id.openWeb);
        openYoutube = view.findViewById(R.id.openYoutube);
        openIg = view.findViewById(R.id.openIg);
        openTwitter = view.findViewById(R.id.openTwitter);
        openFb = view.findViewById(R.id.openFb);
        containerShows = view.findViewById(R.id.containerShows);
        containerHost = view.findViewById(R.id.containerHost);
        containerContent = view.findViewById(R.id.containerContents);

        tvYoutube = view.findViewById(R.id.tv_youtube);
        tvFacebook = view.findViewById(R.id.tv_facebook);
        tvTwitter = view.findViewById(R.id.tv_twitter);
        tvInstagram = view.findViewById(R.id.tv_instagram);

        tvNoHostInfo = view.findViewById(R.id.tv_host_noinfo);
        tvNoShowInfo = view.findViewById(R.id.tv_shows_noinfo);
        tvNoContentInfo = view.findViewById(R.id.tv_content_noinfo);
        btnStayTune = view.findViewById(R.id.btnStayTune);
        btnRundown = view.findViewById(R.id.btn_show_rundown);
        btnMoreHosts = view.findViewById(R.id.btn_more_hosts);
        btnMoreShows = view.findViewById(R.id.btn_more_shows);
        btnMoreContents = view.findViewById(R.id.btn_more_contents);

        btnFollow = view.findViewById(R.id.btn_follow);
        btnShare = view.findViewById(R.id.btn_share);

        adView = view.findViewById(R.id.adView);
        AdmobHelper.getAds(adView);

        // Draws the follow icon from the current isFavored, which needs btnFollow to have been
        // found above.
        setBtnFavorite();
        checkFavorite();
        // Shows, hosts, content and curation are not requested here; only refresh starts those
        // requests.
        getRadioData();
        checkStayTune();

        // Pulling down runs the same refresh method overridden below.
        swipeContainer.setOnRefreshListener(this::refresh);
        return view;
    }

    @Override
    public void refresh() {
        // All four adapters are emptied first because onShowResponse and the curation callback
        // only add rows; without this, each refresh would append a second copy of the lists.
        showsAdapter.clearAll();
        featuredHostAdapter.clearAll();
        radioContentAdapter.clearAll();
        curationAdapter.clearAll();
        // getCuration enqueues its call, so its rows can arrive after the later requests here have
        // been sent or answered.
        getCuration();
        getShows();
        getHost();
        getRadioContent();
        checkFavorite();
        getRadioData();
        checkStayTune();
    }

    @Override
    public void setBtnFavorite() {
        // Returns early when called before onCreateView has assigned btnFollow.
        if (btnFollow==null)return;
        if(isFavored) btnFollow.setImageResource(R.drawable.ic_done_24dp);
        else btnFollow.setImageResource(R.drawable.ic_add_18dp);
    }

    @Override
    public void updateView(final Radio radio, boolean isRadioList, ClassRoom feed) {

        // Does nothing when the radio is null or the view is not built yet, since tvRadioName is
        // only assigned in onCreateView.
        if (radio==null || tvRadioName ==null) return;

        // Stops the swipe spinner, so a pulled refresh ends once radio data is drawn.
        swipeContainer.setRefreshing(false);
        tvRadioName.setText(radio.getName());
        // Each contact row shows only when its show flag is on and the value is non-null,
        // non-empty and not a single space; for example a phone of " " hides both icon and text.
        // The five link rows after this one follow the same test and also set a click listener.
        if (radio.isPhoneLiveShowEnable() && radio.getPhoneLive() != null && !radio.getPhoneLive().isEmpty() && !radio.getPhoneLive().equals(" ")) {
            tvPhone.setText(radio.getPhoneLive());
            imgPhone.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
        } else {
            imgPhone.setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);
        }
        if (radio.isWebsiteShowEnable() && radio.getWebsite() != null && !radio.getWebsite().isEmpty() && !radio.getWebsite().equals(" ")) {
            tvWebsite.setText(radio.getWebsite());
            tvWebsite.setVisibility(View.VISIBLE);
            imgWeb.setVisibility(View.VISIBLE);
            // The click target is the openWeb container, and the lambda captures this radio, so
            // each updateView call replaces the previous listener.
            openWeb.setOnClickListener(v -> radioProfileCallback.getBaseActivity().openWeb(radio.getWebsite(), radio.getName()));
        } else {
            imgWeb.setVisibility(View.GONE);
            tvWebsite.setVisibility(View.GONE);
        }
        if (radio.isFacebookShowEnable() && radio.getFacebookPageName() != null && !radio.getFacebookPageName().isEmpty() && !radio.getFacebookPageName().equals(" ")) {
            tvFacebook.setText(radio.getFacebookPageName());
            tvFacebook.setVisibility(View.VISIBLE);
            imgFacebook.setVisibility(View.VISIBLE);
            openFb.setOnClickListener(v -> radioProfileCallback.getBaseActivity().openWeb(radio.getFacebookPageUrl(), radio.getName()));
        } else {
            tvFacebook.setVisibility(View.GONE);
            imgFacebook.setVisibility(View.GONE);
        }
        // The YouTube, Twitter and Instagram rows show the id but open the matching URL getter, so
        // text and link target come from separate fields, as with the Facebook page name and page
        // URL.
        if (radio.isYoutubeShowEnable() && radio.getYoutubeId() != null && !radio.getYoutubeId().isEmpty() && !radio.getYoutubeId().equals(" ")) {
            tvYoutube.setText(radio.getYoutubeId());
            tvYoutube.setVisibility(View.VISIBLE);
            imgYoutube.setVisibility(View.VISIBLE);
            openYoutube.setOnClickListener(v -> radioProfileCallback.getBaseActivity().openWeb(radio.getYoutubeUrl(), radio.getName()));
        } else {
            tvYoutube.setVisibility(View.GONE);
            imgYoutube.setVisibility(View.GONE);
        }
        if (radio.isTwitterShowEnable() && radio.getTwitterId() != null && !radio.getTwitterId().isEmpty() && !radio.getTwitterId().equals(" ")) {
            tvTwitter.setText(radio.getTwitterId());
            tvTwitter.setVisibility(View.VISIBLE);
            imgTwitter.setVisibility(View.VISIBLE);
            openTwitter.setOnClickListener(v -> radioProfileCallback.getBaseActivity().openWeb(radio.getTwitterUrl(), radio.getName()));
        } else {
            tvTwitter.setVisibility(View.GONE);
            imgTwitter.setVisibility(View.GONE);
        }
        if (radio.isInstagramShowEnable() && radio.getInstagramId() != null && !radio.getInstagramId().isEmpty() && !radio.getInstagramId().equals(" ")) {
            tvInstagram.setText(radio.getInstagramId());
            tvInstagram.setVisibility(View.VISIBLE);
            imgIg.setVisibility(View.VISIBLE);
            openIg.setOnClickListener(v -> radioProfileCallback.getBaseActivity().openWeb(radio.getInstagramUrl(), radio.getName()));
        } else {
            tvInstagram.setVisibility(View.GONE);
            imgIg.setVisibility(View.GONE);
        }

            // Section containers are shown or hidden by the radio's hide flags; disableHost,
            // disableShow and disableContent can hide them as well.
            handleHide();

        // The header uses the transparent extra-large cover together with the transparent
        // placeholder.
        String imageLink = radio.getCoverImageExtraLargeTransparent();
        PlaceholderUtil.into(imageHeader.getContext(), radio.getPlaceholderTransparent(), imageLink, imageHeader);
        handlePlayable();

        // Listeners are set on every updateView call, each capturing the radio passed in.
        btnShare.setOnClickListener(v -> Share(radio));
        // Chooses add or remove from the current isFavored value.
        btnFollow.setOnClickListener(v -> {
            if(isFavored) removeFromFavorite();
            else addToFavorite();
        });
        // Chooses from isSubscribe, which changes only when a subscribe or unsubscribe response
        // arrives, so a second tap before the reply sends the same request again.
        btnStayTune.setOnClickListener(v -> {
            if (isSubscribe) unSubscribe();
            else subscribe();
        });

        // More-shows and more-hosts pass the rows currently held by their adapters, so the full
        // screens list only what the last load fetched; more-contents passes just the radio id.
        btnMoreShows.setOnClickListener(view -> goMoreInfo(RadioMoreInfoFragment.newMoreShowsInstance(showsAdapter.getAll(),radio.getProgramSectionTitle())));
        btnMoreHosts.setOnClickListener(view -> goMoreInfo(RadioMoreInfoFragment.newMoreHostsInstance(featuredHostAdapter.getAll(),radio.getDjSectionTitle())));
        btnMoreContents.setOnClickListener(view -> goMoreInfo(RadioMoreInfoFragment.newMoreContentsInstance(radioId,radio.getPodcastSectionTitle())));
        // The radio is wrapped with Parcels.wrap and handed to ActionDialog with the value 4.
        btnMore.setOnClickListener(view -> ActionDialog.newInstance(4, Parcels.wrap(radio)).show(radioProfileCallback.getBaseActivity().getSupportFragmentManager(), "dialog"));
        btnRundown.setOnClickListener(view -> {
            // Skips the navigation when the callback no longer has an activity.
            if (radioProfileCallback.getBaseActivity() == null) return;
            radioProfileCallback.getBaseActivity().startFragment(RundownFragment.newInstance(radioId,radio.getName()));
        });
    }

    /**
     * Reads the radio field rather than updateView's parameter; each branch sets visibility
     * explicitly, so a section hidden by an earlier radio comes back when the flag is cleared.
     */
    private void handleHide() {
        if(radio.isHidePodcast()) containerContent.setVisibility(View.GONE);
        else containerContent.setVisibility(View.VISIBLE);
        if(radio.isHideDJ()) containerHost.setVisibility(View.GONE);
        else containerHost.setVisibility(View.VISIBLE);
        if(radio.isHideProgram()) containerShows.setVisibility(View.GONE);
        else containerShows.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the playable string to the action row: "all" and any unknown value show it, "off"
     * leaves visibility as it was, "appOnly" shows it only when the radio's app id equals the
     * logged-in app user id, and "svaraOnly" does the reverse. Example: app id "a1" with logged-in
     * id "a1" shows under appOnly and hides under svaraOnly. When getApps or its id is null,
     * appOnly hides and svaraOnly shows; a null playable throws NullPointerException at the
     * switch.
     */
    private void handlePlayable() {
        switch (radio.getPlayable()) {
            case "all":
                showButtonPlay();
                break;
            case "off":
                break;
            case "appOnly":
                if (radio.getApps() != null && radio.getApps().getId() != null && radio.getApps().getId().equals(AuthenticationUtils.getLoggeInAppUserId(SvaraApplication.getAppContext()))) {
                    showButtonPlay();
                } else {
                   hideButtonPlay();
                }
                break;
            case "svaraOnly":
                if (radio.getApps() != null && radio.getApps().getId() != null && radio.getApps().getId().equals(AuthenticationUtils.getLoggeInAppUserId(SvaraApplication.getAppContext()))) {
                    hideButtonPlay();
                } else {
                    showButtonPlay();
                }
                break;
            default:
                showButtonPlay();
                break;
        }
    }

    private void showButtonPlay() {
        btnPlay.setVisibility(View.VISIBLE);
        // isRadioList selects between playing the whole list from position and playing this single
        // radio.
        if (isRadioList)
            btnPlay.setOnClickListener(view -> radioProfileCallback.getBaseActivity().Play(radios, position));
        else
            btnPlay.setOnClickListener(view -> radioProfileCallback.getBaseActivity().Play(radio));

        // Follow, share, stay-tune and more share the play button's visibility.
        btnFollow.setVisibility(View.VISIBLE);
        btnShare.setVisibility(View.VISIBLE);
        btnStayTune.setVisibility(View.VISIBLE);
        btnMore.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the same five buttons that showButtonPlay reveals.
     */
    private void hideButtonPlay() {
        btnPlay.setVisibility(View.GONE);
        btnFollow.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
        btnStayTune.setVisibility(View.GONE);
        btnMore.setVisibility(View.GONE);
    }


    @Override
    public void onShowResponse(List<Show> shows) {
        // Appends to the rows already there; refresh empties the adapter before requesting.
        if(showsAdapter==null) return;
        showsAdapter.add(shows);
    }

    @Override
    public void disableHost() {
        // Hides the host list, its empty-state text and its container together.
        rvHost.setVisibility(View.GONE);
        tvNoHostInfo.setVisibility(View.GONE);
        containerHost.setVisibility(View.GONE);
    }

    @Override
    public void disableShow() {
        containerShows.setVisibility(View.GONE);
        tvNoShowInfo.setVisibility(View.GONE);
        rvShows.setVisibility(View.GONE);
    }

    @Override
    public void disableContent() {

        containerContent.setVisibility(View.GONE);
        tvNoContentInfo.setVisibility(View.GONE);
        rvContent.setVisibility(View.GONE);
    }

    private void unSubscribe() {
        // onResponse flips the button without checking isSuccessful, so any HTTP status counts as
        // unsubscribed; on a network failure the button keeps its state.
        favoritesService.unsubscribe(radioId,false).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                switchTuneButton(false);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    private void subscribe() {
        // Like unSubscribe, any response marks the radio subscribed, and a failure leaves the
        // button as it was.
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

    private void switchTuneButton(boolean subscribe) {
        // Returns without touching isSubscribe when no activity is attached, so the flag keeps its
        // last value.
        if (radioProfileCallback.getBaseActivity()==null) return;
        // Subscribed uses the filled primary background with white text; unsubscribed uses the
        // bordered background with the theme's colorText1.
        if (subscribe) {
            btnStayTune.setBackgroundResource(R.drawable.button_fill_rounded_primary);
            btnStayTune.setTextColor(Color.WHITE);
            btnStayTune.setText(R.string.stay_tuned_caps);
        } else  {
            btnStayTune.setBackgroundResource(R.drawable.button_border_rounded_primary);
            btnStayTune.setTextColor(ThemeHelper.getColorAttr(radioProfileCallback.getBaseActivity(), R.attr.colorText1));
            btnStayTune.setText(R.string.stay_tune_caps);
        }
        // The flag is written after styling, so it matches the style just applied.
        isSubscribe = subscribe;
    }

    private void checkStayTune() {
        // Reads the subscription from the favorite lookup; a null body, such as from an error
        // response, and a network failure both reset the button to unsubscribed.
        favoritesService.isRadioFavored(radioId).enqueue(new Callback<RadioFavorite>() {
            @Override
            public void onResponse(Call<RadioFavorite> call, Response<RadioFavorite> response) {
                if(response.body()!=null){
                    switchTuneButton(response.body().isSubscribed());
                }else{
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
        // Fetches curation pages for this radio with the curation option from AuthenticationUtils;
        // only successful responses are added, so an error leaves the list empty after refresh has
        // cleared it.
        radioService.getCurationPages(radioId,AuthenticationUtils.getCurationOption(radioProfileCallback.getBaseActivity())).enqueue(new Callback<List<CurationPagesMetadata>>() {
            @Override
            public void onResponse(Call<List<CurationPagesMetadata>> call, Response<List<CurationPagesMetadata>> response) {
                if(response.isSuccessful()){
                    curationAdapter.add(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<CurationPagesMetadata>> call, Throwable t) {

            }
        });
    }

}
