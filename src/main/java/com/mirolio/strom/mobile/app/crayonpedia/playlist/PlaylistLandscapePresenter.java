/*
 * Builds and fills the landscape layout of the playlist screen for PlaylistBasePresenter. view,
 * contentAdapter, playlistName and isFavored are inherited from that base class. The view is
 * inflated once and reused on later onCreateView calls; the track list is attached to the base
 * presenter's adapter, and then the playlist data and favorite state are requested. When the data
 * arrives, bindData fills in the header, the author link and the button handlers, and setupOwner
 * shows edit and delete only to the logged-in owner. setBtnFavorite redraws the heart from
 * isFavored.
 */
package com.mirolio.strom.mobile.app.crayonpedia.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioProfileFragment;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

import id.styatmoko.readmore.ReadMore;

public class PlaylistLandscapePresenter extends PlaylistBasePresenter {

    private ImageView imgPlaylist;
    private ImageView imgUser;
    private TextView tvUser;
    private ReadMore tvCaption;
    private TextView tvName;
    private ImageView btnFollow;
    private View btnEdit;
    private View btnDelete;
    private View btnOption;
    private View userContainer;


    PlaylistLandscapePresenter(PlaylistFragment.PlaylistFragmentListener playlistFragmentListener) {
        super(playlistFragmentListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the kept view skips inflating again and skips fetching again; the view fields
        // found on the first inflate stay valid.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_playlist_landscape, container, false);

        tvName = view.findViewById(R.id.tvName);
        imgPlaylist = view.findViewById(R.id.imgPlaylist);
        imgUser = view.findViewById(R.id.imgUser);
        tvUser = view.findViewById(R.id.tvUser);
        tvCaption = view.findViewById(R.id.tvCaption);
        View btnBack = view.findViewById(R.id.btnBack);
        btnEdit = view.findViewById(R.id.btnEdit);
        btnDelete = view.findViewById(R.id.btnDelete);
        btnOption = view.findViewById(R.id.btnOption);
        btnFollow = view.findViewById(R.id.btnFollow);
        View btnShufflePlay = view.findViewById(R.id.btnShufflePlay);
        userContainer = view.findViewById(R.id.userContainer);
        RecyclerView rvTracks = view.findViewById(R.id.rvTracks);

        // The caption stays hidden until bindData knows whether there is one.
        tvCaption.setVisibility(View.GONE);

        rvTracks.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvTracks.setAdapter(contentAdapter);
        // This stops the list from passing nested scroll events to its parents.
        rvTracks.setNestedScrollingEnabled(false);

        btnBack.setOnClickListener(v -> getPlaylistFragment().getBaseActivity().onBackPressed());
        btnShufflePlay.setOnClickListener(v -> playAll());

        // These run after every view field is set, because their results are written into those
        // views.
        getData();
        checkFavorite();

        return view;
    }

    @Override
    public void bindData(Playlist playlist) {
        // Data can arrive after the fragment has detached, or before a page made anew under
        // another screen has its view (onCreateView asks again). Then the response is dropped.
        if (getContext() == null || tvName == null) {
            return;
        }

        // The name is kept in the base presenter's playlistName field.
        playlistName = playlist.getName();

        tvName.setText(playlist.getName());

        // A playlist with a non-empty radio id names the radio as its author and links to the
        // radio profile; otherwise it names the owner's user profile.
        if (playlist.getRadioId() != null && !playlist.getRadioId().isEmpty()) {
            tvUser.setText(playlist.getRadio().getName());
            PlaceholderUtil.into(getContext(), playlist.getRadio().getImages().getPlaceholder(), playlist.getRadio().getImages().getImage150(), imgUser);
            userContainer.setOnClickListener(v -> getBaseActivity().startFragment(RadioProfileFragment.newInstance(playlist.getRadioId())));
        } else {
            tvUser.setText(playlist.getOwner().getUsername());
            PlaceholderUtil.into(getContext(), playlist.getOwner().getImages().getPlaceholder(), playlist.getOwner().getImages().getImage150(), imgUser);
            userContainer.setOnClickListener(v -> getBaseActivity().startFragment(UserProfileFragment.newInstance(playlist.getOwner().getId())));
        }
        // isEmpty is called directly, so the caption must be non-null.
        if (playlist.getCaption().isEmpty()) {
            tvCaption.setVisibility(View.GONE);
        } else {
            tvCaption.setText(playlist.getCaption());
            tvCaption.setVisibility(View.VISIBLE);
        }
        PlaceholderUtil.into(getContext(), playlist.getImages().getPlaceholder(), playlist.getImages().getImage640(), imgPlaylist);
        btnOption.setOnClickListener(v -> playlist.onLongClick(getBaseActivity()));
        // isFavored is read at tap time, so the button toggles whatever the current state is.
        btnFollow.setOnClickListener(v -> {
            if (isFavored) {
                removeFromFavorite();
            } else {
                addToFavorite();
            }
        });
        btnEdit.setOnClickListener(v -> editPlaylist(playlist));
        btnDelete.setOnClickListener(v -> delete());
        // The owner's id decides who can edit or delete, even when a radio is shown as the author.
        setupOwner(playlist.getOwner().getId());
    }

    @Override
    protected void setBtnFavorite() {
        // The base presenter may call this before onCreateView has found the button, and then
        // there is nothing to update.
        if (btnFollow == null) return;
        if (isFavored) {
            btnFollow.setImageResource(R.drawable.ic_love_fill);
        } else {
            btnFollow.setImageResource(R.drawable.ic_love_outline);
        }
    }

    private void setupOwner(String ownerId) {
        if (getContext() == null) {
            return;
        }
        // equals is false for a null argument, so when no logged-in id is found edit and delete
        // are hidden. ownerId itself must be non-null.
        if (ownerId.equals(AuthenticationUtils.getLoggeInUserId(getContext()))) {
            btnEdit.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            btnEdit.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        }
    }
}
