package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model;

import android.content.Context;
import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.SvaraApplication;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Images;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.ActionDialog;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.OfflineUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.parceler.ParcelConverter;
import org.parceler.Parcels;

/**
 * A content item the user can see in a list and act on: its text lines, covers, a tap (open or
 * play it) and a long press (the action sheet of its content type).
 */
public abstract class ModelWithAction extends BaseModel {

    /**
     * May be null, and then every cover getter below returns null.
     */
    @SerializedName("images")
    @Expose
    private Images mImages;
    /**
     * Where the item was opened from ("Playlist", "Search", "CurationPageContent" ...) and that
     * source's id; the player reports them.
     */
    @SerializedName("sourceContentType")
    @Expose
    private String mSourceContentType;
    @SerializedName("sourceContentId")
    @Expose
    private String mSourceContentId;
    /**
     * Id of the playlist entry this item was loaded from, set when a playlist is edited.
     */
    private String mPlaylistContentId;
    /**
     * The timeline post the item is shown in; the action sheet offers edit and delete of it.
     */
    private Feed mFeed;
    /**
     * Whether the user picked the item (the preference curation page sends it with each item).
     */
    @SerializedName("selected")
    @Expose
    private boolean mSelected;
    /**
     * Transient, so Gson neither reads nor writes it.
     */
    private transient boolean mInList;

    @Override
    public abstract String getId();

    /**
     * The item's text lines, at least three (empty where the item has no such line).
     */
    public List<CharSequence> getLines() {
        return lines();
    }

    public List<CharSequence> getSearchLines(Context context) {
        return getLines();
    }

