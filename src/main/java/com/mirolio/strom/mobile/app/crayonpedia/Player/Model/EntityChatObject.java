/*
 * Holds the mentions found in a chat entry, each with an id, a list of integer indices and a
 * string u. All fields start as empty values rather than null.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EntityChatObject {
    List<MentionChatObject> m = new ArrayList<>();

    public List<MentionChatObject> getM() {
        return m;
    }

    /**
     * The given list is stored as is, so the caller and this object share it.
     */
    public void setM(List<MentionChatObject> m) {
        this.m = m;
    }

    /**
     * This is an inner, non-static class, so each mention is tied to an enclosing EntityChatObject
     * instance.
     */
    public class MentionChatObject {
        String id = "";
        @Expose
        @SerializedName("ix")
        List<Integer> ix = new ArrayList<>();
        String u = "";

        public String getId() {
            return this.id;
        }

        public void setId(String str) {
            this.id = str;
        }

        public List<Integer> getIx() {
            return this.ix;
        }

        public void setIx(List<Integer> list) {
            this.ix = list;
        }

        public String getU() {
            return this.u;
        }

        public void setU(String str) {
            this.u = str;
        }
    }
}
