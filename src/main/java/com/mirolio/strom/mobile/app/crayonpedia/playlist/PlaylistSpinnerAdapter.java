/*
 * Shows the two library section titles as a list in which exactly one row, the selected one, has
 * the primary background and white text. mSelectedPosition holds the selection, and
 * getItemViewType turns it into a view type so selected and unselected rows get differently styled
 * holders. Every change notifies both the old and the new row, so each is rebound with its new
 * type. Clicks and setSelectedPosition change the same state and report the new position to the
 * listener.
 */
package com.mirolio.strom.mobile.app.crayonpedia.playlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.home.viewholder.RowLibrarySpinnerViewHolder;

public class PlaylistSpinnerAdapter extends ListAdapter<String, RowLibrarySpinnerViewHolder> {
    private int mSelectedPosition = 0;
    private OnItemSelectedListener mOnItemSelectedListener;

    /**
     * onCreateViewHolder styles only VIEW_SELECTED; the other type keeps the row layout's default
     * look.
     */
    private static final int VIEW_SELECTED = 1;
    private static final int VIEW_NOT_SELECTED = 0;


    public interface OnItemSelectedListener {
        void onSpinnerItemSelected(int position);
    }

    /**
     * The list is fixed at two items, index 0 music and index 1 search, with index 0 selected at
     * start.
     */
    public PlaylistSpinnerAdapter(Context context) {
        add(context.getString(R.string.fragment_library_music));
        add(context.getResources().getString(R.string.fragment_library_search));
    }



    @Override
    public RowLibrarySpinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowLibrarySpinnerViewHolder vh = new RowLibrarySpinnerViewHolder(parent);

        switch (viewType) {

            case VIEW_SELECTED: {
                vh.mTvTitle.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.colorPrimary));
                vh.mTvTitle.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.white));
                break;
            }
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RowLibrarySpinnerViewHolder holder, int position) {
        holder.mTvTitle.setText(get(position));
        // The handler keeps the position it was bound with, which stays right because the two
        // items never move.
        holder.mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedBefore = mSelectedPosition;

                mSelectedPosition = position;
                // Notifying both rows makes each re-query getItemViewType; clicking the row
                // already selected notifies that row twice.
                notifyItemChanged(selectedBefore);
                notifyItemChanged(mSelectedPosition);

                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onSpinnerItemSelected(position);
                }

            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        int viewType;

        if (mSelectedPosition == position) {
            viewType = VIEW_SELECTED;
        } else {
            viewType = VIEW_NOT_SELECTED;
        }

        return viewType;
    }

    public String getSelectedText() {
        return get(mSelectedPosition);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Use this method from outside the SpinnerAdapter - to change selected
     * item
     */
    public void setSelectedPosition(int i) {
        // Unlike a click, this does not check for a listener, so a listener
        // must be set before calling it.
        int selectedBefore = mSelectedPosition;
        // i must be 0 or 1, since getSelectedText reads the item at this index.
        mSelectedPosition = i;
        notifyItemChanged(selectedBefore);
        notifyItemChanged(mSelectedPosition);
        mOnItemSelectedListener.onSpinnerItemSelected(i);
    }
}
