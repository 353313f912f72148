/*
 * Presents a radio station profile screen. onCreateView inflates the layout once and caches it. It
 * binds the shows, hosts and contents lists to their adapters and looks up the text and button
 * views. updateView later fills those views from a Radio and sets the click listeners. refresh,
 * which pull-to-refresh also triggers, empties all three adapters and then asks again for favorite
 * state, radio data, shows, hosts and contents. The shows response and the disable calls change
 * the same views, so onCreateView must run before updateView, onShowResponse or any disable method
 * can show anything.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.classRoom.ClassRoom;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Show;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioProfileFragment;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.ShowsSquareAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.moreinfo.RadioMoreInfoFragment;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.rundown.RundownFragment;

import java.util.List;

public class RadioProfilePresenterSatu extends BaseRadioProfilePresenter{
    /**
     * Passed as the second argument to the ShowsSquareAdapter built in both constructors, so both
     * entry paths share the same value.
     */
    private static final int NB_SHOWS_PREVIEW = 5;

    private boolean isFavored = false;

    private ShowsSquareAdapter showsSquareAdapter;
    private PlayerFragmentRequest playerRequest;

    private TextView tvFrequency;
    private TextView tvAddress;
    private ImageView imageHeader;
    private TextView tvWebsite;
    private TextView tvPhone;
    private TextView tvRadioName;
    private TextView tvYoutube;
    private TextView tvFacebook;
    private TextView tvTwitter;
    private TextView tvInstagram;
    private TextView tvPhoneTitle;
    private TextView tvYoutubeTitle;
    private TextView tvFacebookTitle;
    private TextView tvTwitterTitle;
    private TextView tvInstagramTitle;
    private TextView tvWebsiteTitle;
    private View btnMoreContents;
    private View btnRundown;
    private View btnMoreShows;
    private View btnMoreHosts;
    private ImageView btnPlay;
    private SwipeRefreshLayout swipeContainer;
    private View hostContainer;
    private View showContainer;
    private View contentContainer;

    /**
     * Used when the profile is opened from a bare radio id. The base class gets no playable list
     * in this case.
     */
    public RadioProfilePresenterSatu(PlayerFragmentRequest playerRequest, RadioProfileFragment.RadioProfileCallback radioProfileCallback, String radioId){
        super(radioProfileCallback, radioId);
        showsSquareAdapter = new ShowsSquareAdapter(radioProfileCallback.getBaseActivity(), NB_SHOWS_PREVIEW);
        this.playerRequest = playerRequest;
        // Shows, hosts and contents are requested by refresh, which the fragment runs on resume.
    }

    /**
     * The radio id comes from the entry at position, so position must be a valid index into list
     * or construction throws. The list and position also go to the base class, and updateView's
     * play listener uses them when isRadioList is set.
     */
    public RadioProfilePresenterSatu(PlayerFragmentRequest playerRequest, RadioProfileFragment.RadioProfileCallback radioProfileCallback, List<PlayableModel> list, int position) {
        super(radioProfileCallback, list.get(position).getRadioId(), list, position);
        showsSquareAdapter = new ShowsSquareAdapter(radioProfileCallback.getBaseActivity(), NB_SHOWS_PREVIEW);
        this.playerRequest = playerRequest;
    }

    @Override
    public void setBtnFavorite() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Returning the cached view keeps every bound field and listener from the first inflation.
        // A second call with another container therefore neither re-inflates nor re-attaches
        // anything.
        if(this.view != null) return this.view;

        this.view = inflater.inflate(R.layout.fragment_radio_profile_mari, container, false);

        RecyclerView rvShows = this.view.findViewById(R.id.rv_shows);
        RecyclerView rvHost = this.view.findViewById(R.id.rv_host);
        RecyclerView rvContents = this.view.findViewById(R.id.rv_contents);

        // Shows and hosts scroll horizontally, while contents use the default vertical layout.
        // Nested scrolling is turned off for shows and contents but left on for hosts.
        rvShows.setLayoutManager(new LinearLayoutManager(this.playerRequest.requestBaseActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvShows.setAdapter(showsSquareAdapter);
        rvShows.setNestedScrollingEnabled(false);
        rvHost.setLayoutManager(new LinearLayoutManager(this.playerRequest.requestBaseActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvHost.setAdapter(featuredHostAdapter);
        rvContents.setLayoutManager(new LinearLayoutManager(this.playerRequest.requestBaseActivity()));
        rvContents.setAdapter(radioContentAdapter);
        rvContents.setNestedScrollingEnabled(false);

        tvFrequency = this.view.findViewById(R.id.tv_frequency);
        tvAddress = this.view.findViewById(R.id.tv_address);
        tvWebsite = this.view.findViewById(R.id.tv_website);
        tvWebsiteTitle = this.view.findViewById(R.id.tv_website_title);
        tvPhone = this.view.findViewById(R.id.tv_phone);
        tvPhoneTitle = this.view.findViewById(R.id.tv_phone_title);
        imageHeader = this.view.findViewById(R.id.img_cover_art);
        tvRadioName = this.view.findViewById(R.id.tv_radio_name);
        tvYoutube = this.view.findViewById(R.id.tv_youtube);
        tvYoutubeTitle = this.view.findViewById(R.id.tv_youtube_title);
        tvFacebook = this.view.findViewById(R.id.tv_facebook);
        tvFacebookTitle = this.view.findViewById(R.id.tv_facebook_title);
        tvTwitter = this.view.findViewById(R.id.tv_twitter);
        tvTwitterTitle = this.view.findViewById(R.id.tv_twitter_title);
        tvInstagram = this.view.findViewById(R.id.tv_instagram);
        tvInstagramTitle = this.view.findViewById(R.id.tv_instagram_title);

        btnMoreHosts = this.view.findViewById(R.id.btn_more_hosts);
        btnMoreShows = this.view.findViewById(R.id.btn_more_shows);
        btnMoreContents = this.view.findViewById(R.id.btn_more_contents);
        hostContainer = view.findViewById(R.id.hostContainer);
        showContainer = view.findViewById(R.id.showContainer);
        contentContainer = view.findViewById(R.id.contentContainer);
        btnRundown = view.findViewById(R.id.btn_show_rundown);

        // The cast only works if the layout's root element is a SwipeRefreshLayout. Any other root
        // throws ClassCastException here.
        swipeContainer = (SwipeRefreshLayout)this.view;

        btnPlay = this.view.findViewById(R.id.btn_play);

        // A pull gesture runs the full refresh, which also clears the three lists before fetching
        // again.
        swipeContainer.setOnRefreshListener(this::refresh);

        // The first load only checks the favorite state and asks for radio data. The shows, hosts
        // and contents lists are filled by refresh, not here.
        setBtnFavorite();
        checkFavorite();
        getRadioData();
        return this.view;
    }

    @Override
    public void refresh(){
        // The adapters are emptied before the new requests. Responses appended by onShowResponse
        // and the other adapters then do not pile onto the previous results.
        this.showsSquareAdapter.clearAll();
        this.featuredHostAdapter.clearAll();
        this.radioContentAdapter.clearAll();
        checkFavorite();
        getRadioData();
        getShows();
        getHost();
        getRadioContent();
    }

    @Override
    public void updateView(Radio radio, boolean isFavored, ClassRoom classRoom) {
        // A null tvRadioName means onCreateView has not bound the views yet. On either early
        // return the refresh spinner is left as it was, because it is only stopped once a radio is
        // drawn.
        if(radio == null || tvRadioName == null) return;
        swipeContainer.setRefreshing(false);
        tvRadioName.setText(radio.getName());
        // Frequency and band are joined with one space. For example, a frequency of 101.5 and a
        // band of FM give "101.5 FM".
        String freq = radio.getFrequency()+" "+radio.getBand();
        tvFrequency.setText(freq);

        // Each contact row is shown only if its enable flag is on and its value is non-null,
        // non-empty and not exactly one space. A value of two spaces still passes. Title and value
        // are always shown or hidden as a pair, and GONE also removes their layout space.
        if(radio.isPhoneLiveShowEnable() && radio.getPhoneLive()!=null && !radio.getPhoneLive().isEmpty() && !radio.getPhoneLive().equals(" ")) {
            tvPhone.setText(radio.getPhoneLive());
            tvPhoneTitle.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.VISIBLE);
        }else{
            tvPhoneTitle.setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);
        }

        if(radio.isWebsiteShowEnable() && radio.getWebsite()!=null && !radio.getWebsite().isEmpty() && !radio.getWebsite().equals(" ")) {
            tvWebsite.setText(radio.getWebsite());
            tvWebsite.setVisibility(View.VISIBLE);
            tvWebsiteTitle.setVisibility(View.VISIBLE);
        }else{
            tvWebsiteTitle.setVisibility(View.GONE);
            tvWebsite.setVisibility(View.GONE);
        }

        if(radio.isFacebookShowEnable() && radio.getFacebookPageName()!=null && !radio.getFacebookPageName().isEmpty() && !radio.getFacebookPageName().equals(" ")){
            tvFacebook.setText(radio.getFacebookPageName());
            tvFacebook.setVisibility(View.VISIBLE);
            tvFacebookTitle.setVisibility(View.VISIBLE);
        }else{
            tvFacebook.setVisibility(View.GONE);
            tvFacebookTitle.setVisibility(View.GONE);
        }

        if(radio.isYoutubeShowEnable() && radio.getYoutubeId()!=null && !radio.getYoutubeId().isEmpty() && !radio.getYoutubeId().equals(" ")){
            tvYoutube.setText(radio.getYoutubeId());
            tvYoutube.setVisibility(View.VISIBLE);
            tvYoutubeTitle.setVisibility(View.VISIBLE);
        }else{
            tvYoutube.setVisibility(View.GONE);
            tvYoutubeTitle.setVisibility(View.GONE);
        }

        if(radio.isTwitterShowEnable() && radio.getTwitterId()!=null && !radio.getTwitterId().isEmpty() && !radio.getTwitterId().equals(" ")){
            tvTwitter.setText(radio.getTwitterId());
            tvTwitter.setVisibility(View.VISIBLE);
            tvTwitterTitle.setVisibility(View.VISIBLE);
        }else{
            tvTwitter.setVisibility(View.GONE);
            tvTwitterTitle.setVisibility(View.GONE);
        }

        if(radio.isInstagramShowEnable() && radio.getInstagramId()!=null && !radio.getInstagramId().isEmpty() && !radio.getInstagramId().equals(" ")){
            tvInstagram.setText(radio.getInstagramId());
            tvInstagram.setVisibility(View.VISIBLE);
            tvInstagramTitle.setVisibility(View.VISIBLE);
        }else{
            tvInstagram.setVisibility(View.GONE);
            tvInstagramTitle.setVisibility(View.GONE);
        }

        // The extra-large transparent cover goes into the header image, with the radio's
        // transparent placeholder passed alongside it.
        String cover = radio.getCoverImageExtraLargeTransparent();
        PlaceholderUtil.into(imageHeader.getContext(), radio.getPlaceholderTransparent(), cover, imageHeader);

        tvAddress.setText(radio.getAddress());

        //Listeners
        if(isRadioList)btnPlay.setOnClickListener(view->radioProfileCallback.getBaseActivity().Play(radios, position));
        else btnPlay.setOnClickListener(view -> radioProfileCallback.getBaseActivity().Play(radio));

        // getAll is evaluated when the button is clicked, not when the listener is set. The
        // more-info screen therefore gets whatever shows or hosts the adapter holds at click time.
        btnMoreShows.setOnClickListener(view -> goMoreInfo(RadioMoreInfoFragment.newMoreShowsInstance(showsSquareAdapter.getAll(), radio.getProgramSectionTitle())));
        btnMoreHosts.setOnClickListener(view -> goMoreInfo(RadioMoreInfoFragment.newMoreHostsInstance(featuredHostAdapter.getAll(), radio.getDjSectionTitle())));
        // Contents are not passed from the adapter. Only the radio id and section title are handed
        // over.
        btnMoreContents.setOnClickListener(view -> goMoreInfo(RadioMoreInfoFragment.newMoreContentsInstance(radioId, radio.getPodcastSectionTitle())));
        btnRundown.setOnClickListener(view -> {
            // When the callback currently has no base activity, the click does nothing instead of
            // starting the rundown fragment.
            if(radioProfileCallback.getBaseActivity() == null) return;
            radioProfileCallback.getBaseActivity().startFragment(RundownFragment.newInstance(radioId, radio.getName()));
        });
    }


    @Override
    public void onShowResponse(List<Show> shows){
        // Shows are appended to whatever the adapter holds. Only refresh empties it first.
        if(this.showsSquareAdapter == null) return;
        this.showsSquareAdapter.add(shows);
    }

    @Override
    public void disableHost() {
        // Hides the whole host section, including its more button. This uses hostContainer, so it
        // needs onCreateView to have run first.
        hostContainer.setVisibility(View.GONE);
    }

    @Override
    public void disableShow() {
        // Hides the whole shows section; like the other disable methods it depends on the views
        // bound in onCreateView.
        showContainer.setVisibility(View.GONE);
    }

    @Override
    public void disableContent() {
        // Hides the contents section, so its more button and list disappear together.
        contentContainer.setVisibility(View.GONE);
    }
}
