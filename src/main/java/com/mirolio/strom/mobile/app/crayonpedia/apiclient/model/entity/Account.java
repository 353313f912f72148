package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

import java.util.List;

import org.parceler.Parcel;

/**
 * A user account. Its lines are the full name and the username; a tap opens the profile. In a
 * chat it can be mentioned by its username.
 */
@Parcel
public class Account extends ModelWithAction implements Mentionable {

    /**
     * Fields are package-private so Parceler can read and write them directly rather than by
     * reflection.
     */
    @SerializedName("id")
    @Expose
    String mId;
    @SerializedName("username")
    @Expose
    String mUsername;
    @SerializedName("firstName")
    @Expose
    String mFirstName;
    @SerializedName("lastName")
    @Expose
    String mLastName;
    @SerializedName("email")
    @Expose
    String mEmail;
    @SerializedName("about")
    @Expose
    String mAbout;
    @SerializedName("profilePicture")
    @Expose
    String mProfilePicture;
    @SerializedName("headerImage")
    @Expose
    String mHeaderImage;
    /**
     * Whether the logged-in user follows this account.
     */
    @SerializedName("followed")
    @Expose
    boolean mFollowed;
    /**
     * Whether the follow overlay of a curation grid cell is open for this account.
     */
    transient boolean mOver;

    public Account() {
    }

    @Override
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    @Override
    public String getContentTypeString() {
        return "account";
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

    public String getLastName() {
        return mLastName;
    }

    /**
     * First and last name, or the username when both are empty.
     */
    public String getFullName() {
        // Each null part becomes "" before trimming. A first name with a null last name gives just
        // the first name, with no trailing space. Both null gives " ", trimmed to "", so the
        // username is returned, which may itself be null.
        String fullName = ((mFirstName == null ? "" : mFirstName) + " " + (mLastName == null ? "" : mLastName)).trim();
        return fullName.isEmpty() ? mUsername : fullName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getAbout() {
        return mAbout;
    }

    public String getProfilePicture() {
        return mProfilePicture;
    }

    public String getHeaderImage() {
        return mHeaderImage;
    }

    /**
     * The wide banner of the profile.
     */
    public String getWideCoverImageMedium() {
        return getImages() == null ? null : getImages().getCoverImages().getCoverImage640();
    }

    /**
     * Never null: an account sent without pictures (as the receiver picker's hint row is) has
     * empty ones, which its rows and chips read.
     */
    @Override
    public Images getImages() {
        // Calls super.getImages() twice. The fallback Images is new on each call, so changes made
        // to it are not kept.
        return super.getImages() == null ? new Images() : super.getImages();
    }

    public boolean isFollowed() {
        return mFollowed;
    }

    /**
     * Changes only this object's flag; nothing is sent from here.
     */
    public void setFollowed(boolean followed) {
        mFollowed = followed;
    }

    public boolean isOver() {
        return mOver;
    }

    /**
     * Transient, so it is not part of the JSON and starts false on every parsed account.
     */
    public void setOver(boolean over) {
        mOver = over;
    }

    @Override
    public String getSuggestiblePrimaryText() {
        // Mentions are suggested and inserted by username, not by full name.
        return mUsername;
    }

    @Override
    public List<CharSequence> getLines() {
        // Full name first, then username; with no first or last name both lines show the username.
        return lines(getFullName(), mUsername);
    }

    @Override
    public void onClick(BaseActivity activity) {
        // Passes only the id to the profile page.
        activity.startFragment(UserProfileFragment.newInstance(mId));
    }
}
