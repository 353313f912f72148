/*
 * Shows a four-column grid of kinds whose selection drives one content list below it: showType
 * swaps in a fresh adapter and layout manager for the chosen kind, and every kind but the grouped
 * search pages as the list scrolls. The search box only stores its query and moves the grid's
 * selection to its last kind. searchSinggle, which is public, lists one category. Any adapter's
 * pick comes to onItemSelected, which passes it to the listener and closes the screen.
 */
package com.mirolio.strom.mobile.app.crayonpedia.post;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;

/**
 * Picks the content of a new post: a grid of kinds (favourite playlists, favourite music, artists,
 * albums, radios, uploads, search) over the list of that kind; a search runs on the IME action
 * and a section's "see all" lists that category alone. The picked item goes to the listener and
 * the screen closes.
 */
public class SelectContentFragment extends BaseFragment {

    /**
     * The kind code that showType treats as the grouped search.
     */
    private static final int TYPE_SEARCH = 99;

    /**
     * Set only by newInstance and not kept in the arguments, so an instance made anew by the
     * system has none.
     */
    private ContentSelectedListener listener;
    private SelectContentSpinnerAdapter typeAdapter;
    private RecyclerView rvContent;
    /**
     * Starts empty, so the search kind loads nothing until a query is entered.
     */
    private String query = "";

    public static SelectContentFragment newInstance(ContentSelectedListener listener) {
        SelectContentFragment fragment = new SelectContentFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_content, container, false);
        rvContent = view.findViewById(R.id.rvContent);

        typeAdapter = new SelectContentSpinnerAdapter(getContext());
        // The position is ignored; the list follows the kind the adapter reports as selected.
        typeAdapter.setOnItemSelectedListener(position -> showType(typeAdapter.getSelectedType()));
        RecyclerView rvType = view.findViewById(R.id.rvType);
        rvType.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvType.setAdapter(typeAdapter);

        EditText etSearch = view.findViewById(R.id.etSearch);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            // The query is stored before the selection moves, so whatever list the selection
            // builds uses it.
            query = v.getText().toString().trim();
            // The last grid entry is taken to be the search kind.
            typeAdapter.setItemSelection(typeAdapter.getItemCount() - 1);
            typeAdapter.notifyDataSetChanged();
            return true;
        });

        // Builds the list once for the grid's initial selection.
        showType(typeAdapter.getSelectedType());
        return view;
    }

    private void showType(int type) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvContent.setLayoutManager(layoutManager);
        // Drops the paging listener of the previous adapter, which would otherwise keep loading
        // pages of the old list.
        rvContent.clearOnScrollListeners();
        switch (type) {
            case 7:
                SelectPlaylistAdapter playlistAdapter = new SelectPlaylistAdapter(getContext(), this::onItemSelected);
                rvContent.setAdapter(playlistAdapter);
                rvContent.addOnScrollListener(playlistAdapter.new EndlessScrollListener(layoutManager));
                playlistAdapter.initData();
                break;
            case 1:
                SelectMusicAdapter musicAdapter = new SelectMusicAdapter(getContext(), this::onItemSelected);
                rvContent.setAdapter(musicAdapter);
                rvContent.addOnScrollListener(musicAdapter.new EndlessScrollListener(layoutManager));
                musicAdapter.initData();
                break;
            // Grouped results are not paged, so no scroll listener is added, and nothing loads for
            // an empty query.
            case TYPE_SEARCH:
                SelectSearchAdapter searchAdapter = new SelectSearchAdapter(query, getBaseActivity(), this);
                rvContent.setAdapter(searchAdapter);
                if (!query.isEmpty()) searchAdapter.initData();
                break;
            default:
                // Every other code is treated as a single category: all types other than 7, 1 and
                // 99 come here.
                searchSinggle(type);
                break;
        }
    }

    /**
     * Lists one category for the current query (all of that category while the query is empty).
     */
    public void searchSinggle(int category) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Sets its own layout manager and clears listeners again because it can also be called
        // outside showType.
        rvContent.setLayoutManager(layoutManager);
        rvContent.clearOnScrollListeners();
        SelectSearchSinggleAdapter adapter = new SelectSearchSinggleAdapter(category, query, getBaseActivity(), this);
        rvContent.setAdapter(adapter);
        rvContent.addOnScrollListener(adapter.new EndlessScrollListener(layoutManager));
        adapter.initData();
    }

    public void onItemSelected(ModelWithAction content) {
        if (listener != null) listener.onContentSelected(content);
        // The screen closes even when no listener was set.
        getBaseActivity().finishFragment(this);
    }

    @Override
    public String getFragmentTitle(Context context) {
        return "Choose Content";
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    @Override
    public void deleteSelected(int position) {
    }

    public interface ContentSelectedListener {
        void onContentSelected(ModelWithAction content);
    }
}
