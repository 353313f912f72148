/*
 * Fills a list adapter with a fixed menu of library categories and binds each into a
 * LibraryItemHolder row. Each LibraryItem holds a label, an icon and one of the TYPE_ constants.
 * The items are added once, in the constructor. The private-document entry is appended only when
 * the authentication settings enable it, so the list has eight or nine rows. Binding hands each
 * holder the item, the account id and the fragment listener, and what a tap does is left to the
 * holder.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.adapter;

import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.SvaraApplication;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryItem;
import com.mirolio.strom.mobile.app.crayonpedia.library.holder.LibraryItemHolder;

public class LibraryItemAdapter extends ListAdapter<LibraryItem, LibraryItemHolder> {

    /**
     * Category codes stored in each LibraryItem. Rows are added in a different order from these
     * values, so a row's position is not its type code.
     */
    public static final int TYPE_MUSIC = 0;
    public static final int TYPE_ARTIST = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_RADIO = 3;
    public static final int TYPE_PODCAST = 4;
    public static final int TYPE_PLAYLIST = 5;
    public static final int TYPE_SERIES = 6;
    public static final int TYPE_PROGRAM = 7;
    public static final int TYPE_OFFLINE=8;
    public static final int TYPE_PRIVATE_DOC = 9;

    /**
     * The listener and account id are only kept to be passed to every bound holder.
     */
    private LibraryFragmentListener libraryFragmentListener;


    private String accountId;

    public LibraryItemAdapter(String accountId, LibraryFragmentListener libraryFragmentListener) {
        this.libraryFragmentListener = libraryFragmentListener;
        this.accountId = accountId;
        initItem();
    }

    /**
     * Every row uses the same holder type, whatever viewType is.
     */
    @Override
    public LibraryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LibraryItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(LibraryItemHolder holder, int position) {
        holder.bindView(get(position), accountId, libraryFragmentListener);
    }

    private void initItem() {
        add(new LibraryItem("Playlist", R.drawable.ic_playlist, TYPE_PLAYLIST));
        add(new LibraryItem("Music", R.drawable.ic_music, TYPE_MUSIC));
        add(new LibraryItem("Artist", R.drawable.ic_artist, TYPE_ARTIST));
        add(new LibraryItem("Album", R.drawable.ic_album, TYPE_ALBUM));
        add(new LibraryItem("Radio", R.drawable.ic_radio, TYPE_RADIO));
        add(new LibraryItem("Podcast", R.drawable.ic_radio_content, TYPE_PODCAST));
        add(new LibraryItem("Series", R.drawable.ic_series, TYPE_SERIES));
        add(new LibraryItem("Offline Data", R.drawable.ic_offline_data, TYPE_OFFLINE));
        // The flag is read once, when the adapter is built, so a later change to the setting does
        // not add or remove this row.
        if(AuthenticationUtils.isEnablePrivateDoc(SvaraApplication.getAppContext()))
            add(new LibraryItem("Private Doc", R.drawable.ic_private_doc, TYPE_PRIVATE_DOC));

    }

}
