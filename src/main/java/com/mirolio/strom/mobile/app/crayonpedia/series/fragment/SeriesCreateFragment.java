/*
 * Runs the series editor. In edit mode, onCreate starts loading the podcasts already in the series
 * into SeriesCreateAdapter, and the form is refilled when the view is built. The adapter holds the
 * podcast list, and the browser and the rows change it through the listener methods. Those that
 * add or remove a podcast, and the title watcher, call setupSaveButton, so Save follows
 * isReadyToSave. save creates or edits the playlist, then saveContents upserts the id list, with
 * processing blocking a second save until the last answer.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistRwquest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistsContentsResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.UpsertPlaylist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.PlaylistService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.UploadService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.TextListener;
import com.mirolio.strom.mobile.app.crayonpedia.playlist.PlaylistKind;
import com.mirolio.strom.mobile.app.crayonpedia.series.CreateSeriesFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.series.adapter.SeriesCreateAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.series.model.PodcastCreateModel;
import com.mirolio.strom.mobile.app.crayonpedia.upload.UploadFragment;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for making a series (a "user-series" playlist) out of the user's podcasts, or for editing
 * one. Podcasts are picked in SeriesBrowsePodcastFragment, which reports back through
 * CreateSeriesFragmentListener; saving writes the name and caption, then the whole content list.
 */
public class SeriesCreateFragment extends BaseFragment implements CreateSeriesFragmentListener {

    /**
     * newInstance stores this key even for a null playlist, so onCreate's unwrap gives null in
     * create mode.
     */
    private static final String EXTRA_PLAYLIST = "playlist";

    private EditText etTitle, etDescription;
    private View btnSave;

    private SeriesCreateAdapter seriesCreateAdapter;
    private PlaylistService playlistService;
    private UploadService uploadService;
    /**
     * Set from save until its final request answers, so repeated taps send nothing twice.
     */
    private boolean processing = false;

    /**
     * Null in create mode; kept in the arguments, so a recreated fragment still edits it.
     */
    private @Nullable Playlist playlist;

    public static SeriesCreateFragment newInstance() {
        // A null playlist means create mode.
        return newInstance(null);
    }

