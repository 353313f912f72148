package com.mirolio.strom.mobile.app.crayonpedia.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.DialogUploadProgress;

import java.io.File;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

/**
 * Base of the edit screens with a name and a cover picture. A Save item in the toolbar, coloured
 * and enabled only while the form is finished, shows the upload progress and hands over to
 * uploadImage; the change-picture button opens the image chooser, and the picked file becomes the
 * new cover (mCoverArtData).
 */
public abstract class BaseEditFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by checkFinished: whether the form may be saved.
     */
    protected boolean mFinished;
    /**
     * True from Save until the subclass reports the end of the upload.
     */
    protected boolean mProcessing;

    protected int mDefaultTextColor;
    protected int mSelectedTextColor;

    protected View mBtnChangePicture;
    protected ImageView mCoverArt;
    protected Uri mCoverArtUri;
    protected Uri mCoverArtOri;
    protected File mCoverArtData;

    protected EasyImage easyImage;
    protected DialogUploadProgress dialogUploadProgress;

    private MenuItem mMenuSave;

    protected abstract void checkFinished();

    protected abstract void uploadImage();

    protected abstract void showImageChooser();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is required for onCreateOptionsMenu to run, which is where the Save item is added.
        setHasOptionsMenu(true);
        // One picture at a time. onActivityResult uses only the first file anyway.
        easyImage = new EasyImage.Builder(getContext())
                .allowMultiple(false)
                .setChooserTitle("Choose Picture")
                .build();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Kept so that onOptionsItemSelected can match it by identity and tintMenu can restyle it.
        // It is tinted at once to match mFinished.
        mMenuSave = menu.add("SAVE");
        mMenuSave.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        tintMenu(getContext());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item == mMenuSave) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Colours the Save item with the selected colour while the form is finished, else with the
     * default colour, and enables it to match.
     */
    protected void tintMenu(Context context) {
        // Before the menu exists, or without a context, there is nothing to tint yet.
        if (mMenuSave == null || context == null)
            return;
        SpannableString title = new SpannableString("SAVE");
        // The span covers the whole title, so the entire word takes the state colour.
        title.setSpan(new ForegroundColorSpan(mFinished ? mSelectedTextColor : mDefaultTextColor), 0, title.length(), 0);
        mMenuSave.setTitle(title);
        mMenuSave.setEnabled(mFinished);
    }

    /**
     * One save at a time: a second tap while uploading does nothing.
     */
    private void save() {
        if (!mFinished || mProcessing)
            return;
        // Nothing in this class clears this flag. Once the upload ends, a subclass must reset it
        // or Save stays inert.
        mProcessing = true;
        // The dialog shows the newly picked file first, then the current cover URI, and otherwise
        // an empty path.
        String image = mCoverArtData != null ? mCoverArtData.getAbsolutePath()
                : mCoverArtUri != null ? mCoverArtUri.toString() : "";
        dialogUploadProgress = DialogUploadProgress.newInstance(getContext(), image, "Uploading");
        // Not cancellable, so the dialog cannot be dismissed while the upload runs.
        dialogUploadProgress.setCancelable(false);
        dialogUploadProgress.show(getBaseActivity().getFragmentManager(), "Edit");
        uploadImage();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnChangePicture) {
            showImageChooser();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        easyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource mediaSource) {
                // An empty pick changes nothing. Only the first file is used.
                if (mediaFiles.length > 0) {
                    mCoverArtData = mediaFiles[0].getFile();
                    // The URI is kept in step with the file, so both fields name the same new
                    // picture.
                    mCoverArtUri = Uri.fromFile(mCoverArtData);
                    Glide.with(mCoverArt).load(mCoverArtData).apply(new RequestOptions().centerCrop()).into(mCoverArt);
                    // Rechecked because a new picture can complete the form and enable Save.
                    checkFinished();
                }
            }
        });
    }

    @Override
    public void deleteSelected(int position) {
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }
}