    /**
     * Pads the given lines with empty ones up to three; a null line becomes empty.
     */
    protected static List<CharSequence> lines(CharSequence... values) {
        // Arrays.asList is fixed-size, so it is copied to allow set and add. For example,
        // lines("A", null) gives ["A", "", ""]; more than three values are kept as given.
        List<CharSequence> lines = new ArrayList<>(Arrays.asList(values));
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i) == null) lines.set(i, "");
        }
        while (lines.size() < 3) lines.add("");
        return lines;
    }

    /**
     * The text of a curation page's dynamic field: the value of the JSON field named by key (a
     * dotted key walks into nested objects), or the first line when key names no value.
     */
    public CharSequence getDynamicField1(String key) {
        return getDynamicField(key, 0);
    }

    public CharSequence getDynamicField2(String key) {
        return getDynamicField(key, 1);
    }

    public CharSequence getDynamicField3(String key) {
        return getDynamicField(key, 2);
    }

    /**
     * A blank key, a missing field in any segment, or a field holding null all fall back to the
     * indexed line. For example, key "a.b" reads the field named "a" in JSON, then the field named
     * "b" inside that value.
     */
    private CharSequence getDynamicField(String key, int line) {
        if (key != null && !key.trim().isEmpty()) {
            Object value = this;
            // The key is trimmed as a whole but not per segment, so "a. b" looks for the name " b"
            // and falls back.
            for (String name : key.trim().split("\\.")) {
                value = jsonField(value, name);
                if (value == null) break;
            }
            if (value != null) return toText(value);
        }
        return getLines().get(line);
    }

    private static Object jsonField(Object target, String name) {
        // Walks up to the superclasses so inherited fields such as "images" are found. Fields are
        // matched by their JSON name, not their Java name, and the most-derived class wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                SerializedName serializedName = field.getAnnotation(SerializedName.class);
                if (serializedName != null && serializedName.value().equals(name)) {
                    // Needed because the model fields are private.
                    field.setAccessible(true);
                    try {
                        return field.get(target);
                    } catch (IllegalAccessException e) {
                        // An unreadable field counts as missing, so the caller falls back to its
                        // line.
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private static CharSequence toText(Object value) {
        // A nested model contributes only its first line.
        if (value instanceof ModelWithAction) return ((ModelWithAction) value).getLines().get(0);
        // List items are joined with ", " and nulls are skipped, so [x, null, y] gives "x, y". An
        // empty list gives "", which does not fall back, because the value itself was found.
        if (value instanceof List) {
            StringBuilder text = new StringBuilder();
            for (Object item : (List<?>) value) {
                if (item == null) continue;
                if (text.length() > 0) text.append(", ");
                text.append(toText(item));
            }
            return text.toString();
        }
        // Any other value goes through String.valueOf, so a number 3 shows as "3" and a boolean as
        // "true" or "false".
        return String.valueOf(value);
    }

    public Images getImages() {
        return mImages;
    }

    public void setImages(Images images) {
        mImages = images;
    }

    public String getPlaceholder() {
        return getImages() == null ? null : getImages().getPlaceholder();
    }

    public String getCoverImageSmall() {
        return getImages() == null ? null : getImages().getImage64();
    }

    public String getCoverImageMedium() {
        return getImages() == null ? null : getImages().getImage150();
    }

    public String getCoverImageLarge() {
        return getImages() == null ? null : getImages().getImage300();
    }

    public String getCoverImageExtraLarge() {
        return getImages() == null ? null : getImages().getImage640();
    }

    public String getCoverImageWide() {
        return getImages() == null ? null : getImages().getImagew640();
    }

    /**
     * Opens the item's screen; a playable item with no screen of its own is played.
     */
    public void onClick(BaseActivity activity) {
        // A non-playable model does nothing here; subclasses with a screen override this.
        if (this instanceof PlayableModel) activity.Play((PlayableModel) this);
    }

    /**
     * A tap on the item at the given list position; only playlists use the position.
     */
    public void onClick(BaseActivity activity, int position) {
        // The position is dropped here; only overrides use it.
        onClick(activity);
    }

    /**
     * The play button of a curation row: plays what the item holds, or opens it.
     */
    public void play(BaseActivity activity) {
        onClick(activity);
    }

    /**
     * Opens the action sheet of the item's content type; types without a sheet do nothing.
     */
    public void onLongClick(BaseActivity activity) {
        // The sheet gets the category number and the item wrapped by Parceler, so every model that
        // reaches here needs a Parceler-generated wrapper.
        int type = ModelContract.getCategoryInt(getContentTypeString());
        switch (type) {
            case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 23:
                ActionDialog.newInstance(type, Parcels.wrap(this)).show(activity.getSupportFragmentManager(), null);
                break;
            default:
                break;
        }
    }

    /**
     * True when the item's media file has been taken offline (music, upload, radio content, video).
     */
    public boolean onOffline() {
        int type = ModelContract.getCategoryInt(getContentTypeString());
        // Only these categories keep offline files; any other returns false without touching
        // storage.
        if (type != 1 && type != 6 && type != 8 && type != 23) return false;
        // A null id gives false. The application context is used so this can run without an
        // activity.
        return getId() != null && OfflineUtils.isLocal(SvaraApplication.getAppContext(), OfflineUtils.getDirName(type), getId());
    }

    public String getSourceContentType() {
        return mSourceContentType;
    }

    public void setSourceContentType(String sourceContentType) {
        mSourceContentType = sourceContentType;
    }

    public String getSourceContentId() {
        return mSourceContentId;
    }

    public void setSourceContentId(String sourceContentId) {
        mSourceContentId = sourceContentId;
    }

    public boolean hasPlaylistContentId() {
        return mPlaylistContentId != null;
    }

    public String getPlaylistContentId() {
        return mPlaylistContentId;
    }

    public void setPlaylistContentId(String playlistContentId) {
        mPlaylistContentId = playlistContentId;
    }

    public Feed getFeed() {
        return mFeed;
    }

    public void setFeed(Feed feed) {
        mFeed = feed;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isInList() {
        return mInList;
    }

    public void setInList(boolean inList) {
        mInList = inList;
    }

    /**
     * Parcels a field declared as ModelWithAction by wrapping the concrete model it holds.
     */
    public static class Converter implements ParcelConverter<ModelWithAction> {
        @Override
        public void toParcel(ModelWithAction input, Parcel parcel) {
            // A null field is written as a null parcelable.
            parcel.writeParcelable(input == null ? null : Parcels.wrap(input), 0);
        }

        @Override
        public ModelWithAction fromParcel(Parcel parcel) {
            // The wrapper restores the concrete subclass that was parcelled, not a bare
            // ModelWithAction.
            return Parcels.unwrap(parcel.readParcelable(ModelWithAction.class.getClassLoader()));
        }
    }
}
