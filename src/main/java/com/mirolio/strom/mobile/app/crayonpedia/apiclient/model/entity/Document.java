/*
 * Holds a document read by Gson and passed between screens by Parceler. It carries the stored
 * file's metadata, its owner and its privacy flag. It builds list lines from name, extension,
 * owner and caption, and opens the document page by id on tap.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.document.FragmentDocument;

import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

/**
 * A shared document: a file kept in storage (container = file extension, key/keyId, provider,
 * size) with its owner and receivers. Lines: file name, owner, caption.
 */
@Parcel
public class Document extends ModelWithAction {

    @SerializedName("id")
    @Expose
    String mId;
    @SerializedName("name")
    @Expose
    String mName;
    @SerializedName("caption")
    @Expose
    String mCaption;
    @SerializedName("container")
    @Expose
    String mContainer;
    /**
     * The file's download URL.
     */
    @SerializedName("content")
    @Expose
    String mContent;
    @SerializedName("image")
    @Expose
    String mImage;
    @SerializedName("keyId")
    @Expose
    String mKeyId;
    /**
     * Kept as the string sent; no number is parsed here.
     */
    @SerializedName("fileSize")
    @Expose
    String mFileSize;
    @SerializedName("provider")
    @Expose
    String mProvider;
    @SerializedName("mimeType")
    @Expose
    String mMimeType;
    /**
     * Primitive, so it is false when the JSON lacks the key.
     */
    @SerializedName("private")
    @Expose
    boolean mPrivate;
    @SerializedName("accountId")
    @Expose
    String mAccountId;
    /**
     * May be null; getLines guards against that.
     */
    @SerializedName("owner")
    @Expose
    Owner mOwner;
    /**
     * Read from the key "createAt", not "createdAt" as in Feed and Comment.
     */
    @SerializedName("createAt")
    @Expose
    Date mCreateAt;

    public Document() {
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getContentTypeString() {
        return "document";
    }

    public String getName() {
        return mName;
    }

    public String getCaption() {
        return mCaption;
    }

    public String getContainer() {
        return mContainer;
    }

    public String getContent() {
        return mContent;
    }

    public String getImage() {
        return mImage;
    }

    public String getKeyId() {
        return mKeyId;
    }

    public String getFileSize() {
        return mFileSize;
    }

    public String getProvider() {
        return mProvider;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public boolean getPrivate() {
        return mPrivate;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public Owner getOwner() {
        return mOwner;
    }

    public Date getCreateAt() {
        return mCreateAt;
    }

    @Override
    public List<CharSequence> getLines() {
        // The extension is added only when there is one: name "report" with container "pdf" gives
        // "report.pdf", while a null or empty container gives "report".
        String fileName = mContainer == null || mContainer.isEmpty() ? mName : mName + "." + mContainer;
        // A missing owner gives an empty second line instead of a failure; the caption is passed
        // even when null.
        return lines(fileName, mOwner == null ? "" : mOwner.getFullName(), mCaption);
    }

    @Override
    public void onClick(BaseActivity activity) {
        // Only the id is handed to FragmentDocument.
        activity.startFragment(FragmentDocument.newInstance(mId));
    }
}
