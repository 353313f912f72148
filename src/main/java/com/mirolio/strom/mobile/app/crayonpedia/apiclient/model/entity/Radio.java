/*
 * Maps a radio station's JSON, including stream URLs, profile-page settings and social links, into
 * a Parceler-wrapped playable model. The player reads getMediaUrl, isVideo and getVideoUrl, and
 * the station counts as its own radio id. List rows read getLines, and a tap opens the radio
 * profile, either alone or inside a list of radios passed with a position. Most other members are
 * plain getters over the JSON values. Display flags are returned as stored, and no getter combines
 * a link with its flag.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioProfileFragment;

import java.util.List;

import org.parceler.Parcel;

/**
 * A radio station: its live stream plays in the player, a tap opens its profile page. Lines: name,
 * city, frequency and band.
 */
@Parcel
public class Radio extends PlayableModel {

    @SerializedName("id")
    @Expose
    String mId;
    @SerializedName("name")
    @Expose
    String mName;
    @SerializedName("city")
    @Expose
    String mCity;
    @SerializedName("address")
    @Expose
    String mAddress;
    @SerializedName("frequency")
    @Expose
    String mFrequency;
    @SerializedName("band")
    @Expose
    String mBand;
    @SerializedName("category")
    @Expose
    String mCategory;
    /**
     * "radio" or "tv"; a tv station also has a video stream.
     */
    @SerializedName("kind")
    @Expose
    String mKind;
    @SerializedName("streamUrl")
    @Expose
    String mStreamUrl;
    @SerializedName("videoUrl")
    @Expose
    String mVideoUrl;
    /**
     * Who may play the stream here: "all", "off", "appOnly" or "svaraOnly".
     */
    @SerializedName("playable")
    @Expose
    String mPlayable = "all";
    /**
     * Partner-app details; the type is a Parceler-annotated nested class of RadioApp, so it can be
     * carried inside this parcelable radio.
     */
    @SerializedName("apps")
    @Expose
    RadioApp.Apps mApps;
    /**
     * Whether the on-air badge follows a hand-set state, which stat_stream_manual holds ("1" live).
     */
    @SerializedName("streamStatManual")
    @Expose
    boolean mStreamStatManual;
    /**
     * Raw string form of the manual state; getStat_stream_manual returns it unparsed.
     */
    @SerializedName("stat_stream_manual")
    @Expose
    String mStatStreamManual;
    /**
     * Optional cover pictures with transparent backgrounds; the transparent getters below fall
     * back to the ordinary cover when this is null.
     */
    @SerializedName("imagesTransparent")
    @Expose
    Images mImagesTransparent;
    /**
     * Each contact or social link below comes as a value plus its own show flag. The getters do
     * not combine them, so a caller must check the flag before showing the value.
     */
    @SerializedName("phoneLive")
    @Expose
    String mPhoneLive;
    @SerializedName("phoneLiveShowEnable")
    @Expose
    boolean mPhoneLiveShowEnable;
    @SerializedName("website")
    @Expose
    String mWebsite;
    @SerializedName("websiteShowEnable")
    @Expose
    boolean mWebsiteShowEnable;
    @SerializedName("facebookPageName")
    @Expose
    String mFacebookPageName;
    @SerializedName("facebookPageUrl")
    @Expose
    String mFacebookPageUrl;
    @SerializedName("facebookShowEnable")
    @Expose
    boolean mFacebookShowEnable;
    @SerializedName("youtubeId")
    @Expose
    String mYoutubeId;
    @SerializedName("youtubeUrl")
    @Expose
    String mYoutubeUrl;
    @SerializedName("youtubeShowEnable")
    @Expose
    boolean mYoutubeShowEnable;
    @SerializedName("twitterId")
    @Expose
    String mTwitterId;
    @SerializedName("twitterUrl")
    @Expose
    String mTwitterUrl;
    @SerializedName("twitterShowEnable")
    @Expose
    boolean mTwitterShowEnable;
    @SerializedName("instagramId")
    @Expose
    String mInstagramId;
    @SerializedName("instagramUrl")
    @Expose
    String mInstagramUrl;
    @SerializedName("instagramShowEnable")
    @Expose
    boolean mInstagramShowEnable;
    /**
     * Titles and hide flags for the programme, DJ and podcast sections, returned as sent.
     */
    @SerializedName("programSectionTitle")
    @Expose
    String mProgramSectionTitle;
    @SerializedName("djSectionTitle")
    @Expose
    String mDjSectionTitle;
    @SerializedName("podcastSectionTitle")
    @Expose
    String mPodcastSectionTitle;
    @SerializedName("hideProgram")
    @Expose
    boolean mHideProgram;
    @SerializedName("hideDJ")
    @Expose
    boolean mHideDJ;
    @SerializedName("hidePodcast")
    @Expose
    boolean mHidePodcast;

