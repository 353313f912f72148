/*
 * Runs a search screen that switches between a list of past queries and a child fragment showing
 * results for the current query. The boolean isSearch selects the mode. syncState applies that
 * mode to view visibility, the button icon, the keyboard and the base-class back flag, and each
 * mode change sets isSearch before calling syncState. A query reaches search whether it is typed,
 * submitted from the keyboard or tapped in the history list, and search saves it and replaces the
 * child in frameSearch.
 */
package com.mirolio.strom.mobile.app.crayonpedia.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmSearchHistory;
import com.mirolio.strom.mobile.app.crayonpedia.helper.TextListener;
import com.mirolio.strom.mobile.app.crayonpedia.search.adapter.SearchHistoryAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.search.allcategory.SearchAllResultFragment;

public class SearchHistoryFragment extends BaseFragment {

    SearchHistoryAdapter historyAdapter;
    RecyclerView rvHistory;
    EditText etSearch;
    ImageView btnSearch;
    View btnBack;
    View frameSearch;


    /**
     * Tracks which drawable btnSearch shows. The click handler compares it with ic_search to
     * decide between clearing and searching, so it must change whenever the image does.
     */
    int searchIcon = R.drawable.ic_search;
    private boolean isSearch = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here rather than in onCreateView, so it outlives a view recreation.
        // Tapping a history row runs the same search as submitting text.
        historyAdapter = new SearchHistoryAdapter(query -> SearchHistoryFragment.this.search(query));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        rvHistory = (RecyclerView) view.findViewById(R.id.rvHistory);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        btnBack = view.findViewById(R.id.btnBack);
        btnSearch = (ImageView) view.findViewById(R.id.btnSearch);
        frameSearch = view.findViewById(R.id.frameSearch);

        rvHistory.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvHistory.setAdapter(historyAdapter);

        btnBack.setOnClickListener(v -> {
            hideKeyboard();
            getBaseActivity().onBackPressed();
        });

        // Only the IME search action is consumed. Returning false lets every other editor action
        // keep its default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(etSearch.getText().toString());
                return true;
            }
            return false;
        });

        // Editing the text after a search turns the close icon back into the search icon, so the
        // next button tap searches the new text. In search mode, an emptied field brings back the
        // refreshed history and a non-empty field hides it, while the results frame stays visible.
        etSearch.addTextChangedListener(new TextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (searchIcon != R.drawable.ic_search) {
                    searchIcon = R.drawable.ic_search;
                    btnSearch.setImageResource(searchIcon);
                }

                if (isSearch) {
                    if (s.toString().isEmpty()) {
                        historyAdapter.refresh();
                        rvHistory.setVisibility(View.VISIBLE);
                    } else {
                        rvHistory.setVisibility(View.GONE);
                    }
                }
            }
        });

        // While the close icon shows, a tap leaves search mode and empties the field. setText
        // fires the text listener with isSearch already false, so the listener only touches the
        // icon before syncState shows history. The attached results fragment stays in frameSearch
        // on this path.
        btnSearch.setOnClickListener(v -> {
            if (searchIcon != R.drawable.ic_search) {
                isSearch = false;
                etSearch.setText("");
                etSearch.requestFocusFromTouch();
                showKeyboard();
                syncState();
            } else search(etSearch.getText().toString());
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etSearch.requestFocusFromTouch();
        // The mode comes from whether a results fragment is already attached in frameSearch, so a
        // view recreated after a configuration change shows results again instead of history.
        isSearch = getChildFragmentManager().findFragmentById(R.id.frameSearch) != null;
        syncState();
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_search_history_title);
    }

    /**
     * Null or empty queries are ignored. The query is written back into the field so a history tap
     * fills it, and that setText runs the text listener before isSearch is set below.
     */
    private void search(String query) {
        if (query == null || query.isEmpty()) return;

        hideKeyboard();
        etSearch.setText(query);
        RealmSearchHistory.init().save(query);

        // replace keeps at most one results fragment in frameSearch, so each search discards the
        // previous result screen.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.frameSearch, SearchAllResultFragment.newInstance(query))
                .commit();

        isSearch = true;
        syncState();

    }

    private void syncState() {
        if (isSearch) {
            etSearch.clearFocus();
            rvHistory.setVisibility(View.GONE);
            frameSearch.setVisibility(View.VISIBLE);

            searchIcon = R.drawable.ic_close_white;
            // isDoSomethinkOnBack is the base-class flag read by onBackPressed. True means back
            // should close the results instead of leaving the screen.
            isDoSomethinkOnBack = true;
        } else {
            rvHistory.setVisibility(View.VISIBLE);
            frameSearch.setVisibility(View.GONE);

            searchIcon = R.drawable.ic_search;
            isDoSomethinkOnBack = false;

            historyAdapter.refresh();
            etSearch.requestFocusFromTouch();
            showKeyboard();
        }

        btnSearch.setImageResource(searchIcon);
    }

    @Override
    public void onBackPressed() {
        // With results attached, back removes them, empties the field and returns to history mode.
        // When the flag is clear, or the flag is set but no child is attached, the activity
        // handles back instead.
        if (isDoSomethinkOnBack) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.frameSearch);

            if (fragment == null) getBaseActivity().onBackPressed();
            else {
                getChildFragmentManager().beginTransaction().remove(fragment).commit();
                isSearch = false;
                isDoSomethinkOnBack = false;

                etSearch.setText("");

                syncState();
            }
        } else getBaseActivity().onBackPressed();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int i) {

    }

    @Override
    public boolean isToolbarRequired() {
        return false;
    }

}
