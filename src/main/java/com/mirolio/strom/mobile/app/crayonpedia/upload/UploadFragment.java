/*
 * Lets a user pick an audio file and a cover image and type a title and description, then creates
 * a new podcast upload or edits the one passed in. The arguments carry the upload being edited and
 * a list position. onCreate restores them and builds the choosers and the authorised service, and
 * onCreateView binds the views and fills them. Picking a file sets audioFile or imageFile and
 * refreshes the cover, the file label and the save button, which is enabled only while
 * isReadyToSave holds. Saving chains the cover upload, the audio upload and the post or put
 * through callbacks, and one progress dialog is shared across those steps.
 */
package com.mirolio.strom.mobile.app.crayonpedia.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.UploadService;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.DialogUploadProgress;
import com.mirolio.strom.mobile.app.crayonpedia.helper.AudioChooser;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ImageChooser;
import com.mirolio.strom.mobile.app.crayonpedia.helper.TextListener;
import com.mirolio.strom.mobile.app.crayonpedia.helper.upload.UploadHelper;

import org.parceler.Parcels;

import java.io.File;

/**
 * Screen for uploading a podcast (audio file, cover, title and description), or for editing an
 * existing one. Saving uploads the picked cover, then the picked audio, then posts or puts the
 * upload; the listener, when given, hears of the result.
 */
public class UploadFragment extends BaseFragment {

    /**
     * These views stay null until onCreateView runs, which is why setupAudio and setupSaveButton
     * check for null before using them.
     */
    private ImageView imgCover;
    private TextView tvFileName;
    private Button btnChooseAudio;
    private EditText etTitle, etDescription;
    private View btnSave;

    private AudioChooser audioChooser;
    private ImageChooser imageChooser;
    private UploadService uploadService;
    /**
     * Files picked during this session. Null means nothing has been picked, and in that case an
     * edit keeps the stored cover or audio.
     */
    private @Nullable File audioFile, imageFile;
    /**
     * Created in save and reused by each later step to show its stage or be dismissed. Each step
     * checks it for null because it is null until the first save.
     */
    private @Nullable DialogUploadProgress dialogUploadProgress;

    private static final String EXTRA_UPLOAD = "upload", EXTRA_POSITION = "position";

    /**
     * A null upload opens the screen in create mode; it is kept in the arguments, so a recreated
     * screen still edits it.
     */
    private @Nullable Upload upload;
    /**
     * Row index supplied by the caller; it is used only when passed back to onEdited.
     */
    private int position;
    /**
     * When null, the result of a save is shown only as a snack bar.
     */
    private @Nullable UploadListener uploadListener;

    public static UploadFragment newInstance() {
        // Create mode: no upload, position 0 and no listener.
        return newInstance(null, 0, null);
    }

