/*
 * Maps a comment author's JSON into a mutable holder with a getter and setter for each field
 * except profilePicture, which can only be set. Both an Images set and a profilePicture string are
 * mapped, so a filled copy can carry either form of the picture.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Images;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The author of a comment: the subset of Account that a comment row shows. Screens fill one from
 * the logged-in Account to show a just-posted comment before the list reloads.
 */
public class AccountComment {

    /**
     * Every field is private and optional; a missing key leaves it null.
     */
    @SerializedName("id")
    @Expose
    private String mId;
    @SerializedName("username")
    @Expose
    private String mUsername;
    @SerializedName("firstName")
    @Expose
    private String mFirstName;
    @SerializedName("lastName")
    @Expose
    private String mLastName;
    @SerializedName("images")
    @Expose
    private Images mImages;
    /**
     * A separate single-string picture; no getter reads it back.
     */
    @SerializedName("profilePicture")
    @Expose
    private String mProfilePicture;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public Images getImages() {
        return mImages;
    }

    public void setImages(Images images) {
        mImages = images;
    }

    public void setProfilePicture(String profilePicture) {
        mProfilePicture = profilePicture;
    }
}
