/*
 * Builds the pop-up action list for one radio station and supplies the station's name, city and
 * cover image for the dialog header. loadDialogActions adds the fixed entries at once. It then
 * asks FavoritesService whether the station is favored and appends the library and subscribe
 * entries before handing the list to the listener, so the listener runs once, later, from the
 * Retrofit callback. The inner action classes read the shared mRadio and mFavoritesService, so
 * loadDialogActions must have run before any of their clicks reach the service.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.favorites.RadioFavorite;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.rundown.RundownFragment;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RadioActionManager extends DialogActionManager {

    /**
     * The station every action works on; the play action changes it in place, so the change is
     * seen through every reference to this object.
     */
    private Radio mRadio;
    /**
     * Created in loadDialogActions with the activity's auth and then shared by the subscribe and
     * library actions; it stays null until that method runs.
     */
    private FavoritesService mFavoritesService;

    /**
     * targetFragment and position are fields inherited from DialogActionManager; the constructor
     * only stores values and does no network or UI work.
     */
    public RadioActionManager(Radio radio, ClickOnDialog target, int position) {
        this.mRadio = radio;
        this.targetFragment = target;
        this.position = position;
    }

    @Override
    public void loadDialogActions(final BaseActivity activity, final LoadFinishedListener loadFinishedListener) {
        // Built here rather than in the constructor because it needs the activity; a new service
        // is made on every load.
        mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, activity);

        // Final so the anonymous callback can append to it. Worked order for a station with a
        // feed: play, rundown, feedEdit, feedDelete, post, share, report, then library and
        // subscribe, nine entries in all; with no feed the two feed entries drop out, leaving
        // seven.
        final List<DialogAction> actions = new ArrayList<DialogAction>();
        actions.add(new ActionPlayStreaming());
        actions.add(new ActionShowRundown());
        // Post and Share appear in both branches, always after the feed entries, so when present
        // the feed pair sits right after rundown.
        if (mRadio.getFeed() == null) {
            actions.add(new ActionPostToTimeline());
            actions.add(new Share());
        } else {
            actions.add(new feedEdit(mRadio.getFeed()));
            actions.add(new feedDelete(activity,mRadio.getFeed()));
            actions.add(new ActionPostToTimeline());
            actions.add(new Share());

        }
        actions.add(new ReportAction(mRadio));

        // On a network failure the list comes without the library and subscribe entries, after
        // the toast.
        mFavoritesService.isRadioFavored(mRadio.getId()).enqueue(new Callback<RadioFavorite>() {
            @Override
            public void onResponse(Call<RadioFavorite> call, Response<RadioFavorite> response) {
                // isSuccessful is true only for 2xx codes; any other status, such as 404, is read
                // as not favored and takes the else branch.
                if (response.isSuccessful()) {
                    // The body is read only on a 2xx reply, and only its subscribed flag is used.
                    final RadioFavorite radioFavorite = response.body();

                    // A favored station offers removal, and the subscribe entry then follows the
                    // server's subscribed flag.
                    actions.add(new ActionRemoveFromLibrary());

                    if (radioFavorite.isSubscribed()) {
                        actions.add(new ActionUnsubscribe());
                    } else {
                        actions.add(new ActionSubscribe());
                    }
                } else {
                    actions.add(new ActionAddToLibrary());

                    //even though this radio is not in favorite, but we can still subscribe
                    actions.add(new ActionSubscribe());
                }

                // Runs once per load, from whichever callback fires; Retrofit on Android delivers
                // these callbacks on the main thread, so the listener and the toast may touch the
                // UI.
                loadFinishedListener.onLoadFinished(actions);

            }

            @Override
            public void onFailure(Call<RadioFavorite> call, Throwable t) {
                Toast.makeText(activity, activity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                loadFinishedListener.onLoadFinished(actions);
            }
        });
    }

    @Override
    public String getFirstLine(Context context) {
        return mRadio.getName();
    }

    @Override
    public String getSecondLIne(Context context) {
        return mRadio.getCity();
    }

    @Override
    public String getCoverImageUrl() {
        return mRadio.getCoverImageMedium();
    }

    /**
     * Marks the shared station free before handing it to the activity's Play method, so the flag
     * is already set when playback starts.
     */
    private class ActionPlayStreaming extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_streaming);
        }

        @Override
        public void onClick(BaseActivity baseActivity) {

            mRadio.setFree(true);
            baseActivity.Play(mRadio);
        }
    }

    private class ActionDownload extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_download);
        }

        @Override
        public void onClick(BaseActivity baseActivity) {
            Toast.makeText(baseActivity, "Download", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the rundown screen keyed by station id, with the name passed along; the title is a
     * literal rather than a string resource.
     */
    private class ActionShowRundown extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return "Show Rundown";
        }

        @Override
        public void onClick(BaseActivity baseActivity) {

            baseActivity.startFragment(RundownFragment.newInstance(mRadio.getId(), mRadio.getName()));
        }
    }

    /**
     * Guests are sent to login instead of the share screen, and nothing else opens for them.
     */
    private class ActionPostToTimeline extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_post_to_timeline);
        }

        @Override
        public void onClick(BaseActivity baseActivity) {
            if (AuthenticationUtils.isGuest(baseActivity)){
                AuthenticationUtils.goLogin((baseActivity));
            }else {
            baseActivity.startFragment(ShareFragment.newInstance(mRadio));
        }
        }
    }
    /**
     * Hands plain text to any app that accepts ACTION_SEND. The link is base URL, content type,
     * "/", id, "?", app source; for type T and id 42 it reads base + "T/42?" + source. The message
     * is reason, name, a line break, then that link.
     */
    private class Share extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_share);
        }

        @Override
        public void onClick(BaseActivity baseActivity) {
            // reason and name are joined with no separator, so any spacing between them has to
            // come from the reason string.
            String reason = Util.getShareReason(mRadio.getContentTypeString());
            String name= mRadio.getName();
            String shareURL = AuthenticationUtils.getBaseShareUrl()+mRadio.getContentTypeString()+"/"+mRadio.getId()+"?"+com.mirolio.strom.mobile.app.crayonpedia.helper.share.Share.getAppSource(baseActivity);
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, reason+name+"\n"+shareURL);
            sharingIntent.setType("text/plain");
            baseActivity.startActivity(sharingIntent);
        }

    }

    /**
     * Sends unsubscribe with false as its second argument; any HTTP reply gives the success
     * snackbar, and only a network failure gives the toast.
     */
    private class ActionUnsubscribe extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_unsubscribe);
        }

        @Override
        public void onClick(final BaseActivity baseActivity) {
            mFavoritesService.unsubscribe(mRadio.getId(), false).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    baseActivity.showSnackBar(baseActivity.getString(R.string.dialog_success_unsubscribe, mRadio.getName()));
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(baseActivity, baseActivity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Subscribes by station id; like unsubscribe, it shows the snackbar on any reply, whatever its
     * status.
     */
    private class ActionSubscribe extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_subscribe);
        }

        @Override
        public void onClick(final BaseActivity baseActivity) {

            mFavoritesService.subscribe(mRadio.getId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    baseActivity.showSnackBar(baseActivity.getString(R.string.dialog_success_subscribe, mRadio.getName()));
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(baseActivity, baseActivity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Shows the success snackbar only on a 2xx reply; other statuses end with no message, and a
     * network failure gives a toast.
     */
    private class ActionRemoveFromLibrary extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_remove_from_library);
        }

        @Override
        public void onClick(final BaseActivity baseActivity) {
            mFavoritesService.removeRadioFromFavorite(mRadio.getId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        baseActivity.showSnackBar(baseActivity.getString(R.string.dialog_success_remove_favorite, mRadio.getName()));
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(baseActivity, baseActivity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Guests are redirected to login and no request is sent; signed-in users get a snackbar only
     * on a 2xx reply.
     */
    private class ActionAddToLibrary extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_add_to_library);
        }

        @Override
        public void onClick(final BaseActivity baseActivity) {
            if (AuthenticationUtils.isGuest(baseActivity)) {
                AuthenticationUtils.goLogin(baseActivity);
                return;
            }
            mFavoritesService.addRadioToFavorite(mRadio.getId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        baseActivity.showSnackBar(baseActivity.getString(R.string.dialog_success_favorite, mRadio.getName()));
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(baseActivity, baseActivity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


}