    public Radio() {
        // Passes 4 to the playable base constructor, where Upload passes 6 and RadioContent 8.
        super(4);
    }

    @Override
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    @Override
    public String getContentTypeString() {
        return "radio";
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCity() {
        return mCity;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getFrequency() {
        return mFrequency;
    }

    public String getBand() {
        return mBand;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getKind() {
        return mKind;
    }

    public String getPlayable() {
        return mPlayable;
    }

    public RadioApp.Apps getApps() {
        return mApps;
    }

    public String getStat_stream_manual() {
        return mStatStreamManual;
    }

    public boolean isStreamStatManual() {
        return mStreamStatManual;
    }

    @Override
    public String getRadioId() {
        // A station is its own radio, so the radio id is the station id; RadioContent instead
        // derives it from its radioId or embedded radio.
        return mId;
    }

    @Override
    public String getMediaUrl() {
        // This is always the audio stream, even for a tv station; the video stream is reached
        // through getVideoUrl.
        return mStreamUrl;
    }

    @Override
    public boolean isVideo() {
        // Video needs both the kind "tv" and a non-empty video URL, so a tv station with an empty
        // videoUrl plays as audio only.
        return "tv".equals(mKind) && mVideoUrl != null && !mVideoUrl.isEmpty();
    }

    @Override
    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getCoverImageExtraLargeTransparent() {
        // Uses the 640 image of the transparent set when that set is present, else the base
        // class's extra-large cover.
        return mImagesTransparent == null ? getCoverImageExtraLarge() : mImagesTransparent.getImage640();
    }

    public String getPlaceholderTransparent() {
        return mImagesTransparent == null ? getPlaceholder() : mImagesTransparent.getPlaceholder();
    }

    public String getPhoneLive() {
        return mPhoneLive;
    }

    public boolean isPhoneLiveShowEnable() {
        return mPhoneLiveShowEnable;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public boolean isWebsiteShowEnable() {
        return mWebsiteShowEnable;
    }

    public String getFacebookPageName() {
        return mFacebookPageName;
    }

    public String getFacebookPageUrl() {
        return mFacebookPageUrl;
    }

    public boolean isFacebookShowEnable() {
        return mFacebookShowEnable;
    }

    public String getYoutubeId() {
        return mYoutubeId;
    }

    public String getYoutubeUrl() {
        return mYoutubeUrl;
    }

    public boolean isYoutubeShowEnable() {
        return mYoutubeShowEnable;
    }

    public String getTwitterId() {
        return mTwitterId;
    }

    public String getTwitterUrl() {
        return mTwitterUrl;
    }

    public boolean isTwitterShowEnable() {
        return mTwitterShowEnable;
    }

    public String getInstagramId() {
        return mInstagramId;
    }

    public String getInstagramUrl() {
        return mInstagramUrl;
    }

    public boolean isInstagramShowEnable() {
        return mInstagramShowEnable;
    }

    public String getProgramSectionTitle() {
        return mProgramSectionTitle;
    }

    public String getDjSectionTitle() {
        return mDjSectionTitle;
    }

    public String getPodcastSectionTitle() {
        return mPodcastSectionTitle;
    }

    public boolean isHideProgram() {
        return mHideProgram;
    }

    public boolean isHideDJ() {
        return mHideDJ;
    }

    public boolean isHidePodcast() {
        return mHidePodcast;
    }

    @Override
    public List<CharSequence> getLines() {
        // Joins frequency and band with a space and trims, so a missing part leaves no stray
        // space. For example, "101.0" and "FM" give "101.0 FM", only "FM" gives "FM", and both
        // null give an empty line.
        String frequency = ((mFrequency == null ? "" : mFrequency) + " " + (mBand == null ? "" : mBand)).trim();
        return lines(mName, mCity, frequency);
    }

    @Override
    public void onClick(BaseActivity activity) {
        // Opens the profile by id alone, with no surrounding list.
        activity.startFragment(RadioProfileFragment.newInstance(mId));
    }

    /**
     * Opens the radio's profile within a list of radios the profile can page through, and plays it.
     */
    public void onClick(BaseActivity activity, List<PlayableModel> radios, int position) {
        activity.startFragment(RadioProfileFragment.newInstance(mId, true, radios, position));
    }
}
