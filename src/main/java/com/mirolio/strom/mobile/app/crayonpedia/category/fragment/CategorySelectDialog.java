package com.mirolio.strom.mobile.app.crayonpedia.category.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.category.adapter.CategoryDialogAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.BaseDialog;
import com.mirolio.strom.mobile.app.crayonpedia.helper.TextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of the general categories: the list loads when the dialog is created, the search box
 * narrows it by name, and a tap hands the category to the listener and closes the dialog.
 */
public class CategorySelectDialog extends BaseDialog implements CategoryDialogAdapter.CategorySelectDialogListener {

    private CategorySelected listener;
    private CategoryDialogAdapter adapter;
    /**
     * Every category the server gave, kept so the search can narrow and widen again.
     */
    private List<TtxModel> categories = new ArrayList<>();

    /**
     * Returns this so the dialog can be built and given its listener in one chain.
     */
    public CategorySelectDialog setListener(CategorySelected listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per dialog, before any view, with this dialog as its listener: the loaded
        // list comes back through onDataReceived and taps through onCategorySelected.
        adapter = new CategoryDialogAdapter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_category_select, container, false);
        RecyclerView rvCategory = view.findViewById(R.id.rvCategory);
        rvCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCategory.setAdapter(adapter);

        EditText etSearch = view.findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each change filters the full list again, so deleting characters widens the
                // results as well as narrowing them.
                adapter.replaceData(filter(s.toString()));
            }
        });
        return view;
    }

    /**
     * The categories whose name holds the text, ignoring case; all of them for an empty text.
     */
    private List<TtxModel> filter(String text) {
        // Trimmed and lower-cased before matching; for example "  Jazz " becomes "jazz" and
        // matches "Acid Jazz". An empty key matches every name, since contains("") is true.
        String key = text.trim().toLowerCase();
        List<TtxModel> result = new ArrayList<>();
        for (TtxModel category : categories) {
            // The name is the first entry of getLines, so every category needs at least one line.
            if (category.getLines().get(0).toString().toLowerCase().contains(key)) result.add(category);
        }
        return result;
    }

    @Override
    public void onCategorySelected(TtxModel category) {
        if (listener != null) listener.onCategorySelected(category);
        // Closes even when no listener is set.
        dismiss();
    }

    @Override
    public void onDataReceived(List<TtxModel> resultList) {
        // Copied, so later changes to the caller's list do not alter what the search filters.
        categories = new ArrayList<>(resultList);
    }

    @Override
    public void onDestroy() {
        // The adapter is torn down first, then the dialog.
        adapter.onDestroy();
        super.onDestroy();
    }

    public interface CategorySelected {
        void onCategorySelected(TtxModel category);
    }
}
