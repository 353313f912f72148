/*
 * Builds and fills the portrait layout of a playlist screen on top of PlaylistBasePresenter, whose
 * inherited fields (view, appBarLayout, contentAdapter, isFavored, playlistName) and actions
 * (getData, checkFavorite, playAll, delete, editPlaylist) it uses. onCreateView inflates the
 * layout once, wires the track list to the inherited adapter and the header fade to the app bar,
 * then starts getData and checkFavorite. The overrides bindData and setBtnFavorite update the
 * views once playlist data or favorite state is known. setupOwner then shows edit and delete only
 * when the logged-in user owns the playlist.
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
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.svaraPage.SvaraHeaderPageHelper;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioProfileFragment;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;
import com.google.android.material.appbar.AppBarLayout;

import id.styatmoko.readmore.ReadMore;

public class PlaylistPortraitPresenter extends PlaylistBasePresenter {

    private ImageView imgPlaylist;
    private TextView tvName;
    private ImageView imgUser;
    private TextView tvUser;
    private ImageView btnFollow;
    private View btnEdit, btnDelete, btnOption;
    private View titleBackground, userContainer, bgStatusBar;
    private ReadMore tvCaption;

    /**
     * Last app bar Y seen, so the offset listener recomputes the header only when the bar has
     * actually moved.
     */
    private float prevY = 0;

    private SvaraHeaderPageHelper svaraHeader = new SvaraHeaderPageHelper(getContext());

    PlaylistPortraitPresenter(PlaylistFragment.PlaylistFragmentListener playlistFragmentListener) {
        super(playlistFragmentListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call; returning the cached one keeps listeners and
        // adapter wiring from being added a second time.
        if (view != null){
            return view;
        }

        view = inflater.inflate(R.layout.fragment_playlist2, container, false);
        appBarLayout = view.findViewById(R.id.appBarPlaylist);
        titleBackground = view.findViewById(R.id.titleContainer);
        bgStatusBar = view.findViewById(R.id.bgStatusBar);
        tvName = view.findViewById(R.id.tvName);
        FontHelper.Bold(getContext(), tvName);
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

        // Starts hidden; bindData shows it only for a non-empty caption.
        tvCaption.setVisibility(View.GONE);

        rvTracks.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvTracks.setAdapter(contentAdapter);
        // With nested scrolling off, the list does not drive the collapsing app bar on its own.
        rvTracks.setNestedScrollingEnabled(false);

        // TextView needs the selected state for marquee scrolling, if the layout sets it.
        tvName.setSelected(true);

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {

            // Offset callbacks can repeat without movement; comparing against prevY skips that
            // work.
            if (prevY != layout.getY()) {

                // The listener can still fire after the fragment detaches, when getContext() is
                // null.
                if (getContext() == null) {
                    return;
                }

                prevY = layout.getY();
                // Y divided by the total scroll range: a Y of -150 with a range of 300 gives -0.5,
                // and a Y of 0 gives 0.
                float alpha = layout.getY() / (float) layout.getTotalScrollRange();

                svaraHeader.computeAlpha(alpha, titleBackground, bgStatusBar);
                svaraHeader.moveTitle(alpha, getContext().getResources(), tvName);

            }


        });

        btnBack.setOnClickListener(v -> getPlaylistFragment().getBaseActivity().onBackPressed());

        btnShufflePlay.setOnClickListener(v -> playAll());

        //load tracks and header info
        getData();

        //check favorite
        checkFavorite();

        return view;
    }

    @Override
    public void bindData(Playlist playlist) {

        // Data may arrive after the fragment detaches, or before a page made anew under another
        // screen has its view (onCreateView asks again), when views must not be touched.
        if(getContext() == null || tvName == null) return;

        // Stored in the inherited field so the base presenter has the name.
        playlistName = playlist.getName();

        tvName.setText(playlist.getName());


        // A non-empty radio id makes the author row show the radio and open its profile; otherwise
        // it shows the owner and opens the user profile.
        if(playlist.getRadioId() != null && !playlist.getRadioId().isEmpty()){
            //loadusername

            tvUser.setText(playlist.getRadio().getName());
            //load user profile
            PlaceholderUtil.into(getContext(), playlist.getRadio().getImages().getPlaceholder(), playlist.getRadio().getImages().getImage150(), imgUser);

            userContainer.setOnClickListener(v ->
                    getBaseActivity().startFragment(RadioProfileFragment.newInstance(playlist.getRadioId())));
        }
        else{
            //loadusername
            tvUser.setText(playlist.getOwner().getUsername());

            //load user profile
            PlaceholderUtil.into(getContext(), playlist.getOwner().getImages().getPlaceholder(), playlist.getOwner().getImages().getImage150(), imgUser);

            userContainer.setOnClickListener(v ->
                    getBaseActivity().startFragment(UserProfileFragment.newInstance(playlist.getOwner().getId())));
        }
        // The caption must be non-null here; only an empty one hides the view.
        if (playlist.getCaption().isEmpty()) {
            tvCaption.setVisibility(View.GONE);
        } else {
            tvCaption.setText(playlist.getCaption());
            tvCaption.setVisibility(View.VISIBLE);
        }

        PlaceholderUtil.into(getContext(), playlist.getImages().getPlaceholder(), playlist.getImages().getImage640(), imgPlaylist);



        // Options open the playlist's own long-click menu.
        btnOption.setOnClickListener(v -> playlist.onLongClick(getBaseActivity()));

        // isFavored is read at click time, so the toggle follows the latest favorite state.
        btnFollow.setOnClickListener(v -> {
            if(isFavored){
                removeFromFavorite();
            }
            else{
                addToFavorite();
            }
        });

        btnEdit.setOnClickListener(v -> editPlaylist(playlist));

        btnDelete.setOnClickListener(v -> delete());

        // Ownership is decided by the owner id even when the author row shows a radio.
        setupOwner(playlist.getOwner().getId());
    }

    @Override
    protected void setBtnFavorite() {

        // Can be called before onCreateView has found the button, so it does nothing until then.
        if(btnFollow == null) return;

        if(isFavored){
            btnFollow.setImageResource(R.drawable.ic_love_fill);
        }
        else{
            btnFollow.setImageResource(R.drawable.ic_love_outline);
        }
    }



    private void setupOwner(String id){

        if(getContext() == null) return;

        // id must be non-null; equal ids mean the logged-in user owns the playlist.
        if(id.equals(AuthenticationUtils.getLoggeInUserId(getContext()))){
            //current user is owner
            //show edit / delete button
            btnEdit.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
        }
        else{
            btnEdit.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        }
    }

}
