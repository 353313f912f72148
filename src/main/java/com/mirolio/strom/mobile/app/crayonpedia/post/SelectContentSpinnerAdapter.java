/*
 * Backs a single-choice list of library content types, one row per type, each pairing a localized
 * label with a numeric type code. A row tap records its position and type code, refreshes the old
 * and new rows so their highlighting swaps, and tells an optional listener the new position.
 * Highlighting depends on view types: getItemViewType reports which row is selected, and
 * onCreateViewHolder colours only holders made for that type. Callers read the current choice back
 * through getSelectedText, getSelectedType and getSelectedPosition.
 */
package com.mirolio.strom.mobile.app.crayonpedia.post;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.SpinnerItem;
import com.mirolio.strom.mobile.app.crayonpedia.home.viewholder.RowLibrarySpinnerViewHolder;

public class SelectContentSpinnerAdapter extends ListAdapter<SpinnerItem, RowLibrarySpinnerViewHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private static final int VIEW_SELECTED = 1;
    private static final int VIEW_NOT_SELECTED = 0;

    /**
     * Position 0 and type 7 below both describe the first row added in the constructor, so the two
     * fields agree before any tap.
     */
    private int mSelectedPosition = 0;
    private OnItemSelectedListener mOnItemSelectedListener;
    //Save selected type
    private int mSelectedType = 7;
    // search item;
    private SpinnerItem searchSpiner;

    public SelectContentSpinnerAdapter(Context context) {
        String search_item = context.getResources().getString(R.string.fragment_library_search);
        // The search row is built here and added last, after the six type rows, so it takes the
        // highest position.
        searchSpiner = new SpinnerItem(search_item, 99);
        add(new SpinnerItem(context.getString(R.string.fragment_library_playlist), 7));
        add(new SpinnerItem(context.getString(R.string.fragment_library_music), 1));
        add(new SpinnerItem(context.getString(R.string.fragment_library_artist), 2));
        add(new SpinnerItem(context.getString(R.string.fragment_library_album), 3));
        add(new SpinnerItem(context.getResources().getString(R.string.fragment_library_radio), 4));
        add(new SpinnerItem(context.getString(R.string.fragment_library_upload), 6));
        add(searchSpiner);
    }

    @Override
    public RowLibrarySpinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowLibrarySpinnerViewHolder holder = new RowLibrarySpinnerViewHolder(parent);
        // Colours are applied only when a holder is created. Because the selected row has its own
        // view type, RecyclerView reuses coloured holders only for the selected row and plain
        // holders for the rest.
        if (viewType == VIEW_SELECTED) {
            holder.mTvTitle.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.colorPrimary));
            holder.mTvTitle.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.white));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RowLibrarySpinnerViewHolder holder, final int position) {
        holder.mTvTitle.setText(get(position).getName());
        holder.mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int lastSelectedPosition = mSelectedPosition;

                // Uses the position captured at bind time; the constructor is the only place in
                // this class that adds rows.
                mSelectedType = get(position).getType();

                mSelectedPosition = position;
                // Both rows are refreshed so getItemViewType is asked again: the old row rebinds
                // with a plain holder and the new one with a coloured holder. Tapping the already
                // selected row notifies the same position twice.
                notifyItemChanged(lastSelectedPosition);
                notifyItemChanged(mSelectedPosition);
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return (mSelectedPosition == position) ? VIEW_SELECTED : VIEW_NOT_SELECTED;
    }

    public String getSelectedText() {
        // Reads the label at the stored position, so the list must hold more than
        // mSelectedPosition rows.
        return get(mSelectedPosition).getName();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Set Item selection
     */
    public void setItemSelection(int position) {
        mSelectedPosition = getItemCount() - 1;
        mSelectedType = get(getItemCount() - 1).getType();
        mOnItemSelectedListener.onItemSelected(mSelectedPosition);
    }

    /**
     * Get selected type
     */
    public int getSelectedType() {
        return mSelectedType;
    }

    /**
     * get selected position
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

}
