/*
 * Screen that either creates a new document or edits an existing one, depending on whether a
 * Document was passed in. The document and cover pickers fill documentFile and imageFile. The pick
 * callbacks, onStart and the text listeners keep the file row and the Save button in step with
 * those files. Saving runs as a chain. The cover is uploaded first, or skipped. Then either the
 * document file is uploaded and a create or update request is sent, or, when editing without a new
 * file, the update is sent straight away. Updates finish by syncing receivers through
 * DocumentReceiverEdit.
 */
package com.mirolio.strom.mobile.app.crayonpedia.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.document.CreateDocumentForm;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.document.CreateDocumentResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.document.DocumentReceiver;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.document.ReceiversResponseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Document;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.storage.StorageResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.DocumentService;
import com.mirolio.strom.mobile.app.crayonpedia.category.adapter.CategoryViewAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.category.fragment.CategorySelectDialog;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.FragmentCreateDocumentBinding;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.DialogUploadProgress;
import com.mirolio.strom.mobile.app.crayonpedia.helper.DocumentChooser;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FileHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ImageChooser;
import com.mirolio.strom.mobile.app.crayonpedia.helper.TextListener;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ttxIds.TtxIdsHelpers;
import com.mirolio.strom.mobile.app.crayonpedia.helper.upload.UploadHelper;
import com.mirolio.strom.mobile.app.crayonpedia.view.userTagView.UserTagModel;

