/*
 * Holds one history row: it binds a stored query to its text view and routes taps to the adapter's
 * two listeners, one that deletes by position and one that runs the query again.
 */
package com.mirolio.strom.mobile.app.crayonpedia.search.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.search.adapter.SearchHistoryAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.search.model.SearchHistoryModel;

public class SearchHistoryHolder extends RecyclerView.ViewHolder {

    private TextView tvHistory;
    private View btnDelete;

    public SearchHistoryHolder(ViewGroup parent) {
        // The row is inflated without being attached, because RecyclerView attaches the holder's
        // view itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history, parent, false));
    }

    private SearchHistoryHolder(View v) {
        super(v);
        tvHistory = v.findViewById(R.id.tv_history);
        btnDelete = v.findViewById(R.id.btnDelete);
    }

    public void bind(SearchHistoryModel item, int position, SearchHistoryAdapter.HistoryListener deleteListener,
                     SearchHistoryAdapter.SearchHistoryListener listener) {
        tvHistory.setText(item.getHistory());
        // The position is captured at bind time, so the delete callback receives the index this
        // row had when it was last bound.
        btnDelete.setOnClickListener(v -> deleteListener.onDelete(position));
        itemView.setOnClickListener(v -> listener.onHistorySelected(item.getHistory()));
    }
}
