/*
 * Shows one category of an account's library by handing all view work to a presenter. The category
 * can be music, artists, albums, radio, podcasts, playlists, series, programs or private
 * documents. The factory stores the account id and numeric type in the arguments. onCreate reads
 * them back and builds a presenter with an adapter that fits the type, so the presenter exists
 * before onCreateView asks it for the view. Playlist create and update callbacks go to the same
 * presenter so its list reflects the change.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.interfaces.TargetFragmentCreatePlaylist;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.library.adapter.FavoritesAlbumAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.library.adapter.FavoritesArtistAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.library.adapter.FavoritesMusicAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.library.adapter.FavoritesPlaylistAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.library.adapter.FavoritesSeriesAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.library.adapter.LibraryItemAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.library.adapter.PrivateDocAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.library.presenter.BaseLibraryDetailPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.library.presenter.LibraryDetailPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.library.presenter.LibraryPodcastTabLayout;
import com.mirolio.strom.mobile.app.crayonpedia.library.presenter.LibraryRadioDetailPresenter;

public class LibraryDetailFragment extends BaseFragment implements TargetFragmentCreatePlaylist {


    /**
     * Built once in onCreate by initPresenter. It is then read without a null check by
     * onCreateView and by both playlist callbacks, so all three rely on onCreate having run first.
     */
    private BaseLibraryDetailPresenter libraryDetailPresenter;

    /**
     * The lambda calls getBaseActivity each time it is invoked rather than holding one activity,
     * so presenters and adapters get whatever activity the fragment is attached to at that moment.
     */
    LibraryFragmentListener libraryFragmentListener = () -> getBaseActivity();
    int type;
    String accountId;




    /**
     * accountId and type are stored as plain fields and in the arguments bundle, so they survive
     * recreation. onCreate reads them to build the presenter.
     */
    public static LibraryDetailFragment newInstance(String accountId, int type) {

        LibraryDetailFragment fragment = new LibraryDetailFragment();
        fragment.accountId = accountId;
        fragment.type = type;
        Bundle args = new Bundle();
        args.putString("accountId", accountId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // After recreation only the bundle survives, so these reads are what restore accountId and
        // type. When there are no arguments, the fields keep whatever newInstance set.
        if (args != null) {
            accountId = args.getString("accountId");
            type = args.getInt("type");
        }
        // Runs after the fields are restored so that the switch sees the saved type. The adapters
        // built there take getBaseActivity, which the fragment is already attached to by onCreate.
        initPresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       // The presenter inflates and wires the whole view; this fragment adds nothing of its own.
       return libraryDetailPresenter.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void deleteSelected(int position) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }


    /**
     * TYPE_MUSIC, TYPE_ARTIST, TYPE_ALBUM, TYPE_PLAYLIST, TYPE_SERIES, TYPE_PROGRAM and
     * TYPE_PRIVATE_DOC all use LibraryDetailPresenter and differ only in the adapter; TYPE_PLAYLIST
     * and TYPE_PROGRAM share the playlist adapter. TYPE_RADIO uses the radio presenter, which
     * receives no type or adapter. TYPE_PODCAST uses the podcast tab presenter.
     */
    private void initPresenter() {
        switch (type) {
            case LibraryItemAdapter.TYPE_MUSIC: {
                FavoritesMusicAdapter adapter = new FavoritesMusicAdapter(getBaseActivity());
                libraryDetailPresenter = new LibraryDetailPresenter(accountId, type, adapter, libraryFragmentListener);
                break;
            }
            case LibraryItemAdapter.TYPE_ARTIST: {
                FavoritesArtistAdapter adapter = new FavoritesArtistAdapter(getBaseActivity());
                libraryDetailPresenter = new LibraryDetailPresenter(accountId, type, adapter, libraryFragmentListener);
                break;
            }
            case LibraryItemAdapter.TYPE_ALBUM: {
                FavoritesAlbumAdapter adapter = new FavoritesAlbumAdapter(getBaseActivity());
                libraryDetailPresenter = new LibraryDetailPresenter(accountId, type, adapter, libraryFragmentListener);
                break;
            }
            case LibraryItemAdapter.TYPE_RADIO:
                libraryDetailPresenter = new LibraryRadioDetailPresenter(accountId, libraryFragmentListener);
                break;
            case LibraryItemAdapter.TYPE_PODCAST:
                // Unlike the other presenters, this one also receives the child fragment manager,
                // so any fragments it adds are nested under this fragment and follow its
                // lifecycle.
                libraryDetailPresenter = new LibraryPodcastTabLayout(accountId, type,   libraryFragmentListener, getChildFragmentManager());
                break;
            case LibraryItemAdapter.TYPE_PLAYLIST: {
                FavoritesPlaylistAdapter adapter = new FavoritesPlaylistAdapter(getBaseActivity());
                libraryDetailPresenter = new LibraryDetailPresenter(accountId,type, adapter, libraryFragmentListener);
                break;
            }
            case LibraryItemAdapter.TYPE_SERIES: {
                FavoritesSeriesAdapter adapter = new FavoritesSeriesAdapter(getBaseActivity());
                libraryDetailPresenter = new LibraryDetailPresenter(accountId,type, adapter, libraryFragmentListener);
                break;
            }
            case LibraryItemAdapter.TYPE_PROGRAM: {
                FavoritesPlaylistAdapter adapter = new FavoritesPlaylistAdapter(getBaseActivity());
                libraryDetailPresenter = new LibraryDetailPresenter(accountId,type, adapter, libraryFragmentListener);
                break;
            }
            case LibraryItemAdapter.TYPE_PRIVATE_DOC: {
                PrivateDocAdapter adapter = new PrivateDocAdapter(getBaseActivity());
                libraryDetailPresenter = new LibraryDetailPresenter(accountId,type, adapter, libraryFragmentListener);
                break;
            }

        }
    }

    @Override
    public void onPlaylistCreated(Playlist playlist) {
        // Called through TargetFragmentCreatePlaylist when a playlist is created. The presenter
        // adds it to its list, whatever type this fragment shows.
        libraryDetailPresenter.addItem(playlist);
    }

    @Override
    public void onPlaylistUpdate(Playlist playlist) {
        // An edited playlist takes the same path, through the presenter's updateItem, so the
        // presenter can refresh its entry.
        libraryDetailPresenter.updateItem(playlist);
    }
}
