package com.mirolio.strom.mobile.app.crayonpedia.preference.model;

import android.content.Context;
import android.util.Log;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Images;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AppService;
import com.mirolio.strom.mobile.app.crayonpedia.preference.PreferenceCallback;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One entry of a preference list (a category tree node or a radio) that the user can pick. A tap
 * adds it to or removes it from the user's preferences on the server.
 */
public abstract class BasePreferenceModel {

    @SerializedName("id")
    @Expose
    protected String mId;
    @SerializedName("contentType")
    @Expose
    protected String mContentType;
    @SerializedName("color")
    @Expose
    protected String mColor;
    /**
     * Starts non-null, so getImage works when the answer has no "images" key.
     */
    @SerializedName("images")
    @Expose
    protected Images mImages = new Images();
    /**
     * Set by PreferenceListSerializer from "currentPreferences" for the first two levels of a
     * tree; deeper entries keep the value of their own "selected" key.
     */
    @SerializedName("selected")
    @Expose
    protected boolean mSelected;

    public String getId() {
        return mId;
    }

    public abstract String getTitle();

    public String getImage() {
        return mImages.getImage300();
    }

    public String getColor() {
        return mColor;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public abstract List<? extends BasePreferenceModel> getChildren();

    /**
     * True when a child has children of its own, which the first view does not show.
     */
    public boolean hasMore() {
        // Looks one level below the children only. A node without children gives false.
        for (BasePreferenceModel child : getChildren()) {
            if (child.getChildren().size() > 0) return true;
        }
        return false;
    }

    /**
     * Every descendant, each followed by its own descendants, for the "show more" view.
     */
    public List<BasePreferenceModel> showMore() {
        // Depth first, each child before its own subtree, and the node itself is left out. A with
        // children B (holding B1) and C gives B, B1, C.
        List<BasePreferenceModel> all = new ArrayList<>();
        for (BasePreferenceModel child : getChildren()) {
            all.add(child);
            all.addAll(child.showMore());
        }
        return all;
    }

    /**
     * Removes a selected entry from the preferences, or adds an unselected one. The selected flag
     * follows the server: it changes only on a successful answer, and the callback always gets
     * the final state.
     */
    public void onItemClick(Context context, PreferenceCallback callback) {
        AppService appService = ServiceGenerator.createServiceWithAuth(AppService.class, context);
        String userId = AuthenticationUtils.getLoggeInUserId(context);
        String appUserId = AuthenticationUtils.getLoggeInAppUserId(context);
        // The state that was sent is captured here, so the answer is applied against it even if
        // the flag changes while the call runs.
        final boolean remove = mSelected;
        Call<Void> call = remove
                ? appService.removePreference(userId, appUserId, mContentType, mId)
                : appService.setPreference(userId, appUserId, mContentType, mId);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only a successful answer flips the flag. An error answer keeps it, and the
                // callback gets the unchanged state.
                if (response.isSuccessful()) mSelected = !remove;
                callback.onComplate(mSelected);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // getMessage() can be null; String.valueOf turns it into text for the log.
                Log.e("Preference", String.valueOf(t.getMessage()));
                // A failed call leaves the flag as it was before the tap.
                callback.onComplate(mSelected);
            }
        });
    }

    /**
     * Name of a category tree node; "All" and "Other" entries are made locally with one.
     */
    public class Term {
        @SerializedName("id")
        @Expose
        private String mId;
        @SerializedName("name")
        @Expose
        private String mName;
        @SerializedName("slug")
        @Expose
        private String mSlug;

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getSlug() {
            return mSlug;
        }

        public void setSlug(String slug) {
            mSlug = slug;
        }
    }
}
