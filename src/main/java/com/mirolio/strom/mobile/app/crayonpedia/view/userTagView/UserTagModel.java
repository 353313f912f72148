/*
 * Account extended with view-only state: a search mode, a new flag that UserTagView.removeTag
 * checks, and a mapping id supplied by callers.
 */
package com.mirolio.strom.mobile.app.crayonpedia.view.userTagView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.google.gson.Gson;

public class UserTagModel extends Account {
    int mode = UserTagSearchAdapter.TAG_MODE_SELECT;
    boolean isNew = false;
    String mappingId;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getMappingId() {
        return mappingId;
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }

    /**
     * Shorthand for an account picked from search: it is marked new and has no mapping id.
     */
    public static UserTagModel fromAccount(Account account) {
        return fromAccount(account, true, null);
    }

    /**
     * Converts an Account into this subclass by writing it to JSON with Gson and parsing that JSON
     * back as UserTagModel. Every field Gson writes is copied into a separate object.
     */
    public static UserTagModel fromAccount(Account account, boolean isNew, String mappingId) {
        Gson gson = new Gson();
        String accountString = gson.toJson(account);
        UserTagModel utm = gson.fromJson(accountString, UserTagModel.class);
        utm.setNew(isNew);
        utm.setMappingId(mappingId);
        return utm;
    }
}
