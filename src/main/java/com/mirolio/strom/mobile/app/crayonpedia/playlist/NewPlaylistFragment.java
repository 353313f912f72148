/*
 * Keeps the playlist editor's state and runs its save sequence. onCreate fills mOldItems (saved
 * contents) and mNewItems (picked contents) from whichever factory arguments are present. The
 * content list shows both, saved first. The picker gets mNewItems itself and calls changeItems
 * through its target fragment when it leaves. Saving runs uploadImage, then savePlaylist, then
 * saveContents, and ends in onSaved or onSaveFailed; both clear mProcessing and dismiss the
 * progress dialog.
 */
package com.mirolio.strom.mobile.app.crayonpedia.playlist;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.LoadingCounter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.NewPlaylistContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistRwquest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.UpsertPlaylist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.PlaylistService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.RecyclerView.OnStartDragListener;
import com.mirolio.strom.mobile.app.crayonpedia.helper.upload.UploadHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.fragment.BaseEditFragment;
import com.mirolio.strom.mobile.app.crayonpedia.interfaces.TargetFragmentCreatePlaylist;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Playlist editor: creates a playlist or edits one, with its name, caption, cover and contents.
 * Contents are added through the picker, removed with their remove button or a swipe, and
 * reordered by dragging. Save is enabled while the name is non-empty.
 */
public class NewPlaylistFragment extends BaseEditFragment implements OnStartDragListener {

    /**
     * Argument keys. Each factory fills only its own keys, so onCreate null-checks what it unwraps
     * for keys a factory left out.
     */
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_PLAYLIST = "playlist";
    private static final String EXTRA_CONTENTS = "contents";

    private EditText mEtName;
    private EditText mEtCaption;
    private NewPlaylistContentAdapter mContentAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private PlaylistService mService;

    /**
     * The playlist being edited; null when a new one is created.
     */
    Playlist mPlaylist;
    /**
     * Contents already saved in the playlist, each carrying its playlist-content id.
     */
    private List<ModelWithAction> mOldItems = new ArrayList<>();
    /**
     * Contents picked in this editor. The picker changes this list in place.
     */
    private List<ModelWithAction> mNewItems = new ArrayList<>();
    /**
     * Playlist-content ids of saved contents removed in this editor, deleted on save.
     */
    private List<String> mDeletedItems = new ArrayList<>();

