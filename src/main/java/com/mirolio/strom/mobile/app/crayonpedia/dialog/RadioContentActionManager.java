/*
 * Builds the pop-up action list for one RadioContent item and supplies its name, its radio's name
 * and its cover image for the dialog header. loadDialogActions adds the fixed entries and checks
 * the local Realm store to choose between the take-offline and remove-offline entries. It then
 * asks FavoritesService whether the item is favorited and puts the matching library entry at the
 * top before calling the listener once from the Retrofit callback. The inner actions share
 * mRadioContent, and the library actions also use mFavoritesService, which is set only inside
 * loadDialogActions.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.model.RadioContentData;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.WebView.WebviewFragment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioProfileFragment;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RadioContentActionManager extends DialogActionManager {

    /**
     * Shared by every action; add-up-next clears its feed in place, so every holder of this object
     * sees the change.
     */
    private RadioContent mRadioContent;
    private FavoritesService mFavoritesService;
    /**
     * Opened in the constructor and used for the offline lookup; Realm instances are bound to the
     * thread that opened them, so the manager must be built on the thread that later calls
     * loadDialogActions.
     */
    private Realm mRealm ;

    /**
     * targetFragment and position are fields inherited from DialogActionManager.
     */
    public RadioContentActionManager(RadioContent m, ClickOnDialog target, int position) {
        mRadioContent = m;
        this.targetFragment = target;
        this.position = position;
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void loadDialogActions(final BaseActivity activity, final LoadFinishedListener loadFinishedListener) {

        // Worked order with a feed: add-up-next, go-to-radio, article, feedEdit, feedDelete, post,
        // share, offline toggle, report; the library entry is then inserted at index 0, making
        // ten. With no feed the two feed entries drop out, giving eight, or seven when the
        // favorite check fails on the network.
        final List<DialogAction> actions = new ArrayList<>();
        actions.add(new ActionAddUpNext());
        actions.add(new GoToUserRadio());
        actions.add(new ShowArticle());
        if (mRadioContent.getFeed()==null){
            actions.add(new ActionPostToTimeline()) ;
            actions.add(new Share()) ;
        }else {
            actions.add(new feedEdit(mRadioContent.getFeed())) ;
            actions.add(new feedDelete(activity,mRadioContent.getFeed())) ;
            actions.add(new ActionPostToTimeline());
            actions.add(new Share()) ;

        }
        // offline state comes from the local Realm copy
        if (mRealm.where(RadioContentData.class).equalTo("id",mRadioContent.getId()).findAll().size()>0){
            // One or more stored rows with this id count as offline and offer removal; zero rows
            // offer taking it offline.
            actions.add(new RemoveOffline()) ;
        }else {
            actions.add(new TakeOffline()) ;
        }
        actions.add(new ReportAction(mRadioContent));


        // Created after the list is built but before the request, since both the request and later
        // library clicks need it.
        mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, activity);
        mFavoritesService.isRadioContentFavorited(mRadioContent.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A 2xx reply means favorited; any other status, such as 404, is read as not
                // favorited.
                if (response.isSuccessful()) {
                    // Index 0 puts the library entry first, ahead of add-up-next, whereas the
                    // radio dialog appends its library entry at the end.
                    actions.add(0, new ActionRemoveFromLibrary());
                } else {
                    actions.add(0, new ActionAddToLibrary());
                }

                loadFinishedListener.onLoadFinished(actions);


            }

            // On a network failure the listener still gets the list, only without a library entry.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(activity, activity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                loadFinishedListener.onLoadFinished(actions);
            }
        });
    }

    @Override
    public String getFirstLine(Context context) {
        return mRadioContent.getName();
    }

    @Override
    public String getSecondLIne(Context context) {
        // Reaches through getRadio(), so the content must carry its radio object for the header to
        // show.
        return mRadioContent.getRadio().getName();
    }

    @Override
    public String getCoverImageUrl() {
        return mRadioContent.getCoverImageMedium();
    }

    /**
     * Shows a literal snackbar text, clears the feed on the shared content, then queues it through
     * add with true; because the feed is cleared first, the queued object carries no feed.
     */
    private class ActionAddUpNext extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_add_to_next);
        }

        @Override
        public void onClick(BaseActivity baseActivity) {
            baseActivity.showSnackBar("Add to Next");
            mRadioContent.setFeed(null) ;
            baseActivity.add(mRadioContent, true);
        }
    }

    /**
     * Hands the content to the activity to store offline; the toggle was chosen by the Realm
     * lookup at load time and is not refreshed by the click.
     */
    private class TakeOffline extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return "Take Offline";
        }

        @Override
        public void onClick(BaseActivity baseActivity) {
            baseActivity.takeOffline(mRadioContent);
        }
    }
    /**
     * The counterpart of TakeOffline, offered when the Realm lookup found a row with this id.
     */
    private class RemoveOffline extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return "Remove Offline";
        }

        @Override
        public void onClick(BaseActivity baseActivity) {
            baseActivity.removeOffline(mRadioContent);
        }
    }

    /**
     * Opens the content's info value in a web view titled with the literal "Article".
     */
    private class ShowArticle extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return "Show Article";
        }

        @Override
        public void onClick(BaseActivity baseActivity) {
            baseActivity.startFragment(WebviewFragment.newInstance(mRadioContent.getInfo(), "Article"));
        }
    }

    private class ActionRemoveFromLibrary extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_remove_from_library);
        }

        @Override
        public void onClick(final BaseActivity baseActivity) {
            //you need to login to remove from favorite

            if (AuthenticationUtils.isGuest(baseActivity)) {
                AuthenticationUtils.goLogin(baseActivity);
                return;
            }

            // Only a 2xx reply gives a snackbar; other statuses and network failures end with no
            // message.
            mFavoritesService.removeRadioContentFromFavorite(mRadioContent.getId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        baseActivity.showSnackBar(baseActivity.getString(R.string.dialog_success_remove_favorite, mRadioContent.getName()));
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Mirrors the remove action: guests go to login, and others add by content id, with a snackbar
     * only on a 2xx reply.
     */
    private class ActionAddToLibrary extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_add_to_library);
        }

        @Override
        public void onClick(final BaseActivity baseActivity) {
            //you need to login first to add to favorite

            if (AuthenticationUtils.isGuest(baseActivity)) {
                AuthenticationUtils.goLogin(baseActivity);
                return;
            }

            mFavoritesService.addRadioContentToFavorite(mRadioContent.getId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        baseActivity.showSnackBar(baseActivity.getString(R.string.dialog_success_favorite, mRadioContent.getName()));
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Opens the profile by getRadioId, so it needs only the id, while the header and the share
     * text use getRadio().
     */
    private class GoToUserRadio extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_go_to_radio);
        }

        @Override
        public void onClick(BaseActivity baseActivity) {
            baseActivity.startFragment(RadioProfileFragment.newInstance(mRadioContent.getRadioId()));
        }
    }
    /**
     * Guests go to login; others open the share screen for this content.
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
                baseActivity.startFragment(ShareFragment.newInstance(mRadioContent));
            }
        }
    }
    /**
     * Builds the same link shape as the radio share, but the text also names the radio: reason,
     * name, " by ", radio name, a line break, then the link, e.g. base + "T/42?" + source for type
     * T and id 42.
     */
    private class Share extends DialogAction {

        @Override
        public String getActionTitle(Context context) {
            return context.getString(R.string.dialog_share);
        }

        @Override
        public void onClick(BaseActivity baseActivity) {
            String reason = Util.getShareReason(mRadioContent.getContentTypeString());
            String name= mRadioContent.getName();
            String radioName = mRadioContent.getRadio().getName();
            String shareURL = AuthenticationUtils.getBaseShareUrl()+mRadioContent.getContentTypeString()+"/"+mRadioContent.getId()+"?"+com.mirolio.strom.mobile.app.crayonpedia.helper.share.Share.getAppSource(baseActivity);
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, reason+name+" by "+radioName+"\n"+shareURL);
            sharingIntent.setType("text/plain");
            baseActivity.startActivity(sharingIntent);
        }

    }

}
