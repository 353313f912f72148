/*
 * Shows one document fetched by id and lets the viewer open, download, edit or delete it.
 * newInstance puts the id in the arguments, onCreate reads it and builds the document service, and
 * onViewCreated starts the fetch. bindData runs once at once, returning early while no document is
 * held, and again when the fetch succeeds. The download button opens a local copy when one exists
 * and otherwise downloads through the hosting activity, with the isDownloading flag choosing
 * whether the button or the progress views show. Edit and delete appear only when the document's
 * account id matches the logged-in user's id.
 */
package com.mirolio.strom.mobile.app.crayonpedia.document;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.SvaraApplication;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.countly.EventHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Document;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.DocumentService;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.FragmentDocumentBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

import java.io.File;
import java.text.SimpleDateFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDocument extends BaseFragment {

    private FragmentDocumentBinding binding;
    /**
     * Null until the fetch succeeds; every binding method checks it before touching document
     * fields.
     */
    private Document document;
    /**
     * Starts as an empty string so the service call gets a non-null id even without arguments.
     */
    private String docId = "";
    private DocumentService documentService;

    /**
     * Set from the start of a download until onComplete or onError; setupDownloadAction reads it
     * to pick the visible views.
     */
    private boolean isDownloading = false;

    private EventHelper eventHelper = new EventHelper();

    public static FragmentDocument newInstance(String id)
    {
        FragmentDocument fragmentDocument = new FragmentDocument();
        Bundle args = new Bundle();
        // The key "id" must match the one onCreate reads.
        args.putString("id", id);
        fragmentDocument.setArguments(args);
        return fragmentDocument;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives the empty-string default, so docId stays non-null.
            this.docId = bundle.getString("id", "");
        }

        // Built here, before onViewCreated, because the fetch there needs the service to exist.
        documentService = ServiceGenerator.createServiceAdditionalFeatures(DocumentService.class, getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDocumentBinding.inflate(inflater, container, false);

        FontHelper.Bold(getContext(), binding.tvFullName);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request runs asynchronously; only the success path is handled, storing the result
        // and binding it.
        documentService.getDocument(docId).enqueue(new ResponseHelper<Document>() {
            @Override
            public void onSuccess(Document data) {
                document = data;
                bindData();
            }
        });

        // On a first show this returns early because document is still null. When the view is
        // rebuilt on an instance that already holds a document, it fills the view without waiting
        // for the fetch.
        bindData();
    }

    @Override
    public String getFragmentTitle(Context context) {
        return "Document";
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    private void bindData()
    {
        // The fetch can finish after the fragment is detached, when getContext is null, so binding
        // stops there.
        if (document == null || getContext() == null)
        {
            return;
        }

        binding.loading.setVisibility(View.GONE);

        PlaceholderUtil.into(getContext(),
                document.getOwner().getImages().getPlaceholder(),
                document.getOwner().getImages().getImage150(),
                binding.imgProfile
        );

        binding.tvFullName.setText(document.getOwner().getFullName());
        // Formats as abbreviated month, two-digit day and four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
        binding.tvTime.setText(sdf.format(document.getCreateAt()));
        // The container is shown as the extension; for example name "report" and container "pdf"
        // display "report.pdf".
        binding.tvName.setText(String.format("%s.%s", document.getName(), document.getContainer()));
        binding.tvCaption.setText(document.getCaption());
        binding.imgProfile.setOnClickListener(v -> {
            goToProfile(v);
        });

        binding.tvFullName.setOnClickListener(v -> {
            goToProfile(v);
        });

        // Restores the button-or-progress state before the button gets its listener, so a rebind
        // during a download keeps the progress views.
        setupDownloadAction();
        binding.btnDownload.setOnClickListener(v -> {
            if (document == null)
                return;
            // A local copy is opened directly; otherwise the file is downloaded first.
            if (DocumentHelpers.isFileExist(document))
            {
                open(DocumentHelpers.getFile(document).getPath(), v);
            }
            else {
                download(v);
            }
        });

        // A downloaded image is shown from the local file; any other case uses the server's 640
        // preview with its placeholder.
        if (DocumentHelpers.isFileExist(document) && DocumentHelpers.isImage(document)) {
            Glide.with(getContext())
                    .load(DocumentHelpers.getFile(document))
                    .into(binding.imgExtension);
        } else {
            PlaceholderUtil.into(getContext(),
                    document.getImages().getPlaceholder(),
                    document.getImages().getImage640(),
                    binding.imgExtension
            );
        }

        setupDownloadIcon();
        setupSelfAction();
    }

    private void setupDownloadIcon()
    {
        // Called again after a download completes, so the label switches from "Download" to
        // "Open".
        if (document == null)
            return;
        if (DocumentHelpers.isFileExist(document))
        {
            binding.btnDownload.setText("Open");
        } else {
            binding.btnDownload.setText("Download");
        }
    }

    private void setupSelfAction()
    {
        // With no document loaded, the owner-only buttons are hidden and disabled.
        if (document == null)
        {
            binding.btnDelete.setVisibility(View.GONE);
            binding.btnDelete.setEnabled(false);
            binding.btnEdit.setVisibility(View.GONE);
            binding.btnEdit.setEnabled(false);
            return;
        }

        // Edit and delete are offered only when the document's account id equals the logged-in
        // user's id.
        if (document.getAccountId().equals(AuthenticationUtils.getLoggeInUserId(binding.getRoot().getContext())))
        {
            binding.btnDelete.setVisibility(View.VISIBLE);
            binding.btnDelete.setEnabled(true);
            binding.btnEdit.setVisibility(View.VISIBLE);
            binding.btnEdit.setEnabled(true);
            binding.btnEdit.setOnClickListener(view -> {
                getBaseActivity().startFragment(FragmentCreateDocument.newInstance(document));
            });

            binding.btnDelete.setOnClickListener(view -> {
                notifyDelete();
            });
        } else {
            binding.btnDelete.setVisibility(View.GONE);
            binding.btnDelete.setEnabled(false);
            binding.btnEdit.setVisibility(View.GONE);
            binding.btnEdit.setEnabled(false);
        }
    }

    private void setupDownloadAction()
    {
        // Swaps the button for the progress views while a download runs, and back afterwards.
        if (isDownloading)
        {
            binding.btnDownload.setVisibility(View.GONE);
            binding.imgDownloadProgress.setVisibility(View.VISIBLE);
            binding.progress.setVisibility(View.VISIBLE);
        } else {
            binding.btnDownload.setVisibility(View.VISIBLE);
            binding.imgDownloadProgress.setVisibility(View.GONE);
            binding.progress.setVisibility(View.GONE);
        }
    }

    private void download(View view)
    {
        // The flag and a zeroed progress are set before the views switch, so a new download never
        // starts from the last run's bar.
        isDownloading = true;
        binding.progress.setProgress(0.0F);
        setupDownloadAction();
        getBaseActivity().downloadDocument(document, new DownloadDocument.DownloadDocListener() {
            @Override
            public void onComplete(String path) {
                // The analytics report is sent only while attached and with a document.
                if (getContext() != null && document != null) {
                    eventHelper.init("DOWNLOAD", 0L);
                    eventHelper.sendReport(getContext(), document);
                }

                isDownloading = false;
                setupDownloadAction();
                setupDownloadIcon();
                // After saving, the new file is opened at once with the returned path.
                open(path, view);
            }

            @Override
            public void onError(String error) {
                isDownloading = false;
                setupDownloadAction();
                Toast.makeText(view.getContext(), error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onProgress(int progress) {
                // Progress may arrive off the main thread, so the bar is updated on the UI thread.
                getBaseActivity().runOnUiThread(() -> {
                    binding.progress.setProgress(progress);
                });
            }
        });
    }

    private void open(String path, View view)
    {
        // Every open, whether of a fresh download or an existing copy, is reported as an "OPEN"
        // event.
        if (getContext() != null && document != null) {
            eventHelper.init("OPEN", 0L);
            eventHelper.sendReport(getContext(), document);
        }
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        // Without this flag the receiving app could not read the content URI.
        openIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Wraps the file in a content URI under this provider authority instead of passing a raw
        // file path.
        Uri contentUri = FileProvider.getUriForFile(view.getContext(), "com.mirolio.strom.mobile.app.crayonpedia.provider",
                 new File(path));
        openIntent.setDataAndType(contentUri, document.getMimeType());
        try {
            view.getContext().startActivity(openIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(view.getContext(), "No app found to open this file.", Toast.LENGTH_LONG).show();
        }
    }

    private void goToProfile(View view)
    {
        getBaseActivity().startFragment(UserProfileFragment.newInstance(document.getAccountId()));
    }

    private void notifyDelete()
    {
        if (getContext() == null || document == null)
            return;
        // Asks for confirmation; only the positive button calls deleteDocument, and Cancel just
        // closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage(getContext().getString(R.string.popup_playlist_delete, document.getName()));
        alertDialogBuilder.setPositiveButton("Delete",
                (arg0, arg1) -> {
                    deleteDocument();
                });

        alertDialogBuilder.setNegativeButton("Cancel",
                (dialog,id) -> {
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void deleteDocument()
    {
        // A non-success HTTP response is passed to onFailure with a null throwable, so both
        // failure kinds show the same toast. On success the application context shows the toast,
        // and the activity goes back.
        documentService.delete(document.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                Toast.makeText(SvaraApplication.getAppContext(), document.getName() + " deleted.", Toast.LENGTH_LONG).show();
                getBaseActivity().onBackPressed();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(SvaraApplication.getAppContext(), document.getName() + " failed to deleted.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Base-class hook with no action on this screen.
     */
    @Override
    public void deleteSelected(int posisi) {

    }

    /**
     * Base-class hook with no action on this screen.
     */
    @Override
    public void CallCallbackFinishLoadRemove() {

    }
}
