/*
 * Drives the list of account suggestions for UserTagView. replaceData swaps in a new list,
 * UserTagSearchHolder draws each row from the shared tag row layout, and a tap on a row hands its
 * UserTagModel to the listener.
 */
package com.mirolio.strom.mobile.app.crayonpedia.view.userTagView;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.databinding.TagSearchItemBinding;

import java.util.ArrayList;
import java.util.List;

public class UserTagSearchAdapter extends RecyclerView.Adapter<UserTagSearchHolder> {

    /**
     * Mode values read from UserTagModel.getMode. UserTagView acts only on SELECT, so the MINIMAL
     * hint row it builds is ignored when tapped.
     */
    public static final int TAG_MODE_SELECT = 0;
    public static final int TAG_MODE_CREATE = 1;
    public static final int TAG_MODE_MINIMAL = 2;

    private List<UserTagModel> accounts = new ArrayList<>();
    private UserTagSearchListener userTagSearchListener;

    public UserTagSearchAdapter(UserTagSearchListener userTagSearchListener) {
        this.userTagSearchListener = userTagSearchListener;
    }

    @NonNull
    @Override
    public UserTagSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserTagSearchHolder(
                TagSearchItemBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false
                )
        );
    }

    @Override
    public void onBindViewHolder(@NonNull UserTagSearchHolder holder, int position) {
        holder.bindView(accounts.get(position), userTagSearchListener);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Copies the entries into the adapter's own list and redraws all rows, since no finer change
     * notice is sent.
     */
    public void replaceData(List<UserTagModel> list) {
        accounts.clear();
        accounts.addAll(list);
        notifyDataSetChanged();
    }

    public interface UserTagSearchListener {
        void onUserAdded(UserTagModel user);
    }
}