import org.parceler.Parcels;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentCreateDocument extends BaseFragment implements CategorySelectDialog.CategorySelected {
    /**
     * View binding, set in onCreateView; the setup methods and the form builder read all user
     * input straight from its views rather than from separate fields.
     */
    FragmentCreateDocumentBinding binding;

    private CategoryViewAdapter categoryViewAdapter;
    private ImageChooser imageChooser;
    private DocumentChooser documentChooser;
    /**
     * Files chosen in this session through the pickers, null until something is picked.
     * documentFile decides between uploading a new file and a plain metadata update, and
     * imageFile, when set, overrides any stored or derived cover.
     */
    private @Nullable
    File imageFile, documentFile;
    private DocumentService documentService;
    private @Nullable CategorySelectDialog categorySelectDialog;

    /**
     * Created in save before uploadCover starts, because the upload and request callbacks further
     * down dismiss it when the chain ends.
     */
    private @Nullable
    DialogUploadProgress dialogUploadProgress;

    /**
     * The document being edited, or null in create mode; many methods branch on it to choose
     * between create and edit behaviour.
     */
    private @Nullable Document document;

    /**
     * Argument key under which newInstance stores the wrapped document and onCreate reads it back.
     */
    private static final String EXTRA_DOCUMENT = "document";

    /**
     * A null document opens the screen in create mode, and a non-null one in edit mode. The
     * document is kept in the arguments too, so a recreated fragment stays in edit mode.
     */
    public static FragmentCreateDocument newInstance(Document document) {
        FragmentCreateDocument fragmentCreateDocument = new FragmentCreateDocument();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_DOCUMENT, Parcels.wrap(document));
        fragmentCreateDocument.setArguments(args);
        // Also set directly, so the instance reports edit mode even before onCreate has read the
        // arguments.
        fragmentCreateDocument.document = document;
        return fragmentCreateDocument;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return document == null ? "New Document" : "Edit Document";
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from the arguments also covers a fragment rebuilt by the system through its
        // no-argument constructor, where the field set in newInstance would be lost.
        if (getArguments() != null) document = Parcels.unwrap(getArguments().getParcelable(EXTRA_DOCUMENT));
        // documentPicked is already initialised here, because field initialisers run when the
        // fragment is constructed.
        documentChooser = new DocumentChooser(getActivity(), documentPicked);
        imageChooser = new ImageChooser(this);
        categoryViewAdapter = new CategoryViewAdapter();
        documentService = ServiceGenerator.createServiceAdditionalFeatures(DocumentService.class, getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so the binding exists; redrawing here picks up a file chosen
        // while the fragment was stopped for a picker.
        setupFile();
        setupSaveButton();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCreateDocumentBinding.inflate(inflater, container, false);

        binding.btnChooseDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                documentChooser.launchDocumentChooser();
            }
        });

        binding.imgCover.setOnClickListener(v -> imageChooser.launchImageChooser(getContext()));

        // Horizontal strip of chosen categories, backed by the adapter that onCategorySelected
        // fills.
        binding.rvCategory.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        binding.rvCategory.setAdapter(categoryViewAdapter);
        binding.tagView.setRecyclerView(getContext(), binding.rvTagSearch);

        binding.userTagView.setRecyclerView(getContext(), binding.rvUserTagView);

        // Starts as public, which hides the receiver tag view; in edit mode setupEditDoc later
        // applies the stored privacy.
        setupRadio(false);

        binding.radioPublic.setOnClickListener(v -> setupRadio(false));

        binding.radioPrivate.setOnClickListener(v -> setupRadio(true));

        binding.checkPostToTimeline.setChecked(true);

        binding.btnAddCategory.setOnClickListener(v -> {
            // The dialog is built once, with this fragment as its listener, and reused on later
            // taps.
            if (categorySelectDialog == null) {
                categorySelectDialog = new CategorySelectDialog()
                        .setListener(this);
            }
            // Without a fragment manager the fragment is not attached, so the tap is ignored.
            if (getFragmentManager() == null) return;
            categorySelectDialog.show(getFragmentManager(), "Category");
        });

        // Each edit rechecks the two-character minimums in isReadyToSave, so the Save button
        // tracks the input as the user types.
        binding.etTitle.addTextChangedListener(new TextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                setupSaveButton();
            }
        });

        binding.etDescription.addTextChangedListener(new TextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                setupSaveButton();
            }
        });

        binding.btnSave.setOnClickListener(v -> save());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, because setupEditDoc writes into the binding.
        setupEditDoc();
    }

    /**
     * Fills the form from the existing document in edit mode and does nothing in create mode. It
     * is called from onViewCreated only, so the user's edits are kept when the fragment starts
     * again (after a picker).
     */
    private void setupEditDoc() {
        if (document == null) return;

        // Receivers load asynchronously and replace the user tag list when they arrive.
        getReceivers(document.getId());

        binding.tvBtnUpload.setText("Update");

        // getDocIcon returns -1 when the container has no type icon; the stored content is then
        // loaded as the icon image instead.
        int icon = DocumentHelpers.getDocIcon(document.getContainer());

        Glide.with(binding.imgIcon.getContext())
                .load(icon == -1 ? document.getContent() : icon)
                .into(binding.imgIcon);

        // A cover picked in this session wins over the stored one, so a view made anew does not
        // replace the new cover with the server image.
        if (imageFile != null) {
            Glide.with(binding.imgCover.getContext()).load(imageFile).into(binding.imgCover);
        } else {
            Glide.with(binding.imgCover.getContext()).load(document.getImages().getImage300()).into(binding.imgCover);
        }

        // Passes the icon along so that a file picked earlier in this session can still become the
        // cover.
        setupCoverOnFileSelected(icon);

        binding.imgIcon.setVisibility(View.VISIBLE);

        binding.tvFileName.setText(document.getName());

        binding.btnChooseDocument.setText(getString(R.string.change_document));

        binding.etTitle.setText(document.getName());

        binding.etDescription.setText(document.getCaption());

        // Shows the receiver tag view only if the stored document is private.
        setupRadio(document.getPrivate());
    }

    /**
     * Loads the document's receivers and turns each one into a UserTagModel built from its account
     * and receiver id, then puts them into the user tag view.
     */
    private void getReceivers(String id) {
        documentService.getReceivers(id).enqueue(new ResponseHelper<List<ReceiversResponseModel>>() {
            @Override
            public void onSuccess(List<ReceiversResponseModel> response) {
                List<UserTagModel> userTagModels = new ArrayList<>();
                for (ReceiversResponseModel userTag : response) {
                    userTagModels.add(UserTagModel.fromAccount(userTag.getAccount(), false, userTag.getId()));
                }

                // Clearing first keeps a second load from doubling the tags.
                binding.userTagView.clearCurrentTag();
                binding.userTagView.setCurrentTag(userTagModels);
            }
        });
    }

    /**
     * Runs on every onStart, which also follows returning from the document or image picker. It
     * redraws the file row from the current documentFile. In edit mode, with no replacement file
     * picked, the row keeps the stored document that setupEditDoc drew.
     */
    private void setupFile() {
        if (document != null && documentFile == null) {
            return;
        }

        // This branch is reached only in create mode with no file, so the row is reset to its
        // empty state.
        if (documentFile == null) {
            binding.imgIcon.setVisibility(View.GONE);
            binding.tvFileName.setText("");
            binding.btnChooseDocument.setText(getString(document == null ? R.string.choose_document : R.string.change_document));
        } else {
            // The file extension picks the type icon; with -1 the file itself is loaded as the
            // icon.
            int icon = DocumentHelpers.getDocIcon(FileHelper.getExtension(documentFile));

            Glide.with(binding.imgIcon.getContext())
                    .load(icon == -1 ? documentFile : icon)
                    .into(binding.imgIcon);

            setupCoverOnFileSelected(icon);

            binding.imgIcon.setVisibility(View.VISIBLE);

            binding.tvFileName.setText(documentFile.getName());

            binding.btnChooseDocument.setText(getString(R.string.change_document));

            setupSaveButton();
        }
    }

    /**
     * Applies the privacy choice to both radio buttons by hand, tinting the selected one with
     * colorPrimary and the other with abu. The receiver picker is shown only for private
     * documents. Returns early while no context is attached, because the colour lookups need one.
     */
    private void setupRadio(boolean isPrivate) {
        if (this.getContext() == null) return;

        int color = ThemeHelper.getColorAttr(getContext(), R.attr.colorText1);

        if (isPrivate) {
            binding.radioPublic.setChecked(false);
            binding.radioPrivate.setChecked(true);
            binding.radioPublic.setTextColor(color);
            binding.radioPrivate.setTextColor(color);
            binding.radioPublic.setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.abu));
            binding.radioPrivate.setButtonTintList((ContextCompat.getColorStateList(getContext(), R.color.colorPrimary)));
            binding.userTagView.setVisibility(View.VISIBLE);
        } else {
            binding.radioPublic.setChecked(true);
            binding.radioPrivate.setChecked(false);
            binding.radioPublic.setTextColor(color);
            binding.radioPrivate.setTextColor(color);
            binding.radioPublic.setButtonTintList(ContextCompat.getColorStateList(getContext(), R.color.colorPrimary));
            binding.radioPrivate.setButtonTintList((ContextCompat.getColorStateList(getContext(), R.color.abu)));
            binding.userTagView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image chooser consumes results here; a picked image replaces imageFile and is
        // drawn as the cover at once.
        imageChooser.handleActivityResult(requestCode, resultCode, data, getActivity(),
                new ImageChooser.OnImagePicked() {
                    @Override
                    public void onPicked(File file, int sizeId) {
                        imageFile = file;
                        setupImageCover();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the image request code is forwarded, so the image chooser can continue after the
        // user answers its permission prompt.
        if (requestCode == ImageChooser.IMAGE_REQUEST_CODE) {
            imageChooser.requestPermissionsResult(grantResults);
        }
    }

    /**
     * Draws the picked cover, and does nothing while none has been picked.
     */
    private void setupImageCover() {
        if (imageFile == null) return;
        Glide.with(binding.imgCover.getContext()).load(imageFile).into(binding.imgCover);
    }

    //When no cover image was chosen and the document has no type icon,
    //show the document file itself as the cover
    private void setupCoverOnFileSelected(int docIcon) {
        // A picked cover always wins, and without a document file there is nothing to preview.
        if (documentFile == null || imageFile != null) return;

        // In edit mode a stored cover is kept, so the file preview applies only to new documents
        // or to ones without a cover.
        if (document == null || document.getImage().isEmpty()) {
            if (docIcon == -1) {
                Glide.with(binding.imgCover.getContext())
                        .load(documentFile)
                        .into(binding.imgCover);
            }
        }

    }

    @Override
    public void onCategorySelected(TtxModel category) {
        // Categories reach the server only for new documents, where createDocumentForm turns them
        // into ttx ids.
        categoryViewAdapter.add(category);
    }

    @Override
    public void deleteSelected(int ttxId) {

    }

    /**
     * Passed to DocumentChooser in onCreate; a pick refreshes the file row and the Save button
     * right away, and onStart redraws the row when the fragment returns.
     */
    DocumentChooser.OnDocumentPicked documentPicked = new DocumentChooser.OnDocumentPicked() {
        @Override
        public void onPicked(File file) {
            documentFile = file;
            setupFile();
            setupSaveButton();
        }
    };

    /**
     * Requires a file to upload or an existing document to update, plus a title and a description
     * of at least 2 characters each. For example, with a picked file, title "AB" and description
     * "xy" pass, while a one-character title fails.
     */
    private boolean isReadyToSave() {
        if (documentFile == null && document == null) return false;

        if (binding.etTitle.getText().toString().isEmpty() ||
                binding.etTitle.getText().toString().length() < 2 ||
                binding.etDescription.getText().toString().isEmpty() ||
                binding.etDescription.getText().toString().length() < 2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * When disabled, the button is dimmed to 30% opacity.
     */
    private void setupSaveButton() {
        if (isReadyToSave()) {
            binding.btnSave.setAlpha(1f);
            binding.btnSave.setEnabled(true);
        } else {
            binding.btnSave.setAlpha(0.3f);
            binding.btnSave.setEnabled(false);
        }
    }

    private void save() {
        if (!isReadyToSave()) return;
        // Preview image for the progress dialog. It is the new cover's path, else the stored
        // cover, else the picked file itself when that file has no type icon; otherwise it stays
        // empty.
        String image = "";
        if (imageFile != null) {
            image = imageFile.getAbsolutePath();
        } else {
            if (document != null && !document.getImage().isEmpty()) {
                image = document.getImages().getImage300();
            } else if (documentFile != null && DocumentHelpers.getDocIcon(FileHelper.getExtension(documentFile)) == -1) {
                image = documentFile.getAbsolutePath();
            }
        }

        dialogUploadProgress = DialogUploadProgress.newInstance(getContext(), image, "Uploading document");
        dialogUploadProgress.setCancelable(false);
        dialogUploadProgress.show(getBaseActivity().getFragmentManager(), "Document");

        // All three outcomes continue the chain. A cover that is missing or not returned as a
        // StorageResponse only means the form gets no new cover key. Editing without a new file
        // skips the file upload and sends metadata only.
        uploadCover(new UploadHelper.UploadResult() {
            @Override
            public void onSuccess(StorageResponse object) {
                if (documentFile == null && document != null) {
                    // The uploaded cover's storage key becomes the form's image field.
                    updateDocument(createDocumentForm(null, object.getKey()));
                } else {
                    uploadDocument(object.getKey());
                }
            }

            @Override
            public void onSuccess(String object) {
                if (documentFile == null && document != null) {
                    updateDocument(createDocumentForm(null, null));
                } else {
                    uploadDocument(null);
                }
            }

            @Override
            public void onFailed() {
                if (documentFile == null && document != null) {
                    updateDocument(createDocumentForm(null, null));
                } else {
                    uploadDocument(null);
                }
            }
        });
    }

    /**
     * When no cover was picked, this reports onFailed at once, which save treats as continuing
     * without a cover.
     */
    private void uploadCover(UploadHelper.UploadResult uploadResult) {
        if (imageFile == null) {
            uploadResult.onFailed();
            return;
        }

        UploadHelper.toDocumentUploader(getContext())
                .file(imageFile)
                .setUploadResult(uploadResult)
                .start();
    }

    /**
     * save reaches this only when documentFile is set, because isReadyToSave rejects a new
     * document without a file, and the edit path without a file goes straight to updateDocument.
     * The upload response supplies the storage details for the form.
     */
    private void uploadDocument(@Nullable String coverUrl) {
        UploadHelper.toDocumentUploader(getContext())
                .file(documentFile)
                .setUploadResult(new UploadHelper.UploadResult() {
                    @Override
                    public void onSuccess(StorageResponse object) {
                        int docIcon = DocumentHelpers.getDocIcon(FileHelper.getExtension(documentFile));

                        // Without an uploaded cover, a new document whose file has no type icon
                        // uses its own storage key as the cover, while in edit mode the image
                        // stays null. Example: a new document, no cover, getDocIcon returns -1, so
                        // image = object.getKey().
                        String image = coverUrl;
                        if (coverUrl == null) {
                            image = (docIcon == -1 && document == null) ? object.getKey() : null;
                        }

                        if (document == null) {
                            createDocument(createDocumentForm(object, image));
                        } else {
                            updateDocument(createDocumentForm(object, image));
                        }
                    }

                    @Override
                    public void onSuccess(String object) {
                        // This outcome closes the dialog without sending a create or update
                        // request.
                        if (dialogUploadProgress != null)
                            dialogUploadProgress.dismiss();
                    }

                    @Override
                    public void onFailed() {
                        if (dialogUploadProgress != null)
                            dialogUploadProgress.dismiss();
                        getBaseActivity().showSnackBar("Failed upload document.");
                    }
                })
                .start();
    }


    /**
     * Builds the create or update body from the form fields. In edit mode the stored file details
     * are copied, and key, ttx ids and receivers are set to null, since receivers are synced
     * separately by updateReceiver. In create mode the categories, tags and user tags are added
     * instead. A non-null upload response then overwrites container, key, key id, size and
     * provider, so an edit with a new file carries the new file's details.
     */
    private CreateDocumentForm createDocumentForm(@Nullable StorageResponse doc, @Nullable String coverDocument) {
        CreateDocumentForm createDocumentForm = new CreateDocumentForm();
        createDocumentForm.setName(binding.etTitle.getText().toString());
        createDocumentForm.setCaption(binding.etDescription.getText().toString());
        createDocumentForm.setPrivate(binding.radioPrivate.isChecked());
        createDocumentForm.setImage(coverDocument);
        if (document != null) {
            createDocumentForm.setContainer(document.getContainer());
            createDocumentForm.setKey(null);
            createDocumentForm.setKeyId(document.getKeyId());
            createDocumentForm.setFileSize(document.getFileSize());
            createDocumentForm.setProvider(document.getProvider());
            createDocumentForm.setTtxIds(null);
            createDocumentForm.setRaporUser(null);
        } else {
            createDocumentForm.setTtxIds(TtxIdsHelpers.createTtxIds(categoryViewAdapter.getAll(), binding.tagView.getCurrentTags()));
            for (UserTagModel userTagModel : binding.userTagView.getCurrentTags()) {
                // Each tagged user is added as a receiver by its id.
                createDocumentForm.getRaporUser().add(DocumentReceiver.init(userTagModel.getId()));
            }
        }

        if (doc != null) {
            createDocumentForm.setContainer(doc.getContainer());
            createDocumentForm.setKey(doc.getKey());
            createDocumentForm.setKeyId(doc.getKeyId());
            createDocumentForm.setFileSize(doc.getFileSize());
            createDocumentForm.setProvider(doc.getProvider());
        }

        return createDocumentForm;
    }

    /**
     * Posts a new document. On success it closes the screen with a snackbar; on error the screen
     * stays open with the form intact.
     */
    private void createDocument(CreateDocumentForm documentForm) {
        if (dialogUploadProgress != null)
            dialogUploadProgress.tag("Saving Info");

        documentService.createDocument(documentForm).enqueue(new ResponseHelper<CreateDocumentResponse>() {
            @Override
            public void onSuccess(CreateDocumentResponse response) {
                dialogUploadProgress.dismiss();
                getBaseActivity().showSnackBar(documentForm.getName() + " Uploaded");
                getBaseActivity().onBackPressed();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dialogUploadProgress.dismiss();
                getBaseActivity().showSnackBar("Failed to create " + documentForm.getName());
            }
        });
    }

    /**
     * Sends the form for the existing document; document is non-null here because each caller is
     * on an edit path. A success moves on to the receiver sync, which then closes the dialog.
     */
    private void updateDocument(CreateDocumentForm documentForm) {
        if (dialogUploadProgress != null)
            dialogUploadProgress.tag("Saving Info");

        documentService.updateDocument(document.getId(), documentForm).enqueue(new ResponseHelper<CreateDocumentResponse>() {
            @Override
            public void onSuccess(CreateDocumentResponse response) {
                updateReceiver();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                dialogUploadProgress.dismiss();
                getBaseActivity().showSnackBar("Failed to update " + document.getName());
            }
        });
    }

    /**
     * Sends the current and removed user tags for the existing document. The dialog is dismissed
     * after this finishes, and the screen closed only when every change succeeded.
     */
    private void updateReceiver() {
        DocumentReceiverEdit edit = new DocumentReceiverEdit(
                document.getId(),
                documentService,
                binding.userTagView.getCurrentTags(),
                binding.userTagView.getRemovedTags(),
                new DocumentReceiverEdit.ReceiverListener() {
                    @Override
                    public void onComplete() {
                        dialogUploadProgress.dismiss();
                        getBaseActivity().showSnackBar(document.getName() + " Updated");
                        getBaseActivity().onBackPressed();
                    }

                    @Override
                    public void onError(String message) {
                        dialogUploadProgress.dismiss();
                        getBaseActivity().showSnackBar("Failed to update " + document.getName());
                    }
                }
        );

        // The listener above dismisses the dialog on either outcome.
        edit.start();
    }
}