    public static SeriesCreateFragment newInstance(@Nullable Playlist playlist) {
        SeriesCreateFragment fragment = new SeriesCreateFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_PLAYLIST, Parcels.wrap(playlist));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playlist = Parcels.unwrap(getArguments().getParcelable(EXTRA_PLAYLIST));
        // Built in onCreate rather than with the view, so loaded and picked podcasts stay when the
        // view is rebuilt after the browser.
        seriesCreateAdapter = new SeriesCreateAdapter(this);
        playlistService = ServiceGenerator.createServiceWithAuth(PlaylistService.class, getContext());
        uploadService = ServiceGenerator.createServiceWithAuth(UploadService.class, getContext());
        // The load can answer before the view exists; setupSaveButton then returns early, and
        // onCreateView checks readiness again.
        if (playlist != null) getContents();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_series_create, container, false);
        etTitle = view.findViewById(R.id.etTitle);
        etDescription = view.findViewById(R.id.etDescription);
        btnSave = view.findViewById(R.id.btnSave);
        RecyclerView rvContent = view.findViewById(R.id.rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(seriesCreateAdapter);
        // Nested scrolling is off for the list.
        rvContent.setNestedScrollingEnabled(false);

        // The stored texts are filled only into empty fields, so what the user typed survives
        // a trip to the podcast browser.
        if (playlist != null && etTitle.getText().length() == 0) {
            etTitle.setText(playlist.getName());
            etDescription.setText(playlist.getCaption());
        }
        etTitle.addTextChangedListener(new TextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                setupSaveButton();
            }
        });

        view.findViewById(R.id.btnAddPodcast).setOnClickListener(v -> {
            SeriesBrowsePodcastFragment browse = new SeriesBrowsePodcastFragment();
            browse.setTargetFragment(this, 0);
            getBaseActivity().startFragment(browse);
        });
        btnSave.setOnClickListener(v -> save());
        // Sets the button state for what the view starts with, before any edit or add.
        setupSaveButton();
        return view;
    }

    /**
     * Loads the podcasts already in the edited series; entries that are not uploads are skipped.
     */
    private void getContents() {
        playlistService.getPlaylistContents(playlist.getId(), 0, 500).enqueue(new ResponseHelper<List<PlaylistsContentsResponse>>() {
            @Override
            public void onSuccess(List<PlaylistsContentsResponse> data) {
                List<PodcastCreateModel> podcasts = new ArrayList<>();
                for (PlaylistsContentsResponse content : data) {
                    if (content.getUpload() != null) podcasts.add(new PodcastCreateModel(content.getUpload()));
                }
                // Only upload entries become rows; setupSaveButton follows because the row count
                // decides readiness.
                seriesCreateAdapter.addItems(podcasts);
                setupSaveButton();
            }
        });
    }

    /**
     * A series needs a name and at least one podcast.
     */
    private boolean isReadyToSave() {
        // Example: a title of spaces with three podcasts is not ready, and "Talks" with no
        // podcasts is not ready either.
        return !etTitle.getText().toString().trim().isEmpty() && seriesCreateAdapter.getItemCount() > 0;
    }

    private void setupSaveButton() {
        // getContents can call this before onCreateView has found the button.
        if (btnSave == null) return;
        boolean ready = isReadyToSave();
        btnSave.setEnabled(ready);
        // A disabled button is dimmed to 0.3 alpha.
        btnSave.setAlpha(ready ? 1f : 0.3f);
    }

    private void save() {
        // Blocks a second tap while requests are running, and a call while the form is not ready.
        if (processing || !isReadyToSave()) return;
        processing = true;
        getBaseActivity().hideKeyBoard();

        PlaylistRwquest request = new PlaylistRwquest();
        request.setName(etTitle.getText().toString().trim());
        request.setCaption(etDescription.getText().toString());
        ResponseHelper<Playlist> onSaved = new ResponseHelper<Playlist>() {
            @Override
            public void onSuccess(Playlist data) {
                saveContents(data);
            }

            @Override
            public void onError(String error) {
                onSaveFailed();
            }
        };
        if (playlist == null) {
            // The kind is set only when creating; an edit sends only the name and caption.
            request.setKind(PlaylistKind.USER_SERIES);
            playlistService.createPlaylist(request).enqueue(onSaved);
        } else {
            playlistService.edit(playlist.getId(), request).enqueue(onSaved);
        }
    }

    /**
     * Replaces the series' contents with the podcasts in the list, in their order.
     */
    private void saveContents(Playlist saved) {
        UpsertPlaylist upsert = new UpsertPlaylist();
        // Sends a copy of the adapter's ids, in display order.
        upsert.setContents(new ArrayList<>(seriesCreateAdapter.getIdList()));
        playlistService.upsertPlaylist(saved.getId(), upsert).enqueue(new ResponseHelper<Void>() {
            @Override
            public void onSuccess(Void data) {
                processing = false;
                // The answer can arrive after the fragment left its activity; then nothing is
                // shown and processing is already cleared.
                if (getBaseActivity() == null) return;
                // playlist tells create from edit, while saved gives the name the server returned.
                getBaseActivity().showSnackBar(saved.getName() + (playlist == null ? " Created." : " Updated."));
                getBaseActivity().onBackPressed();
            }

            @Override
            public void onError(String error) {
                onSaveFailed();
            }
        });
    }

    private void onSaveFailed() {
        processing = false;
        if (getBaseActivity() != null) getBaseActivity().showSnackBar("Failed to save series.");
    }

    /**
     * The row holds only what it shows, so the upload is fetched before the editor opens.
     */
    @Override
    public void editPodcast(PodcastCreateModel podcast, int position) {
        // position goes into UploadFragment and comes back in onEdited, so the edited row is
        // replaced at the same index.
        uploadService.getuploadById(podcast.getId()).enqueue(new ResponseHelper<Upload>() {
            @Override
            public void onSuccess(Upload upload) {
                if (getBaseActivity() == null) return;
                getBaseActivity().startFragment(UploadFragment.newInstance(upload, position, new UploadFragment.UploadListener() {
                    @Override
                    public void onCreated(Upload upload) {

                    }

                    @Override
                    public void onEdited(Upload upload, int position) {
                        // The edited upload is wrapped the same way getContents wraps loaded ones.
                        onItemEdited(new PodcastCreateModel(upload), position);
                    }
                }));
            }
        });
    }

    @Override
    public void onItemAdd(PodcastCreateModel podcast) {
        seriesCreateAdapter.addItem(podcast);
        setupSaveButton();
    }

    @Override
    public void onItemEdited(PodcastCreateModel podcast, int position) {
        // Replaces the row in place, so the order is kept and only that row is rebound.
        seriesCreateAdapter.set(position, podcast);
        seriesCreateAdapter.notifyItemChanged(position);
    }

    @Override
    public void onItemRemove(String id) {
        seriesCreateAdapter.removeItem(id);
        // The adapter's remove does not notify, and the rows after it hold stale positions.
        seriesCreateAdapter.notifyDataSetChanged();
        // Removing the last podcast disables Save again.
        setupSaveButton();
    }

    @Override
    public List<String> getIdList() {
        // Hands over the adapter's id list for the listener's callers to read.
        return seriesCreateAdapter.getIdList();
    }

    @Override
    public String getFragmentTitle(Context context) {
        return playlist == null ? "New Series" : "Edit Series";
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void deleteSelected(int position) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }
}
