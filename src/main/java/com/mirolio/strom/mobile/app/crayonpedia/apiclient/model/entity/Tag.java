package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tag (category term) found by the tag search. The mode is the row kind the tag picker shows it
 * as (select, create, hint; 0 = select).
 */
public class Tag {

    @SerializedName("id")
    @Expose
    private String mId;
    @SerializedName("t")
    @Expose
    private Term mT;
    /**
     * Transient: Gson neither reads nor writes it. The picker sets it locally, and a fresh Tag has
     * 0, the select row.
     */
    private transient int mMode;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public Term getT() {
        return mT;
    }

    public void setT(Term t) {
        mT = t;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * The tag's name and slug.
     */
    public class Term {
        @SerializedName("name")
        @Expose
        private String mName;
        @SerializedName("slug")
        @Expose
        private String mSlug;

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
