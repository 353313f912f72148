/*
 * Lets the user rename an album and change its cover picture, then saves both in one request.
 * onCreate builds an authenticated AlbumService and unpacks the album from the arguments, and
 * onCreateView fills the name field and the cover from it. A text watcher re-runs checkFinished on
 * each edit, so mFinished and the menu tint follow whether the name is empty. uploadImage first
 * uploads a newly picked image if there is one, then passes an image reference to editAlbum. On
 * success editAlbum refreshes a target AlbumFragment and closes this fragment; on error it shows a
 * toast and leaves the fragment open.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.album.model.AlbumRequest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AlbumService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.upload.UploadHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.fragment.BaseEditFragment;

import org.parceler.Parcels;

public class EditAlbumFragment extends BaseEditFragment {

    private static final String EXTRA_ALBUM = "album";

    private EditText mEtName;

    private AlbumService mService;

    Album mAlbum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mService = ServiceGenerator.createServiceWithAuth(AlbumService.class, getContext());
        // The arguments must hold the parcel under EXTRA_ALBUM, as newInstance sets it up; a
        // fragment built without arguments fails here.
        mAlbum = Parcels.unwrap(getArguments().getParcelable(EXTRA_ALBUM));

        // checkFinished reads mEtName, which is only assigned in onCreateView, so the null check
        // keeps it from running before a view exists.
        if (mEtName != null) checkFinished();
    }

    @Override
    protected void checkFinished() {
        // Only an empty string counts as unfinished. For example, "" gives false and "Road Trip"
        // gives true, and a name of only spaces also gives true because nothing is trimmed.
        mFinished = !mEtName.getText().toString().isEmpty();
        tintMenu(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_album, container, false);

        mBtnChangePicture = view.findViewById(R.id.btn_change_picture);
        mEtName = view.findViewById(R.id.et_name);
        mCoverArt = view.findViewById(R.id.img_cover_art);

        // newInstance sets mCoverArtUri from the album; a fragment recreated by the system has it
        // null and shows the album's cover through the placeholder branch.
        if (mCoverArtUri != null) {
            Glide.with(getContext())
                    .load(mCoverArtUri)
                    .apply(new RequestOptions().centerCrop())
                    .into(mCoverArt);
        } else {
            // With neither a chosen picture nor an album, the cover view keeps whatever the layout
            // shows.
            if (mAlbum != null) PlaceholderUtil.into(mCoverArt.getContext(), mAlbum.getPlaceholder(), mAlbum.getCoverImageMedium(), mCoverArt);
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

        mBtnChangePicture.setOnClickListener(this);

        mDefaultTextColor = ContextCompat.getColor(getContext(), R.color.greyish_brown);
        mSelectedTextColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        // Setting the text also fires the watcher, and the explicit checkFinished call afterwards
        // leaves mFinished matching the loaded name.
        if (mAlbum != null) {
            mEtName.setText(mAlbum.getName());
            checkFinished();
        }

        return view;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_edit_album_title);
    }

    @Override
    protected void uploadImage() {
        // With no new picture chosen the album keeps its current original image, so a rename
        // alone is saved as well.
        if (mCoverArtData != null) {
            // The image reference sent to editAlbum is the uploaded id when the upload succeeds;
            // when it fails, the album's existing original image is sent instead, so the rename
            // still goes through.
            UploadHelper.toAlbum(getContext())
                    .file(mCoverArtData)
                    .setUploadResult(new UploadHelper.UploadResult() {
                        @Override
                        public void onSuccess(String id) {
                            editAlbum(id);
                        }

                        @Override
                        public void onFailed() {
                            editAlbum(mAlbum.getImages().getImageOri());
                        }
                    })
                    .start();
        } else {
            editAlbum(mAlbum.getImageOri());
        }
    }

    /**
     * image becomes the request's cover art field, and the name is read from the field at send
     * time, not when the picture was picked.
     */
    private void editAlbum(String image) {
        String name = mEtName.getText().toString();

        dialogUploadProgress.tag(mEtName.getText().toString(), "Updating");

        AlbumRequest request = new AlbumRequest();
        request.setName(name);
        // The same field receives either a fresh upload id or an existing original image,
        // depending on the branch in uploadImage.
        request.setCoverArtS(image);
        mService
                .editAlbum(mAlbum.getId(), request)
                .enqueue(new ResponseHelper<Album>() {
                    @Override
                    public void onSuccess(Album data) {
                        // mProcessing is cleared and the progress dialog is dismissed in both
                        // outcomes, so neither path leaves them set.
                        mProcessing = false;
                        dialogUploadProgress.dismiss();

                        // On success the album page reloads and the fragment closes itself; on
                        // error it stays open with the user's input kept.
                        updateTargetFragment();
                        getBaseActivity().finishFragment(EditAlbumFragment.this);
                    }

                    @Override
                    public void onError(String message) {
                        mProcessing = false;
                        dialogUploadProgress.dismiss();

                        Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void updateTargetFragment() {
        // Only an AlbumFragment target is asked to reload; with no target or a target of another
        // type, nothing is refreshed.
        if (getTargetFragment() instanceof AlbumFragment) {
            ((AlbumFragment) getTargetFragment()).getData();
        }
    }

    /**
     * The album goes into the arguments, so a fragment recreated by the system still has it.
     */
    public static EditAlbumFragment newInstance(Album album) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ALBUM, Parcels.wrap(album));

        EditAlbumFragment fragment = new EditAlbumFragment();
        fragment.setArguments(args);
        // mCoverArtUri is set on the instance, not in the arguments, so it is lost when the system
        // recreates the fragment, and onCreateView then falls back to the placeholder path.
        fragment.mCoverArtUri = Uri.parse(album.getCoverImageMedium());
        // The original image is preferred; when the album has none, the extra-large cover stands
        // in as the original.
        fragment.mCoverArtOri = Uri.parse(album.getImageOri() != null ? album.getImageOri() : album.getCoverImageExtraLarge());

        return fragment;
    }

    @Override
    protected void showImageChooser() {
        // The chooser opens only when the base class has set up easyImage; otherwise a tap does
        // nothing.
        if (easyImage != null) {
            easyImage.openChooser(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches every child of the parent container, not only this fragment's view, before the
        // base teardown; the fragment manager may already have taken the view out of it.
        if (getView() != null && getView().getParent() != null) ((ViewGroup) getView().getParent()).removeAllViews();
        super.onDestroyView();
    }
}
