/*
 * Binds one library menu entry, its icon and name, to a RecyclerView row and routes taps on it.
 * The offline entry opens the offline data screen, and any other entry opens the tabbed library
 * for the given account uuid and entry type. The holder inflates its own row from the parent, so
 * callers create it with the ViewGroup constructor and then call bindView each time the row is
 * bound.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryItem;
import com.mirolio.strom.mobile.app.crayonpedia.library.adapter.LibraryItemAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.library.fragment.TabLibraryFragment;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.views.OfflineDataFragment;

public class LibraryItemHolder extends RecyclerView.ViewHolder {

    ImageView imgLib;
    TextView tvName;

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the parent is
     * passed only so the row's layout params are resolved.
     */
    public LibraryItemHolder(ViewGroup parent){
        this( LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library, parent, false) );
    }

    private LibraryItemHolder(View itemView) {
        super(itemView);

        imgLib = itemView.findViewById(R.id.imgLib);
        tvName = itemView.findViewById(R.id.tvName);
    }

    /**
     * Called on every bind, and the new click listener replaces the one from the item this
     * recycled row showed before, so a tap always acts on the current item.
     */
    public void bindView(LibraryItem item, String uuid, LibraryFragmentListener libraryFragmentListener){

        imgLib.setImageResource(item.getIcon());
        tvName.setText(item.getName());

        itemView.setOnClickListener( v ->{
            if (item.getType() == LibraryItemAdapter.TYPE_OFFLINE){
                libraryFragmentListener.getBaseActivity().startFragment(new OfflineDataFragment());
            }else {
                // Every type other than TYPE_OFFLINE opens the tabbed library for this account uuid,
                // passing the type through unchanged.
                libraryFragmentListener.getBaseActivity().startFragment(TabLibraryFragment.newInstance(uuid, item.getType()));
            }
        });

    }

}
