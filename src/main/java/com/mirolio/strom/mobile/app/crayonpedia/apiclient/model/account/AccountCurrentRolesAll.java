package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Every role the account holds, across all radios: the global admin flag plus one group per role
 * name, each listing the radios where the account has that role. Sibling of
 * AccountCurrentRolesRadio, which answers for a single radio.
 */
public class AccountCurrentRolesAll extends BaseModel {

    /**
     * Boxed, so it stays null when the response has no "isAdmin" key; unboxing getAdmin() into a
     * boolean would then throw.
     */
    @Expose
    @SerializedName("isAdmin")
    Boolean isAdmin;
    /**
     * Starts empty, so a response without "roles" still gives a list to loop over; an explicit
     * null in the JSON replaces it.
     */
    @Expose
    @SerializedName("roles")
    List<RoleGroup> roles = new ArrayList<>();

    public Boolean getAdmin() {
        // May be null: see the field.
        return isAdmin;
    }

    public List<RoleGroup> getRoles() {
        return roles;
    }

    /**
     * One role name, such as AccountCurrentRolesRadio.RADIO_ROLE_ADMIN, and the radios it applies
     * to.
     */
    public static class RoleGroup {
        @Expose
        @SerializedName("name")
        String name;
        /**
         * Starts empty, so a group without "dataList" still gives a list; an explicit null in the
         * JSON replaces it.
         */
        @Expose
        @SerializedName("dataList")
        List<BaseRole> dataList = new ArrayList<>();

        public String getName() {
            return name;
        }

        public List<BaseRole> getDataList() {
            return dataList;
        }

        /**
         * A radio the role applies to, by id and display name.
         */
        public static class BaseRole {
            @Expose
            @SerializedName("id")
            String id;
            @Expose
            @SerializedName("name")
            String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
