/*
 * Maps a category's JSON into a Parceler-wrapped model with one display line and a tap action. A
 * tap passes the whole model to the category page instead of only its id.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.home.fragment.TtxFragment;

import java.util.List;

import org.parceler.Parcel;

/**
 * A category (taxonomy term): its term, colour and pictures; a tap opens the category's page.
 */
@Parcel
public class TtxModel extends ModelWithAction {

    @SerializedName("id")
    @Expose
    String mId;
    /**
     * Holds the name and slug; null when the JSON lacks the t key.
     */
    @SerializedName("t")
    @Expose
    Term mT;
    /**
     * "#rrggbb", or empty when the category has no colour.
     */
    @SerializedName("color")
    @Expose
    String mColor = "";

    /**
     * No-argument constructor used by Parceler and Gson.
     */
    public TtxModel() {
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getContentTypeString() {
        return "ttx";
    }

    public Term getT() {
        return mT;
    }

    public String getColor() {
        return mColor;
    }

    @Override
    public List<CharSequence> getLines() {
        // Returns a single line, an empty string rather than null when the term is missing.
        return lines(mT == null ? "" : mT.getName());
    }

    @Override
    public void onClick(BaseActivity activity) {
        activity.startFragment(TtxFragment.newInstance(this));
    }

    /**
     * The term: its display name and slug.
     */
    @Parcel
    public static class Term {
        /**
         * A Parceler-annotated static class, unlike Tag's inner Term, so it can travel inside a
         * parcelled TtxModel.
         */
        @SerializedName("name")
        @Expose
        String mName;
        @SerializedName("slug")
        @Expose
        String mSlug;

        public Term() {
        }

        public String getName() {
            return mName;
        }

        public String getSlug() {
            return mSlug;
        }
    }
}
