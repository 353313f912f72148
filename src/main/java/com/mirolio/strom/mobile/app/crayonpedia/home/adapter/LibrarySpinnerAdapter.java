/*
 * Lists seven library categories as rows, each holding a name and a numeric type code, and tracks
 * one selected row drawn with the primary background and white text. A tap moves the selection,
 * redraws the old and new rows, and reports the new position to an optional listener. Callers read
 * the selection's name, position or type through the getters.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.SpinnerItem;
import com.mirolio.strom.mobile.app.crayonpedia.home.viewholder.RowLibrarySpinnerViewHolder;

public class LibrarySpinnerAdapter extends ListAdapter<SpinnerItem, RowLibrarySpinnerViewHolder> {
    private int mSelectedPosition = 0;
    /**
     * Starts at 7, which matches the type of the row at the initial selected position 0.
     */
    private int mSelectedType = 7;
    private static final int VIEW_NOT_SELECTED = 0;
    private static final int VIEW_SELECTED = 1;
    private OnItemSelectedListener mOnItemSelectedListener;

    public LibrarySpinnerAdapter(Context mContext) {
        // The order of these calls sets the positions, and playlist at position 0 starts selected.
        // Type codes do not follow position; for example, position 5 carries type 8.
        this.add(new SpinnerItem(mContext.getString(R.string.fragment_library_playlist), 7));
        this.add(new SpinnerItem(mContext.getString(R.string.fragment_library_music), 1));
        this.add(new SpinnerItem(mContext.getString(R.string.fragment_library_artist), 2));
        this.add(new SpinnerItem(mContext.getString(R.string.fragment_library_album), 3));
        this.add(new SpinnerItem(mContext.getResources().getString(R.string.fragment_library_radio), 4));
        this.add(new SpinnerItem(mContext.getString(R.string.fragment_library_radio_content), 8));
        this.add(new SpinnerItem(mContext.getString(R.string.fragment_library_upload), 6));
    }

    @Override
    public RowLibrarySpinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowLibrarySpinnerViewHolder viewHolder = new RowLibrarySpinnerViewHolder(parent);

        // Colors are applied only at creation, chosen by view type. RecyclerView pools holders per
        // type, so a selected row never reuses an unselected holder, and the reverse is also true.
        if (viewType == VIEW_SELECTED) {
            viewHolder.mTvTitle.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.colorPrimary));
            viewHolder.mTvTitle.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.white));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RowLibrarySpinnerViewHolder viewHolder, final int position) {
        final SpinnerItem spinnerItem = get(position);
        viewHolder.mTvTitle.setText(spinnerItem.getName());
        viewHolder.mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old position is saved before it is overwritten so that both rows are
                // redrawn. Tapping the already selected row notifies the same item twice.
                final int previousSelectedPosition = mSelectedPosition;
                mSelectedPosition = position;
                mSelectedType = get(mSelectedPosition).getType();
                notifyItemChanged(previousSelectedPosition);
                notifyItemChanged(mSelectedPosition);

                if (mOnItemSelectedListener != null)
                    mOnItemSelectedListener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Changing mSelectedPosition changes these types, so each notified row is rebound with a
        // holder of its new kind.
        if (mSelectedPosition == position)
            return VIEW_SELECTED;
        else return VIEW_NOT_SELECTED;
    }

    public String getSelectedText() {
        return get(mSelectedPosition).getName();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public int getSelectedType() {
        return get(mSelectedPosition).getType();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedPosition);
    }
}