    /**
     * Every factory starts here, so getArguments is never null when the other factories put into
     * it or when onCreate reads it.
     */
    public static NewPlaylistFragment newInstance() {
        NewPlaylistFragment fragment = new NewPlaylistFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * A new playlist that starts with this content.
     */
    public static NewPlaylistFragment newInstance(ModelWithAction content) {
        // The content goes into mNewItems in onCreate, so it is shown after any saved contents and
        // sent with the first save.
        NewPlaylistFragment fragment = newInstance();
        fragment.getArguments().putParcelable(EXTRA_CONTENT, Parcels.wrap(content));
        return fragment;
    }

    /**
     * Edits the playlist; its contents must carry their playlist-content ids.
     */
    public static NewPlaylistFragment newInstance(Playlist playlist, List<ModelWithAction> contents) {
        // The contents become mOldItems in onCreate. A saved row's playlist-content id is what
        // addDeletedItem receives when it is removed.
        NewPlaylistFragment fragment = newInstance();
        fragment.getArguments().putParcelable(EXTRA_PLAYLIST, Parcels.wrap(playlist));
        fragment.getArguments().putParcelable(EXTRA_CONTENTS, Parcels.wrap(contents));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the user's authentication; every request of the save sequence goes through
        // it.
        mService = ServiceGenerator.createServiceWithAuth(PlaylistService.class, getContext());
        ModelWithAction content = Parcels.unwrap(getArguments().getParcelable(EXTRA_CONTENT));
        // onCreate runs once per fragment instance, and these lists are fields, so they outlive a
        // view rebuilt after the picker closes.
        if (content != null) mNewItems.add(content);
        mPlaylist = Parcels.unwrap(getArguments().getParcelable(EXTRA_PLAYLIST));
        List<ModelWithAction> contents = Parcels.unwrap(getArguments().getParcelable(EXTRA_CONTENTS));
        if (contents != null) mOldItems.addAll(contents);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_playlist, container, false);

        mBtnChangePicture = view.findViewById(R.id.btn_change_picture);
        mCoverArt = view.findViewById(R.id.img_cover_art);
        mEtName = view.findViewById(R.id.et_name);
        mEtCaption = view.findViewById(R.id.et_caption);
        RecyclerView rvContent = view.findViewById(R.id.rv_content);

        if (mCoverArtUri != null) {
            Glide.with(getContext()).load(mCoverArtUri).apply(new RequestOptions().centerCrop()).into(mCoverArt);
        } else if (mPlaylist != null) {
            PlaceholderUtil.into(getContext(), mPlaylist.getPlaceholder(), mPlaylist.getCoverImageMedium(), mCoverArt);
        }

        // A new list joining saved then picked contents, handed to the adapter. saveContents reads
        // the adapter's list, so the order shown there, drags included, is the order that gets
        // saved.
        List<ModelWithAction> shown = new ArrayList<>(mOldItems);
        shown.addAll(mNewItems);
        mContentAdapter = new NewPlaylistContentAdapter(this, shown, this);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(mContentAdapter);
        // Dragging up or down reorders through onItemMove; a swipe to either side removes the row
        // through onItemDismiss.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return mContentAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                mContentAdapter.onItemDismiss(viewHolder.getAdapterPosition());
            }
        });
        mItemTouchHelper.attachToRecyclerView(rvContent);

        view.findViewById(R.id.btn_add_content).setOnClickListener(v -> {
            // The picker receives mNewItems itself rather than a copy, so its adds and removes are
            // already in this editor's state when it closes.
            Fragment picker = NewPlaylistAddMoreContentFragment.newInstance(mNewItems);
            // With this editor as target, the picker can fetch the list again after being
            // recreated and can call changeItems from its onDestroyView.
            picker.setTargetFragment(this, 0);
            getBaseActivity().startFragment(picker);
        });
        mBtnChangePicture.setOnClickListener(this);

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

        // A view rebuilt after the picker gets back what was typed when its state is restored.
        if (mPlaylist != null) {
            mEtName.setText(mPlaylist.getName());
            mEtCaption.setText(mPlaylist.getCaption());
        }
        // Sets mFinished for the starting text, so an edited playlist that has a name starts with
        // Save enabled and a new one starts without.
        checkFinished();
        return view;
    }

    @Override
    protected void checkFinished() {
        // Whitespace counts as empty: a name of "   " trims to "" and leaves Save disabled.
        mFinished = !mEtName.getText().toString().trim().isEmpty();
        tintMenu(getContext());
    }

    @Override
    public String getFragmentTitle(Context context) {
        return mPlaylist == null ? "New Playlist" : "Edit Playlist";
    }

    @Override
    protected void showImageChooser() {
        // With easyImage unset, tapping change picture opens nothing.
        if (easyImage != null) {
            easyImage.openChooser(this);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // The adapter gets this editor as its OnStartDragListener, so a row can start a drag
        // without a long press.
        mItemTouchHelper.startDrag(viewHolder);
    }

    public List<ModelWithAction> getOldItems() {
        return mOldItems;
    }

    public void setOldItems(List<ModelWithAction> items) {
        mOldItems = items;
    }

    /**
     * Returns the live list, not a copy; the picker uses it to take the list back when it is
     * recreated.
     */
    public List<ModelWithAction> getNewItems() {
        return mNewItems;
    }

    public void setNewItems(List<ModelWithAction> items) {
        mNewItems = items;
    }

    /**
     * The ids are used only by saveContents for an existing playlist, one deleteContent call each.
     * A new playlist never reads them.
     */
    public void addDeletedItem(String playlistContentId) {
        mDeletedItems.add(playlistContentId);
    }

    /**
     * Shows the saved contents followed by the picked ones. After a removal the row at position
     * goes; update also rebinds the rows after it, whose remove buttons hold their old positions.
     */
    public void changeItems(boolean update, boolean removed, int position) {
        // Before the view exists there is no adapter. The two fields still hold the change, and
        // onCreateView shows it.
        if (mContentAdapter == null) return;
        List<ModelWithAction> shown = mContentAdapter.getAll();
        // The shown rows are rebuilt from the two fields on every call, saved contents first, then
        // picked ones.
        shown.clear();
        shown.addAll(mOldItems);
        shown.addAll(mNewItems);
        if (removed) {
            // Example: with 5 rows and the row at 2 removed, shown now has 4 entries. Update then
            // rebinds rows 2 and 3: start 2, count 4 - 2 = 2.
            mContentAdapter.notifyItemRemoved(position);
            if (update) mContentAdapter.notifyItemRangeChanged(position, shown.size() - position);
        } else {
            // Without a removal, as when the picker closes and passes -1, the whole list is
            // redrawn.
            mContentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Save: the new cover goes up first when one was chosen, then the playlist and its contents.
     */
    @Override
    protected void uploadImage() {
        // No new cover was chosen, so the image field goes out as null.
        if (mCoverArtData == null) {
            savePlaylist(null);
            return;
        }
        UploadHelper.toPlaylist(getContext())
                .file(mCoverArtData)
                .setUploadResult(new UploadHelper.UploadResult() {
                    @Override
                    public void onSuccess(String id) {
                        savePlaylist(id);
                    }

                    @Override
                    public void onFailed() {
                        // The playlist keeps its current cover.
                        savePlaylist(null);
                    }
                })
                .start();
    }

    private void savePlaylist(String image) {
        String name = mEtName.getText().toString().trim();
        dialogUploadProgress.tag(name, mPlaylist == null ? "Creating" : "Updating");

        PlaylistRwquest request = new PlaylistRwquest();
        request.setName(name);
        request.setCaption(mEtCaption.getText().toString());
        request.setImage(image);
        // Create when no playlist was given, otherwise edit by id. Either answer returns the
        // playlist whose id the contents are then saved against.
        Call<Playlist> call = mPlaylist == null
                ? mService.createPlaylist(request)
                : mService.edit(mPlaylist.getId(), request);
        call.enqueue(new ResponseHelper<Playlist>() {
            @Override
            public void onSuccess(Playlist playlist) {
                saveContents(playlist);
            }

            @Override
            public void onError(String message) {
                onSaveFailed();
            }
        });
    }

    /**
     * A new playlist gets its contents in the shown order. An edited one first loses the removed
     * contents, then gets the shown list, which adds the picked contents and sets the order.
     */
    private void saveContents(Playlist playlist) {
        // The ids of the rows in display order. For an edited playlist this list also carries the
        // picked contents, since the upsert adds them.
        List<String> contents = new ArrayList<>();
        for (ModelWithAction item : mContentAdapter.getAll()) {
            contents.add(item.getId());
        }

        if (mPlaylist == null) {
            // A new playlist with no contents needs no second request.
            if (contents.isEmpty()) {
                onSaved(playlist);
                return;
            }
            NewPlaylistContent body = new NewPlaylistContent();
            body.setContents(contents);
            mService.postPlaylistContents(playlist.getId(), body).enqueue(new ResponseHelper<Playlist>() {
                @Override
                public void onSuccess(Playlist data) {
                    onSaved(playlist);
                }

                @Override
                public void onError(String message) {
                    onSaveFailed();
                }
            });
            return;
        }

        // A one-element array so the callbacks can set it. One failed removal fails the whole
        // save, but only after every removal has answered.
        boolean[] failed = {false};
        // One count per removal plus the one given below, so the list is sent after the last
        // removal has answered, or at once when nothing was removed.
        LoadingCounter removals = new LoadingCounter(mDeletedItems.size() + 1, () -> {
            if (failed[0]) {
                onSaveFailed();
                return;
            }
            // Reached only when every removal succeeded, and each success already removed its own
            // id.
            mDeletedItems.clear();
            UpsertPlaylist body = new UpsertPlaylist();
            body.setContents(contents);
            mService.upsertPlaylist(playlist.getId(), body).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) onSaved(playlist);
                    else onSaveFailed();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    onSaveFailed();
                }
            });
        });
        // Walks a copy because successful answers remove their ids from mDeletedItems, and the
        // loop must not walk the list being changed.
        for (String playlistContentId : new ArrayList<>(mDeletedItems)) {
            mService.deleteContent(playlistContentId).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // A failed removal keeps its id in mDeletedItems, so the next save sends it
                    // again; succeeded ones are not repeated.
                    if (!response.isSuccessful()) failed[0] = true;
                    else mDeletedItems.remove(playlistContentId);
                    removals.notifyLoadFinished();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    failed[0] = true;
                    removals.notifyLoadFinished();
                }
            });
        }
        removals.notifyLoadFinished();
    }

    /**
     * Tells the screen that opened the editor, then closes it.
     */
    private void onSaved(Playlist playlist) {
        // Both end states clear the busy flag, so a later save can start again.
        mProcessing = false;
        dialogUploadProgress.dismiss();
        Fragment target = getTargetFragment();
        // A target that implements the interface is told created or updated, depending on
        // mPlaylist. A PlaylistFragment target only reloads; any other target hears nothing.
        if (target instanceof TargetFragmentCreatePlaylist) {
            if (mPlaylist == null) {
                ((TargetFragmentCreatePlaylist) target).onPlaylistCreated(playlist);
            } else {
                ((TargetFragmentCreatePlaylist) target).onPlaylistUpdate(playlist);
            }
        } else if (target instanceof PlaylistFragment) {
            ((PlaylistFragment) target).update();
        }
        // The editor closes only after the target has been told.
        getBaseActivity().finishFragment(this);
    }

    private void onSaveFailed() {
        mProcessing = false;
        dialogUploadProgress.dismiss();
        // The answer can arrive after the fragment has lost its context; the flag and dialog are
        // still reset, and the toast is skipped.
        if (getContext() != null) {
            Toast.makeText(getContext(), getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
        }
    }
}
