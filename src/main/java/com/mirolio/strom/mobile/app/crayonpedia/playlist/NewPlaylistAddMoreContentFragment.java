package com.mirolio.strom.mobile.app.crayonpedia.playlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.ActivityLibraryPlaylistBinding;

import java.util.List;

/**
 * Picker of the playlist editor. The switch on top shows either the favourite tracks or a search;
 * a search shows the results grouped by kind, and "see all" of a group pages through that kind
 * alone until Back. Tapping a row adds it to or takes it from the editor's picked contents.
 */
public class NewPlaylistAddMoreContentFragment extends BaseFragment
        implements PlaylistSpinnerAdapter.OnItemSelectedListener, NewPlaylistMoreContentAdapter.OnItemSelectedListener {

    private static final int MODE_FAVORITES = 0;

    /**
     * The editor's picked contents, changed here in place.
     */
    private List<ModelWithAction> mSelectedItems;

    private ActivityLibraryPlaylistBinding mSearchBar;
    private RecyclerView mRvFavorites;
    private RecyclerView mRvSearch;
    private Button mBtnDone;
    private NewPlaylistMoreContentAdapter mFavoritesAdapter;
    private NewPlaylistSearchAdapter mSearchAdapter;

    static NewPlaylistAddMoreContentFragment newInstance(List<ModelWithAction> selectedItems) {
        NewPlaylistAddMoreContentFragment fragment = new NewPlaylistAddMoreContentFragment();
        fragment.mSelectedItems = selectedItems;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A picker made anew by the system takes the list back from its editor.
        if (mSelectedItems == null && getTargetFragment() instanceof NewPlaylistFragment) {
            mSelectedItems = ((NewPlaylistFragment) getTargetFragment()).getNewItems();
        }
        View view = inflater.inflate(R.layout.fragment_new_playlist_add_more_content, container, false);

        mSearchBar = ActivityLibraryPlaylistBinding.bind(view.findViewById(R.id.search_bar));
        mRvFavorites = view.findViewById(R.id.rv_content);
        mRvSearch = view.findViewById(R.id.rv_search);
        mBtnDone = view.findViewById(R.id.btn_done);

        LinearLayoutManager favoritesLayout = new LinearLayoutManager(getContext());
        mFavoritesAdapter = new NewPlaylistMoreContentAdapter(getContext(),
                NewPlaylistMoreContentAdapter.ContentType.music, favoritesLayout, this, mSelectedItems);
        mRvFavorites.setLayoutManager(mFavoritesAdapter.getLayoutManager());
        mRvFavorites.setAdapter(mFavoritesAdapter);
        mRvFavorites.addOnScrollListener(mFavoritesAdapter.new EndlessScrollListener(favoritesLayout));
        mFavoritesAdapter.initData();

        mSearchBar.btnSearch.setOnClickListener(v -> search());
        mSearchBar.editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search();
            return true;
        });

        RecyclerView rvSwitch = view.findViewById(R.id.rv_spinner);
        rvSwitch.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        PlaylistSpinnerAdapter switchAdapter = new PlaylistSpinnerAdapter(getContext());
        switchAdapter.setOnItemSelectedListener(this);
        rvSwitch.setAdapter(switchAdapter);
        switchAdapter.setSelectedPosition(MODE_FAVORITES);

        mBtnDone.setOnClickListener(v -> getBaseActivity().finishFragment(this));
        showSelectedCount();
        return view;
    }

    @Override
    public void onSpinnerItemSelected(int position) {
        boolean favorites = position == MODE_FAVORITES;
        mRvFavorites.setVisibility(favorites ? View.VISIBLE : View.GONE);
        mSearchBar.getRoot().setVisibility(favorites ? View.GONE : View.VISIBLE);
        mRvSearch.setVisibility(favorites ? View.GONE : View.VISIBLE);
        // A "see all" list is left with the search, so Back leaves the picker again.
        if (favorites && isDoSomethinkOnBack) showGroupedResults();
    }

    @Override
    public void onItemSelected(ModelWithAction action) {
        showSelectedCount();
    }

    /**
     * Counts the picked contents on the done button.
     */
    private void showSelectedCount() {
        mBtnDone.setText(getString(R.string.dialog_add_to_playlist) + " (" + mSelectedItems.size() + ")");
    }

    private void search() {
        String query = mSearchBar.editSearch.getText().toString().trim();
        if (query.isEmpty()) return;
        mSearchAdapter = new NewPlaylistSearchAdapter(query, getBaseActivity(), this, mSelectedItems, this);
        showGroupedResults();
        mSearchAdapter.initData();
    }

    /**
     * "See all" of a result group: every result of that kind, paged as the list scrolls.
     */
    public void searchSingle(int category, String query) {
        NewPlaylistSearchSingleAdapter adapter = new NewPlaylistSearchSingleAdapter(query, getBaseActivity(), this, mSelectedItems);
        adapter.setCategory(category);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRvSearch.clearOnScrollListeners();
        mRvSearch.setLayoutManager(layoutManager);
        mRvSearch.setAdapter(adapter);
        mRvSearch.addOnScrollListener(adapter.new EndlessScrollListener(layoutManager));
        adapter.initData();
        isDoSomethinkOnBack = true;
    }

    private void showGroupedResults() {
        isDoSomethinkOnBack = false;
        mRvSearch.clearOnScrollListeners();
        mRvSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvSearch.setAdapter(mSearchAdapter);
    }

    /**
     * Called by the host instead of leaving while a "see all" list is shown.
     */
    @Override
    public void onBackPressed() {
        showGroupedResults();
    }

    /**
     * However the picker is left, the editor shows what was picked.
     */
    @Override
    public void onDestroyView() {
        if (getTargetFragment() instanceof NewPlaylistFragment) {
            ((NewPlaylistFragment) getTargetFragment()).changeItems(true, false, -1);
        }
        super.onDestroyView();
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.dialog_add_to_playlist);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    @Override
    public void deleteSelected(int position) {
    }
}
