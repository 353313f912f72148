/*
 * Edits an artist passed in the arguments. newInstance wraps it with Parceler and seeds the cover
 * URIs from its images. onCreate unwraps it and builds the authenticated ArtistService, and
 * onCreateView fills the name and picture and re-runs checkFinished on each text change. Saving
 * goes through uploadImage, which uploads a chosen picture first and then calls editArtist with
 * the uploaded id or null. editArtist sends the name and image in one request, then closes the
 * screen on success or shows a toast on error.
 */
package com.mirolio.strom.mobile.app.crayonpedia.artist.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.album.model.AlbumRequest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.ArtistService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.upload.UploadHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.fragment.BaseEditFragment;

import org.parceler.Parcels;

/**
 * Screen for renaming an artist and replacing its picture, the twin of the album editor: same
 * layout, same name-and-cover body. Save is enabled only while the name is non-empty.
 */
public class EditArtistFragment extends BaseEditFragment {

    private EditText mEtName;

    /**
     * Created with authentication in onCreate, before any view exists.
     */
    private ArtistService mService;

    private static final String EXTRA_ARTIST = "artist";

    /**
     * Null when the screen was opened with no artist; the null checks below depend on that.
     */
    Artist mArtist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mService = ServiceGenerator.createServiceWithAuth(ArtistService.class, getContext());
        mArtist = Parcels.unwrap(getArguments().getParcelable(EXTRA_ARTIST));
    }

    @Override
    protected void checkFinished() {
        // No trimming is done, so a name of only spaces still enables save; a null artist keeps
        // save off whatever the name.
        mFinished = mArtist != null && !mEtName.getText().toString().isEmpty();
        // Called after every check so the menu follows mFinished.
        tintMenu(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_album, container, false);

        mBtnChangePicture = view.findViewById(R.id.btn_change_picture);
        mEtName = view.findViewById(R.id.et_name);
        mCoverArt = view.findViewById(R.id.img_cover_art);

        // mCoverArtUri, seeded in newInstance from the artist's medium cover, takes precedence;
        // the placeholder path is used only when there is no URI.
        if (mCoverArtUri != null) {
            Glide.with(getContext())
                    .load(mCoverArtUri)
                    .apply(new RequestOptions().centerCrop())
                    .into(mCoverArt);
        } else if (mArtist != null) {
            PlaceholderUtil.into(mCoverArt.getContext(), mArtist.getPlaceholder(), mArtist.getCoverImageMedium(), mCoverArt);
        }

        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkFinished();
            }
        });

        // The fragment itself handles the click, through the base class.
        mBtnChangePicture.setOnClickListener(this);

        mDefaultTextColor = ContextCompat.getColor(getContext(), R.color.greyish_brown);
        mSelectedTextColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        // Setting the text fires the watcher; the explicit check below also covers a null artist,
        // where the text never changes.
        if (mArtist != null) mEtName.setText(mArtist.getName());
        checkFinished();

        return view;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Hard-coded text, unlike the music editor's string resource.
        return "Edit Artist";
    }

    /**
     * Uploads the new picture first when one was chosen; a rename alone is sent at once.
     */
    @Override
    protected void uploadImage() {
        // With no picture data, only the name is sent.
        if (mCoverArtData == null) {
            editArtist(null);
            return;
        }
        UploadHelper.toArtist(getContext())
                .file(mCoverArtData)
                .setUploadResult(new UploadHelper.UploadResult() {
                    @Override
                    public void onSuccess(String id) {
                        // The uploaded id becomes the picture field of the edit request.
                        editArtist(id);
                    }

                    @Override
                    public void onFailed() {
                        // The artist keeps its current picture; the name is still saved.
                        editArtist(null);
                    }
                })
                .start();
    }

    /**
     * A null image leaves the picture out of the body, so the server keeps the current one.
     */
    private void editArtist(String image) {
        String name = mEtName.getText().toString();

        // The progress dialog is labelled with the new name.
        dialogUploadProgress.tag(name, "Updating");

        // Artist edits reuse the album request body, which carries a name and a cover field.
        AlbumRequest request = new AlbumRequest();
        request.setName(name);
        request.setCoverArtS(image);
        mService.editArtist(mArtist.getId(), request)
                .enqueue(new ResponseHelper<Artist>() {
                    @Override
                    public void onSuccess(Artist data) {
                        // Cleared on both outcomes so another save can start after an error.
                        mProcessing = false;
                        dialogUploadProgress.dismiss();
                        // The screen closes only after the server has accepted the change.
                        getBaseActivity().finishFragment(EditArtistFragment.this);
                    }

                    @Override
                    public void onError(String message) {
                        mProcessing = false;
                        dialogUploadProgress.dismiss();
                        // The server's message is dropped for a generic network text; the screen
                        // stays open so the user can retry.
                        Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The artist may still be loading when the edit button is tapped; the screen then opens
     * empty and cannot be saved.
     */
    public static EditArtistFragment newInstance(Artist artist) {
        EditArtistFragment fragment = new EditArtistFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ARTIST, Parcels.wrap(artist));
        fragment.setArguments(args);
        // Each cover URI is derived only for a non-null artist that has that image; the medium one
        // is shown first, and the extra-large one is kept in mCoverArtOri.
        if (artist != null && artist.getCoverImageMedium() != null) {
            fragment.mCoverArtUri = Uri.parse(artist.getCoverImageMedium());
        }
        if (artist != null && artist.getCoverImageExtraLarge() != null) {
            fragment.mCoverArtOri = Uri.parse(artist.getCoverImageExtraLarge());
        }
        return fragment;
    }

    @Override
    protected void showImageChooser() {
        // easyImage may be null; a tap on change picture then does nothing.
        if (easyImage != null) {
            easyImage.openChooser(this);
        }
    }
}
