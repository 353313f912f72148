/*
 * Binds the rows of a playlist being edited and applies row removals and drag moves to the
 * fragment's old and new item lists. Adapter positions cover the old items first and the new items
 * after them, so each edit maps a position to one list by comparing it with the old list's size
 * and subtracting that size for new items. Both the remove button and a dismissal go through
 * removeItem, which records the content id of a removed old item with the fragment and then asks
 * the fragment to refresh through changeItems.
 */
package com.mirolio.strom.mobile.app.crayonpedia.playlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.helper.RecyclerView.ItemTouchHelperAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.helper.RecyclerView.OnStartDragListener;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for the rows of a playlist being edited; removals and drag moves are written back to the
 * fragment's old and new item lists as well as the list held here.
 */
public class NewPlaylistContentAdapter extends ListAdapter<ModelWithAction, NewPlaylistContentViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Supplies and receives the old and new item lists and the deleted ids, and is told to refresh
     * after each removal.
     */
    NewPlaylistFragment mNewPlaylistFragment;
    private final OnStartDragListener mDragStartListener;
    /**
     * Taken from the fragment at construction and used only to load cover images.
     */
    private Context mContext;

    public NewPlaylistContentAdapter(NewPlaylistFragment newPlaylistFragment, List<ModelWithAction> items, OnStartDragListener dragStartListener) {
        super(items);
        // Fragment.getContext returns null while the fragment is not attached, so the adapter
        // should be built after attachment.
        mContext = newPlaylistFragment.getContext();
        this.mNewPlaylistFragment = newPlaylistFragment;
        mDragStartListener = dragStartListener;
    }

    @NonNull
    @Override
    public NewPlaylistContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewPlaylistContentViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull NewPlaylistContentViewHolder holder, int position) {
        // The name is the model's first line, so every model needs at least one line; a
        // non-Playlist model also needs a second line for its subtitle.
        ModelWithAction model = get(position);

        holder.mTvName.setText(model.getLines().get(0));
        if (model instanceof Playlist) {
            holder.mTvSubtitle.setText(((Playlist) model).getOwner().getFirstName() + " " + ((Playlist) model).getOwner().getLastName());
        } else {
            holder.mTvSubtitle.setText(model.getLines().get(1));
        }

        PlaceholderUtil.into(mContext, model.getPlaceholder(), model.getCoverImageMedium(), holder.mImgCover);


        // removes item and updates the fragment
        holder.mBtnRemove.setOnClickListener(new remove(position, model));

        holder.mBtnReorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NOT HANDLED!?
            }
        });

    }

    /**
     * Accepts every move by returning true. With three old items, moving 2 to 3 puts new[0] into
     * old[2] and old[2] into new[0], so the item crosses between the two lists.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // Swaps the two neighbouring entries in the list held here and in the fragment's old and
        // new lists, where positions run old items first, then new ones.
        List<ModelWithAction> old = mNewPlaylistFragment.getOldItems();
        List<ModelWithAction> _new = mNewPlaylistFragment.getNewItems();
        // A null old list counts as size 0, so every position then maps into the new list.
        int oldSize = old == null ? 0 : old.size();
        ModelWithAction fromItem = fromPosition < oldSize ? old.get(fromPosition) : _new.get(fromPosition - oldSize);
        ModelWithAction toItem = toPosition < oldSize ? old.get(toPosition) : _new.get(toPosition - oldSize);
        if (fromPosition < oldSize) old.set(fromPosition, toItem); else _new.set(fromPosition - oldSize, toItem);
        if (toPosition < oldSize) old.set(toPosition, fromItem); else _new.set(toPosition - oldSize, fromItem);
        mNewPlaylistFragment.setOldItems(old);
        mNewPlaylistFragment.setNewItems(_new);
        // The fragment's lists are written back first, so the adapter's list is then swapped to
        // match them before the move is announced.
        Collections.swap(getAll(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        ModelWithAction model = get(position);
        // Passes false as the update flag, whereas the remove button passes true.
        removeItem(position, model, false);
    }

    void removeItem(int position, ModelWithAction model, boolean update) {
        List<ModelWithAction> old = mNewPlaylistFragment.getOldItems();
        List<ModelWithAction> _new = mNewPlaylistFragment.getNewItems();

        if (old != null && old.size() > 0) {

            // position is < old size, so get, update, then set.
            if (position < mNewPlaylistFragment.getOldItems().size()) {
                // Only old items that carry a playlist content id are recorded as deleted; new
                // items are dropped without a record.
                if (model.hasPlaylistContentId()) {
                    mNewPlaylistFragment.addDeletedItem(model.getPlaylistContentId());
                }

                old.remove(position);
                mNewPlaylistFragment.setOldItems(old);
            } else {
                // The old list is known to be non-empty here, so this subtracts its size: with
                // three old items, position 4 removes new[1].
                _new.remove(position - (old == null || old.size() == 0 ? 0 : old.size()));
            }
        } else {
            // there are no old playlist items
            _new.remove(position);
        }

        // set both new and old items
        mNewPlaylistFragment.setOldItems(old);
        mNewPlaylistFragment.setNewItems(_new);

        // The same position is handed on so the fragment can refresh around the removed row.
        mNewPlaylistFragment.changeItems(update, true, position);
    }

    private class remove implements View.OnClickListener {
        int mPosition;
        ModelWithAction mModel;

        public remove(int position, ModelWithAction model) {
            mPosition = position;
            mModel = model;
        }
        @Override
        public void onClick(View v) {
            // The position is looked up at click time, since rows may have moved since the last bind.
            int position = positionOf(mModel);
            if (position < 0) {
                return;
            }
            removeItem(position, mModel, true);
        }
    }

    /**
     * Matches by reference, not equals, so only the exact bound object is found; -1 means it is no
     * longer listed, and the click is then ignored.
     */
    private int positionOf(ModelWithAction model) {
        List<ModelWithAction> all = getAll();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) == model) {
                return i;
            }
        }
        return -1;
    }

}