    /**
     * position is handed back unchanged in onEdited, so a list can update its row.
     */
    public static UploadFragment newInstance(@Nullable Upload upload, int position, @Nullable UploadListener listener) {
        UploadFragment fragment = new UploadFragment();
        Bundle args = new Bundle();
        // The upload is wrapped with Parceler so the entity can sit in the Bundle and be read back
        // in onCreate.
        args.putParcelable(EXTRA_UPLOAD, Parcels.wrap(upload));
        args.putInt(EXTRA_POSITION, position);
        fragment.setArguments(args);
        // The listener is set directly on the instance and is not part of the arguments bundle.
        fragment.uploadListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every creation, including when the system recreates the fragment, so upload and
        // position survive it.
        upload = Parcels.unwrap(getArguments().getParcelable(EXTRA_UPLOAD));
        position = getArguments().getInt(EXTRA_POSITION);
        // This callback can run while no view exists yet, so the two methods it calls must
        // tolerate null views.
        audioChooser = new AudioChooser(getActivity(), file -> {
            audioFile = file;
            setupAudio();
            setupSaveButton();
        });
        // Takes the fragment itself, so the picker's result arrives in this fragment's
        // onActivityResult.
        imageChooser = new ImageChooser(this);
        uploadService = ServiceGenerator.createServiceWithAuth(UploadService.class, getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload, container, false);
        imgCover = view.findViewById(R.id.imgCover);
        tvFileName = view.findViewById(R.id.tvFileName);
        btnChooseAudio = view.findViewById(R.id.btnChooseAudio);
        etTitle = view.findViewById(R.id.etTitle);
        etDescription = view.findViewById(R.id.etDescription);
        btnSave = view.findViewById(R.id.btnSave);

        imgCover.setOnClickListener(v -> imageChooser.launchImageChooser(getContext()));
        btnChooseAudio.setOnClickListener(v -> audioChooser.launchAudioChooser());
        btnSave.setOnClickListener(v -> save());

        // Filled before the watcher is added; the fields keep what the user typed when the view
        // is rebuilt, because the text is only set while it is still empty.
        if (upload != null && etTitle.getText().length() == 0) {
            etTitle.setText(upload.getName());
            etDescription.setText(upload.getCaption());
        }
        // Only the title is watched because it is the only text field that isReadyToSave reads.
        etTitle.addTextChangedListener(new TextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                setupSaveButton();
            }
        });

        // Picked files live on the instance, so these calls also restore the cover, the label and
        // the button state whenever the view is rebuilt.
        setupCover();
        setupAudio();
        setupSaveButton();
        return view;
    }

    /**
     * A picked cover wins over the stored one of the upload being edited.
     */
    private void setupCover() {
        if (imageFile != null) {
            Glide.with(imgCover).load(imageFile).into(imgCover);
        } else if (upload != null) {
            // Shows the stored 300-size image, with the stored placeholder used while it loads.
            PlaceholderUtil.into(imgCover.getContext(), upload.getImages().getPlaceholder(), upload.getImages().getImage300(), imgCover);
        }
    }

    private void setupAudio() {
        if (tvFileName == null) return;
        if (audioFile != null) {
            tvFileName.setText(audioFile.getName());
            btnChooseAudio.setText("Change Audio");
        } else if (upload != null) {
            // In edit mode with no new file there is no local file name, so the label shows the
            // podcast's name instead.
            tvFileName.setText(upload.getName());
            btnChooseAudio.setText("Change Audio");
        } else {
            tvFileName.setText("");
            btnChooseAudio.setText("Choose Audio");
        }
    }

    /**
     * A new podcast needs an audio file; both modes need a title.
     */
    private boolean isReadyToSave() {
        // Create mode with the title "Talk" but no audio gives false. Edit mode with the title "
        // " trims to empty and also gives false.
        if (audioFile == null && upload == null) return false;
        return !etTitle.getText().toString().trim().isEmpty();
    }

    private void setupSaveButton() {
        if (btnSave == null) return;
        boolean ready = isReadyToSave();
        btnSave.setEnabled(ready);
        // A disabled button is dimmed to 30% opacity rather than hidden.
        btnSave.setAlpha(ready ? 1f : 0.3f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser checks the request code itself; the callback runs only once a file has been
        // picked.
        imageChooser.handleActivityResult(requestCode, resultCode, data, getActivity(), (file, reqCode) -> {
            imageFile = file;
            setupCover();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the image chooser's request code is forwarded; any other request code is ignored
        // here.
        if (requestCode == ImageChooser.IMAGE_REQUEST_CODE) {
            imageChooser.requestPermissionsResult(grantResults);
        }
    }

    /**
     * The steps run one after another from each other's callbacks: cover, audio, then the upload
     * itself. A cover that is missing or fails to upload does not stop the save; failed audio does.
     */
    private void save() {
        // Returns quietly when the inputs are incomplete, so no dialog opens.
        if (!isReadyToSave()) return;
        getBaseActivity().hideKeyBoard();

        // The dialog receives the cover's path, or an empty string when no cover was picked.
        dialogUploadProgress = DialogUploadProgress.newInstance(getContext(), imageFile == null ? "" : imageFile.getAbsolutePath(), "Uploading podcast");
        // Not cancelable, so it stays open until saveUpload's callbacks or an audio failure
        // dismiss it.
        dialogUploadProgress.setCancelable(false);
        dialogUploadProgress.show(getBaseActivity().getFragmentManager(), "Podcast");

        if (imageFile == null) {
            // With no cover picked, the chain skips straight to the audio step with null cover
            // art.
            uploadAudio(null);
            return;
        }
        UploadHelper.toPodcastCover(getContext())
                .file(imageFile)
                .setUploadResult(new UploadHelper.UploadResult() {
                    @Override
                    public void onSuccess(String coverArt) {
                        uploadAudio(coverArt);
                    }

                    @Override
                    public void onFailed() {
                        // A failed cover continues the chain with null cover art, so an edit keeps
                        // the stored cover.
                        uploadAudio(null);
                    }
                })
                .start();
    }

    /**
     * Without a newly picked file the edited upload keeps its stored audio.
     */
    private void uploadAudio(@Nullable String coverArt) {
        if (audioFile == null) {
            // Null audio can only mean edit mode here, because isReadyToSave requires audio for a
            // new upload.
            saveUpload(coverArt, null);
            return;
        }
        if (dialogUploadProgress != null) dialogUploadProgress.tag(audioFile.getName(), "Uploading audio");
        UploadHelper.toPodcastAudio(getContext())
                .file(audioFile)
                .setUploadResult(new UploadHelper.UploadResult() {
                    @Override
                    public void onSuccess(String audio) {
                        // coverArt comes from the enclosing call, so both results reach saveUpload
                        // together.
                        saveUpload(coverArt, audio);
                    }

                    @Override
                    public void onFailed() {
                        // The chain stops at this point, and nothing is posted or put.
                        if (dialogUploadProgress != null) dialogUploadProgress.dismiss();
                        // getBaseActivity can be null if the fragment detached while the upload
                        // was running.
                        if (getBaseActivity() != null) getBaseActivity().showSnackBar("Failed upload audio.");
                    }
                })
                .start();
    }

    /**
     * Null cover art or audio is left out of the body, so an edit keeps the stored value.
     */
    private void saveUpload(@Nullable String coverArt, @Nullable String audio) {
        if (dialogUploadProgress != null) dialogUploadProgress.tag("Saving Info");
        Upload body = new Upload();
        // The title is trimmed the same way isReadyToSave checks it; the description is sent
        // exactly as typed.
        body.setName(etTitle.getText().toString().trim());
        body.setCaption(etDescription.getText().toString());
        body.setAudio(audio);
        body.setCoverArt(coverArt);

        // Captured once, so the callback reports created or edited to match the call that was
        // actually made.
        boolean isNew = upload == null;
        (isNew ? uploadService.postUpload(body) : uploadService.editUpload(upload.getId(), body))
                .enqueue(new ResponseHelper<Upload>() {
                    @Override
                    public void onSuccess(Upload result) {
                        if (dialogUploadProgress != null) dialogUploadProgress.dismiss();
                        // The listener hears of success before the activity check, so it is
                        // informed even when the fragment has detached.
                        if (uploadListener != null) {
                            if (isNew) uploadListener.onCreated(result);
                            else uploadListener.onEdited(result, position);
                        }
                        if (getBaseActivity() == null) return;
                        getBaseActivity().showSnackBar(result.getName() + (isNew ? " Uploaded" : " Updated"));
                        // Leaves the screen once the save succeeds.
                        getBaseActivity().onBackPressed();
                    }

                    @Override
                    public void onError(String error) {
                        if (dialogUploadProgress != null) dialogUploadProgress.dismiss();
                        // The fields keep their text, so the user can tap save again.
                        if (getBaseActivity() != null) getBaseActivity().showSnackBar("Failed to save " + body.getName());
                    }
                });
    }

    @Override
    public String getFragmentTitle(Context context) {
        return upload == null ? "Upload Podcast" : "Edit Podcast";
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    /**
     * This screen has no list, so there is nothing to delete.
     */
    @Override
    public void deleteSelected(int position) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    /**
     * Callbacks for the caller: onCreated follows a post, and onEdited follows a put and carries
     * the position given to newInstance.
     */
    public interface UploadListener {
        void onCreated(Upload upload);

        void onEdited(Upload upload, int position);
    }
}
