/*
 * Builds the landscape album screen and draws the data that the base presenter loads. onCreateView
 * inflates the layout only once, connects the track and similar-album lists to the base adapters,
 * and sets up shuffle play and back before it starts the favorite check. When the album info
 * arrives, bindData fills in the name, artist and images and sets up the artist, favorite, option
 * and edit actions. setBtnFavorite swaps the heart icon, and getTrackCallback turns on the link to
 * the full track list. Each hook checks a view field for null, because the requests can finish
 * before the view has been inflated.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.album.AlbumFragment;
import com.mirolio.strom.mobile.app.crayonpedia.album.EditAlbumFragment;
import com.mirolio.strom.mobile.app.crayonpedia.album.MoreTrackAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.ArtistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.singleList.SingleListFragment;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class LandscapeAlbumPresenter extends BaseAlbumPresenter{
    View view;
    private ImageView btnFollow;
    private View btnOption;
    private View btnEdit;
    private View btnShufflePlay;
    private TextView tvName;
    private TextView tvArtist;
    private ImageView imgAlbum;
    private ImageView imgArtist;
    private View artistContainer;
    private View moreTrack;
    AppBarLayout appBarLayout;
    private View contentContainer;
    private View titleBackground;
    private View bgStatusBar;
    private float prevY =0;

    public LandscapeAlbumPresenter(AlbumFragment.AlbumFragmentListener listener) {
        super(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the cached view, so a repeated call keeps the same widgets and click handlers
        // and does not run checkFavorite again.
        if(view!=null)
            return view;
        view=inflater.inflate(R.layout.fragment_album2_landscape,container, false);
        View btnBack=view.findViewById(R.id.btnBack);
        artistContainer=view.findViewById(R.id.artistContainer);
        bgStatusBar=view.findViewById(R.id.bgStatusBar);

        tvName=view.findViewById(R.id.tvName);
        tvArtist=view.findViewById(R.id.tvArtist);
        imgAlbum=view.findViewById(R.id.imgAlbum);
        imgArtist=view.findViewById(R.id.imgArtist);
        btnShufflePlay =view.findViewById(R.id.btnShufflePlay);
        contentContainer=view.findViewById(R.id.contentContainer);
        btnFollow =view.findViewById(R.id.btnFollow);
        btnOption=view.findViewById(R.id.btnOption);
        btnEdit=view.findViewById(R.id.btnEdit);
        moreTrack=view.findViewById(R.id.moreTrack);
        RecyclerView rvTracks=view.findViewById(R.id.rvTracks);
        RecyclerView rvAlbums=view.findViewById(R.id.rvAlbums);

        rvTracks.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        rvTracks.setAdapter(trackAdapter);
        rvTracks.setNestedScrollingEnabled(false);

        rvAlbums.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rvAlbums.setAdapter(albumAdapter);
        rvAlbums.setNestedScrollingEnabled(false);

        // Every item is tagged with the album id and the type "Album". If any item is not
        // playable, nothing plays at all: with five items and one non-playable, the handler
        // returns before Play is called. Play is given start index 0.
        btnShufflePlay.setOnClickListener(v -> {
            if(trackAdapter.getAll().isEmpty())
                return;
            List<PlayableModel> playables=new ArrayList<>();
            for (ModelWithAction model:trackAdapter.getAll()) {
                if(!(model instanceof PlayableModel))
                    return;
                model.setSourceContentId(albumId);
                model.setSourceContentType("Album");
                playables.add(((PlayableModel) model));
            }
            if(playables.isEmpty())
                return;
            getBaseActivity().Play (playables, 0);
        });
        btnBack.setOnClickListener(v -> getBaseActivity().onBackPressed());
        // This runs after btnFollow has been assigned, so the response can update the icon through
        // setBtnFavorite.
        checkFavorite();
        return view;
    }

    @Override
    protected void bindData(Album album) {
        // A null tvName means the view has not been inflated yet, so this album response is
        // dropped and is not shown unless getData runs again.
        if(tvName==null)
            return;
        tvName.setText(album.getName());

        Artist artist;
        // Only the first artist is shown. With no artists, an empty Artist is used so the name,
        // image and click code still have an object to work on.
        if(album.getArtists()!=null&&!album.getArtists().isEmpty())
            artist=album.getArtists().get(0);
        else
            artist=new Artist();

        tvArtist.setText(artist.getName());

        PlaceholderUtil.into(getContext(), album.getImages().getPlaceholder(),
                album.getImages().getImage640(), imgAlbum);

        PlaceholderUtil.into(getContext(), artist.getImages().getPlaceholder(),
                artist.getImages().getImage150(), imgArtist);

        Artist finalArtist = artist;
        artistContainer.setOnClickListener(view
                -> getBaseActivity().startFragment(ArtistFragment.newInstance(finalArtist.getId())));

        // The toggle reads the current flag. Because the flag changes only when the server
        // responds, a second tap before then sends the same request again.
        btnFollow.setOnClickListener(view -> {
            if(isFavored)
                unFollow();
            else
                follow();
        });
        btnOption.setOnClickListener(view -> album.onLongClick(getBaseActivity()));
        setupEditButton(album);
    }

    private void setupEditButton(final Album album) {
        if(getContext() ==null)
            return;
        // Only admins and radio music managers see the edit button. The album fragment is set as
        // the target so the edit screen can reach it.
        if(AuthenticationUtils.isAdmin(getContext())
                ||AuthenticationUtils.isRadioMusicManager(getContext())){
            btnEdit.setVisibility(View.VISIBLE);
            btnEdit.setOnClickListener(view -> {
                Fragment fragment= EditAlbumFragment.newInstance(album);
                fragment.setTargetFragment(listener.getFragment(),0);
                getBaseActivity().startFragment(fragment);
            });
        }else {
            btnEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setBtnFavorite() {
        // The response can arrive before onCreateView has run; the icon is then set later, by the
        // checkFavorite call in onCreateView.
        if(btnFollow==null)
            return;
        if(isFavored){
            btnFollow.setImageResource(R.drawable.ic_love_fill);
        }else {
            btnFollow.setImageResource(R.drawable.ic_love_outline);
        }
    }

    @Override
    protected void getTrackCallback() {
        // Tracks can arrive before the view exists (a page made anew under another screen).
        if (moreTrack == null) return;
        // Opens the full track list in a new SingleListFragment, whose MoreTrackAdapter loads
        // tracks through the same album service and album id.
        moreTrack.setOnClickListener(v -> {
            LinearLayoutManager layoutManager= new LinearLayoutManager(getContext(),
                    RecyclerView.VERTICAL,false);
            SingleListFragment fragment= SingleListFragment.newInstance("Track",
                    new MoreTrackAdapter(albumId,
                            albumService, listener.getFragment()::getBaseActivity),
                    layoutManager);
            getBaseActivity().startFragment(fragment);
        });
    }
}
