/*
 * Renames one song. newInstance wraps the Music with Parceler, and onCreate unwraps it and builds
 * the authenticated MusicService. onCreateView shows the song's name and picture, hides the
 * change-picture button and calls checkFinished after every edit. Saving enters through
 * uploadImage, which sends only the name, then closes the screen on success or keeps it open with
 * a toast on failure.
 */
package com.mirolio.strom.mobile.app.crayonpedia.music;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.MusicService;
import com.mirolio.strom.mobile.app.crayonpedia.home.fragment.BaseEditFragment;
import com.mirolio.strom.mobile.app.crayonpedia.music.model.MusicRequest;

import org.parceler.Parcels;

/**
 * Screen for renaming a song, opened from the song's action dialog by the roles that may edit
 * music. It shares the album editor's layout; a song takes its picture from its album, so the
 * picture cannot be changed here.
 */
public class EditMusicFragment extends BaseEditFragment {

    private static final String EXTRA_MUSIC = "music";

    private EditText mEtName;

    /**
     * Created with authentication in onCreate, before the view reads the song.
     */
    private MusicService mService;

    /**
     * Read without a null check in onCreateView and uploadImage, so a null song would fail there.
     */
    Music mMusic;

    public static EditMusicFragment newInstance(Music music) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_MUSIC, Parcels.wrap(music));
        EditMusicFragment fragment = new EditMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mService = ServiceGenerator.createServiceWithAuth(MusicService.class, getContext());
        mMusic = Parcels.unwrap(getArguments().getParcelable(EXTRA_MUSIC));
    }

    @Override
    protected void checkFinished() {
        // Only the name decides; a name of spaces still enables save, since nothing is trimmed.
        mFinished = !mEtName.getText().toString().isEmpty();
        tintMenu(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_album, container, false);

        mEtName = view.findViewById(R.id.et_name);
        mCoverArt = view.findViewById(R.id.img_cover_art);
        // Hidden, and no click listener is set on it, so the image chooser is not reached from
        // this screen.
        view.findViewById(R.id.btn_change_picture).setVisibility(View.GONE);

        // The picture is loaded once from the song's own placeholder and medium cover.
        PlaceholderUtil.into(mCoverArt.getContext(), mMusic.getPlaceholder(), mMusic.getCoverImageMedium(), mCoverArt);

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

        mDefaultTextColor = ContextCompat.getColor(getContext(), R.color.greyish_brown);
        mSelectedTextColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);

        // Filling the field triggers the watcher; checkFinished runs once more afterwards so the
        // menu starts in the right state, including when the name is empty.
        mEtName.setText(mMusic.getName());
        checkFinished();
        return view;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // The title comes from a string resource, so it follows the app's language.
        return context.getString(R.string.dialog_edit_music);
    }

    /**
     * There is no picture to upload, so saving sends the new name straight away.
     */
    @Override
    protected void uploadImage() {
        String name = mEtName.getText().toString();
        // The progress dialog is labelled with the new name.
        dialogUploadProgress.tag(name, "Updating");

        // Only the name is set; the request carries no picture.
        MusicRequest request = new MusicRequest();
        request.setName(name);
        mService.editMusic(mMusic.getId(), request).enqueue(new ResponseHelper<Music>() {
            @Override
            public void onSuccess(Music data) {
                // Cleared on success and error alike, so the user can save again after a failure.
                mProcessing = false;
                dialogUploadProgress.dismiss();
                getBaseActivity().finishFragment(EditMusicFragment.this);
            }

            @Override
            public void onError(String message) {
                mProcessing = false;
                dialogUploadProgress.dismiss();
                // The server's message is dropped for a generic text; the screen stays open for
                // another try.
                Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Never asked: the change-picture button is hidden, as a song shows its album's picture.
     */
    @Override
    protected void showImageChooser() {
    }
}
