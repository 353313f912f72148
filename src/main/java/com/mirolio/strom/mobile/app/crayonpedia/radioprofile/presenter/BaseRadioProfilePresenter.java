/*
 * Loads a radio's profile page through Retrofit services built from the callback's activity, and
 * hands each outcome to abstract view hooks that subclasses implement. getRadioData starts a
 * chain: on success it stores the radio, then checkRoomPrivate and, for class rooms, checkIsMyRoom
 * end in a single updateView call with an ownership flag. Shows, hosts, the first content page and
 * the favorite status are fetched independently, and each failure path calls the matching disable
 * hook or shows a toast. Fields such as radio, isFavored, isNoContent and showPlayerOnNewPlay are
 * written by these async callbacks, so they are only meaningful after the relevant response
 * arrives. The player listener methods do nothing here, so subclasses override only the ones they
 * need.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.presenter;

import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.SvaraPlayerListener;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.classRoom.CheckMyRoom;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.classRoom.CheckRadioClassRoom;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.classRoom.ClassRoom;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Host;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Show;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.ClassRoomService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.AppFlyerHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.share.Share;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.FeaturedHostAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioContentAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioProfileFragment;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.moreinfo.RadioMoreInfoFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseRadioProfilePresenter implements SvaraPlayerListener {
    /**
     * Built with createServiceAdditionalFeatures, while the radio and favorites services use
     * createServiceWithAuth.
     */
    ClassRoomService classRoomService;
    /**
     * Null until getRadioData gets a successful response with a body.
     */
    protected Radio radio;
    FavoritesService favoritesService;
    FeaturedHostAdapter featuredHostAdapter;
    RadioContentAdapter radioContentAdapter;
    RadioProfileFragment.RadioProfileCallback radioProfileCallback;
    protected String radioId;
    /**
     * Stays false until a favorite request responds; each such response calls setBtnFavorite right
     * after updating it.
     */
    boolean isFavored = false;
    protected View view;
    /**
     * Set only by the list constructor and null in the single-radio case; the given list reference
     * is kept, not copied.
     */
    protected List<PlayableModel> radios;

    /**
     * Index into radios, meaningful only when isRadioList is true; the single-radio constructor
     * leaves it at 0.
     */
    protected int position;
    protected boolean isRadioList;
    /**
     * Starts true; once the profile loads it becomes true only for kind "tv", so "radio" gives
     * false.
     */
    protected boolean showPlayerOnNewPlay = true;
    private RadioService radioService;
    /**
     * Starts true and becomes false only when getRadioContent accepts a page of content.
     */
    protected boolean isNoContent = true;

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public abstract void setBtnFavorite();

    public abstract void onShowResponse(List<Show> shows);

    /**
     * isMyRoom is true for radios that are not class rooms and for class rooms the user owns;
     * classRoom is null when the class-room check fails.
     */
    public abstract void updateView(Radio radio, boolean isMyRoom, ClassRoom classRoom);

    /**
     * Called when the profile or the content page fails to load or comes back unusable.
     */
    public abstract void disableContent();

    public abstract void disableShow();

    public abstract void disableHost();

    /**
     * Default does nothing; subclasses may override it.
     */
    public void refresh() {
    }

    public boolean showPlayerOnNewPlay() {
        return showPlayerOnNewPlay;
    }

    public void onDestroy() {

    }

    /**
     * Builds both adapters and all three services from the activity, so every fetch method depends
     * on this setup having run.
     */
    BaseRadioProfilePresenter(RadioProfileFragment.RadioProfileCallback radioProfileCallback, final String
            radioId) {
        this.featuredHostAdapter = new FeaturedHostAdapter(radioProfileCallback.getBaseActivity());
        this.radioContentAdapter = new RadioContentAdapter(radioProfileCallback.getBaseActivity());
        radioService = ServiceGenerator.createServiceWithAuth(RadioService.class,
                radioProfileCallback.getBaseActivity());
        favoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class,
                radioProfileCallback.getBaseActivity());
        classRoomService = ServiceGenerator.createServiceAdditionalFeatures(ClassRoomService.class,
                radioProfileCallback.getBaseActivity());
        this.radioId = radioId;
        this.radioProfileCallback = radioProfileCallback;
        this.isRadioList = false;
    }

    /**
     * Same setup as the single-radio constructor, plus it stores the playable list and the
     * starting position and marks the presenter as list mode.
     */
    BaseRadioProfilePresenter(RadioProfileFragment.RadioProfileCallback radioProfileCallback, final String radioId,
                              final List<PlayableModel> radios, final int position) {
        this.featuredHostAdapter = new FeaturedHostAdapter(radioProfileCallback.getBaseActivity());
        this.radioContentAdapter = new RadioContentAdapter(radioProfileCallback.getBaseActivity());
        radioService = ServiceGenerator.createServiceWithAuth(RadioService.class,
                radioProfileCallback.getBaseActivity());
        favoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class,
                radioProfileCallback.getBaseActivity());
        classRoomService = ServiceGenerator.createServiceAdditionalFeatures(ClassRoomService.class,
                radioProfileCallback.getBaseActivity());
        this.radioId = radioId;
        this.radioProfileCallback = radioProfileCallback;
        this.isRadioList = true;
        this.radios = radios;
        this.position = position;
    }

    void getRadioData() {
        radioService.getRadioProfile(radioId).enqueue(new Callback<Radio>() {
            @Override
            public void onResponse(Call<Radio> call, Response<Radio> response) {
                // A missing body is handled like an HTTP error: the content area is disabled and
                // the room check and page report are skipped.
                if (response.isSuccessful() && response.body() != null) {
                    // The field is set before checkRoomPrivate runs, so later callbacks and
                    // subclasses can read the loaded radio.
                    radio = response.body();
                    checkRoomPrivate(radio);
                    // Set before the room check responds, since checkRoomPrivate only enqueues its
                    // request.
                    showPlayerOnNewPlay = radio.getKind().equals("tv");
                    AppFlyerHelper.getInstance().sendPageReport("radio", radio.getName());
                } else {
                    disableContent();
                }
            }

            @Override
            public void onFailure(Call<Radio> call, Throwable t) {
                disableContent();
            }
        });
    }

    /**
     * A non-class-room radio goes straight to updateView as owned. A failed check is also treated
     * as owned and passes a null class room.
     */
    private void checkRoomPrivate(final Radio radio) {
        classRoomService.isRadioClassRoom(radio.getId()).enqueue(new ResponseHelper<CheckRadioClassRoom>() {
            @Override
            public void onSuccess(CheckRadioClassRoom body) {
                if (body.isClassRoom()) {
                    checkIsMyRoom(radio, body);
                } else {
                    updateView(radio, true, body.getClassRoom());
                }
            }

            @Override
            public void onError(String body) {

                updateView(radio, true, null);
            }
        });
    }



    /**
     * Runs a second request with the class room id. A failure here is treated as not owned, unlike
     * a failure in checkRoomPrivate.
     */
    private void checkIsMyRoom(final Radio radio, final CheckRadioClassRoom body) {
        classRoomService.isMyRoom(body.getClassRoom().getId()).enqueue(new ResponseHelper<CheckMyRoom>() {
            @Override
            public void onSuccess(CheckMyRoom body2) {
                if (body2.isMyClassRoom()) {
                    // The original CheckRadioClassRoom body is still captured here, so both
                    // branches pass its class room rather than anything from body2.
                    updateView(radio, true, body.getClassRoom());
                } else {
                    updateView(radio, false, body.getClassRoom());
                }
            }

            @Override
            public void onError(String error) {
                updateView(radio, false, body.getClassRoom());
            }
        });
    }

    /**
     * The endpoint returns no body, so the status code alone decides: any 2xx means favored, and a
     * 404, for example, means not favored.
     */
    void checkFavorite() {
        favoritesService.isRadioFavoredVoid(radioId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                isFavored = response.isSuccessful();
                setBtnFavorite();

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // The activity can be gone when a late callback arrives; without this check the
                // toast would have no context.
                if (radioProfileCallback.getBaseActivity() == null)
                    return;
                Toast.makeText(radioProfileCallback.getBaseActivity(),
                        radioProfileCallback.getBaseActivity().getString(R.string.network_failure),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the text as share reason, name, newline, base share URL, content type, "/", id, "?"
     * and app source. For id "42" and type "radio" the link part reads base URL + "radio/42?" +
     * source. The send intent is started directly, without a chooser.
     */
    protected void Share(Radio radio) {

        String shareText = Util.getShareReason(radio.getContentTypeString()).concat(radio.getName()).concat(" \n")
                .concat(AuthenticationUtils.getBaseShareUrl()).concat(radio.getContentTypeString()).concat("/")
                .concat(radio.getId()).concat("?").concat(Share.getAppSource(radioProfileCallback.getBaseActivity()));
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/plain");
        radioProfileCallback.getBaseActivity().startActivity(sendIntent);
    }

    /**
     * An empty list is handled like an error and disables the shows section rather than passing an
     * empty list to onShowResponse.
     */
    void getShows() {
        radioService.getRadioShows(radioId).enqueue(new Callback<List<Show>>() {
            @Override
            public void onResponse(Call<List<Show>> call, Response<List<Show>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    onShowResponse(response.body());
                } else {
                    disableShow();
                }
            }


            @Override
            public void onFailure(Call<List<Show>> call, Throwable t) {
                // The section is disabled before the activity check, so it is hidden even when no
                // toast can be shown.
                disableShow();
                if (radioProfileCallback.getBaseActivity() == null)
                    return;
                Toast.makeText(radioProfileCallback.getBaseActivity(),
                        radioProfileCallback.getBaseActivity().getString(R.string.network_failure),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hosts go straight into the adapter; a null adapter, an empty list or an error status all
     * disable the host section.
     */
    void getHost() {
        radioService.getRadioHosts(radioId).enqueue(new Callback<List<Host>>() {
            @Override
            public void onResponse(Call<List<Host>> call, Response<List<Host>> response) {
                if (response.isSuccessful() && featuredHostAdapter != null && response.body() != null && !response.body().isEmpty()) {
                    featuredHostAdapter.add(response.body());
                } else {
                    disableHost();

                }
            }

            @Override
            public void onFailure(Call<List<Host>> call, Throwable t) {
                // Disabled before the activity check, so the section is hidden even if the toast
                // is skipped.
                disableHost();

                if (radioProfileCallback.getBaseActivity() == null)
                    return;
                Toast.makeText(radioProfileCallback.getBaseActivity(),
                        radioProfileCallback.getBaseActivity().getString(R.string.network_failure),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests content with the fixed arguments 0 and 5. A page is accepted only if it is
     * non-empty and its content type matches ModelContract.getSearchString(8).
     */
    protected void getRadioContent() {
        radioService.getRadioContents(radioId, 0, 5).enqueue
                (new Callback<DataListModel>() {
                    @Override
                    public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                        if (response.isSuccessful() && radioContentAdapter != null && response.body() != null && !response.body().getDataList().isEmpty()
                                && response.body().getContentType().equals(ModelContract.getSearchString(8))) {
                            isNoContent = false;
                            // The unchecked cast relies on the content-type check above; data
                            // under any other type never reaches the adapter.
                            radioContentAdapter.add((List<RadioContent>) response.body().getDataList());
                        } else {
                            isNoContent = true;
                            disableContent();

                        }
                    }

                    @Override
                    public void onFailure(Call<DataListModel> call, Throwable t) {
                        // A network failure disables content but leaves isNoContent unchanged,
                        // unlike the error branch of onResponse.
                        disableContent();
                    }
                });
    }

    /**
     * An error status sets isFavored to false even if the radio was favored before, and the button
     * is refreshed to match.
     */
    void addToFavorite() {
        favoritesService.addRadioToFavorite(radioId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                isFavored = response.isSuccessful();
                setBtnFavorite();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A failed request leaves isFavored unchanged, so the button keeps its last state.
                if (radioProfileCallback.getBaseActivity() == null)
                    return;
                Toast.makeText(radioProfileCallback.getBaseActivity(),
                        radioProfileCallback.getBaseActivity().getString(R.string.network_failure),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Any HTTP response, including an error status, sets the state to not favored.
     */
    void removeFromFavorite() {
        favoritesService.removeRadioFromFavorite(radioId).enqueue
                (new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        isFavored = false;
                        setBtnFavorite();

                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // On a network failure isFavored is not touched; only the toast is shown,
                        // and only while the activity exists.
                        if (radioProfileCallback.getBaseActivity() == null)
                            return;
                        Toast.makeText(radioProfileCallback.getBaseActivity(),
                                radioProfileCallback.getBaseActivity().getString(R.string.network_failure),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Opens the given fragment through the callback's activity; the caller builds the fragment.
     */
    void goMoreInfo(RadioMoreInfoFragment radioMoreInfoFragment) {
        radioProfileCallback.getBaseActivity().startFragment(radioMoreInfoFragment);
    }

    /**
     * This and the player callbacks below are left empty so each subclass overrides only the
     * events it uses.
     */
    @Override
    public void onQueueChange(List<PlayableModel> queue) {

    }

    @Override
    public void onProgress(long progress) {

    }

    @Override
    public void onPlaybackStateChange(PlaybackStateCompat playbackState) {

    }

    @Override
    public void onMetadataChange(MediaMetadataCompat metadata) {

    }

    @Override
    public void onCoverChange(String coverUrl) {

    }

    @Override
    public void releaseVideo() {

    }

    @Override
    public void onTitleChange(String title) {

    }

    @Override
    public void onDurationChange(long duration) {

    }
}
