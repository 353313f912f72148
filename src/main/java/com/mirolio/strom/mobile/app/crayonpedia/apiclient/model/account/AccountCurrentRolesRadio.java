/*
 * Gson-mapped model of the account's current radio roles: an admin flag and a list of role names,
 * each exposed through a plain getter and setter.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AccountCurrentRolesRadio extends BaseModel{

    public static final String RADIO_ROLE_ADMIN = "radioadmin";
    @Expose
    @SerializedName("isAdmin")
    Boolean isAdmin;
    @Expose
    @SerializedName("rolesName")
    List<String> rolesName = new ArrayList<String>();

    /**
     * Returns the boxed flag, so it is null when neither JSON nor setAdmin supplied it; unboxing
     * it directly would then throw.
     */
    public Boolean getAdmin() {
        return isAdmin;
    }

    public void setAdmin(Boolean admin) {
        this.isAdmin = admin;
    }

    public List<String> getRolesName() {
        return rolesName;
    }

    public void setRolesName(List<String> rolesName) {
        this.rolesName = rolesName;
    }
}
