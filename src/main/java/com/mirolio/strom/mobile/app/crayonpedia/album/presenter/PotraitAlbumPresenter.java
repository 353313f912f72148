/*
 * Builds and drives the portrait album screen. onCreateView inflates the layout once and caches
 * it, connects the track and similar-album lists to the inherited adapters, and listens to the app
 * bar collapsing. The overrides fill in the album, the favorite icon and the more-tracks link.
 * Each of them returns early while the views it touches are still null, so it can be called before
 * onCreateView. Each app bar move becomes a fraction that fades the title background, moves the
 * title, shifts the body and resizes the cover.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album.presenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.svaraPage.SvaraHeaderPageHelper;
import com.mirolio.strom.mobile.app.crayonpedia.singleList.SingleListFragment;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PotraitAlbumPresenter extends BaseAlbumPresenter {

    private View view, artistContainer, titleBackground, contentContainer, moreTrack, btnEdit;
    private View btnOption, bgStatusBar, containerShufflePlay;
    private ImageView imgArtist, imgAlbum, imgBgBlur, btnFollow;
    private SvaraHeaderPageHelper svaraHeader;
    private TextView tvArtist, tvName;
    private float prevY;

    public PotraitAlbumPresenter(AlbumFragment.AlbumFragmentListener listener) {
        super(listener);
        prevY = 0;
        svaraHeader = new SvaraHeaderPageHelper(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The view and all field lookups are made only once; a later call returns the same view
        // with its existing listeners and does not run checkFavorite again.
        if (view != null) return view;

        view = inflater.inflate(R.layout.fragment_album2, container, false);

        View btnBack = view.findViewById(R.id.btnBack);
        artistContainer = view.findViewById(R.id.artistContainer);
        AppBarLayout appBars = view.findViewById(R.id.appBarAlbum);
        titleBackground = view.findViewById(R.id.titleBackground);
        bgStatusBar = view.findViewById(R.id.bgStatusBar);
        tvName = view.findViewById(R.id.tvName);
        FontHelper.Bold(getContext(), tvName);
        tvArtist = view.findViewById(R.id.tvArtist);
        FontHelper.Bold(getContext(), tvArtist);
        imgAlbum = view.findViewById(R.id.imgAlbum);
        imgArtist = view.findViewById(R.id.imgArtist);
        imgBgBlur = view.findViewById(R.id.imgBgBlur);
        containerShufflePlay = view.findViewById(R.id.containerShufflePlay);
        View btnShufflePlay = view.findViewById(R.id.btnShufflePlay);
        contentContainer = view.findViewById(R.id.contentContainer);
        btnFollow = view.findViewById(R.id.btnFollow);
        btnOption = view.findViewById(R.id.btnOption);
        btnEdit = view.findViewById(R.id.btnEdit);
        moreTrack = view.findViewById(R.id.moreTrack);
        TextView txtTracks = view.findViewById(R.id.txtTracks);
        FontHelper.Bold(getContext(), txtTracks);
        TextView txtSimillar = view.findViewById(R.id.txtSimillar);
        FontHelper.Bold(getContext(), txtSimillar);
        RecyclerView rvTracks = view.findViewById(R.id.rvTracks);
        RecyclerView rvAlbums = view.findViewById(R.id.rvAlbums);

        // Selected state lets a long album name scroll as a marquee instead of staying still.
        tvName.setSelected(true);
        rvTracks.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvTracks.setAdapter(trackAdapter);
        // Nested scrolling is off so both lists scroll with the page rather than on their own.
        rvTracks.setNestedScrollingEnabled(false);
        rvAlbums.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvAlbums.setAdapter(albumAdapter);
        rvAlbums.setNestedScrollingEnabled(false);

        btnShufflePlay.setOnClickListener(v -> {
            // An empty track list makes the button do nothing.
            if(trackAdapter.getAll().isEmpty())return;
            List<PlayableModel> ms = new ArrayList<>();
            for (ModelWithAction m :
                    trackAdapter.getAll()) {
                // A single non-playable item aborts the whole click, so a mixed list plays nothing
                // rather than a partial list.
                if (!(m instanceof PlayableModel)) return;
                PlayableModel mp = (PlayableModel) m;
                // Items are the adapter's own objects, so the album source is stamped on them in
                // place before they are handed to the player, starting at index 0.
                mp.setSourceContentId(albumId);
                mp.setSourceContentType("Album");
                ms.add(mp);
            }
            if (ms.isEmpty()) return;
            getBaseActivity().Play(ms, 0);
        });

        btnBack.setOnClickListener(v -> getBaseActivity().onBackPressed());

        appBars.addOnOffsetChangedListener((appBarLayout, i) -> {
            // Only reacts when the bar's Y actually changed since the last event, and skips work
            // once the presenter has no context.
            if (prevY != appBarLayout.getY() && getContext() != null) {
                prevY = appBarLayout.getY();
                // The fraction a is the bar's Y over its total scroll range; a = 0 when Y is 0,
                // and a = -1 when Y equals minus the range.
                float a = appBarLayout.getY() / appBarLayout.getTotalScrollRange();
                svaraHeader.computeAlpha(a, titleBackground, bgStatusBar);
                svaraHeader.moveTitle(a, getContext().getResources(), tvName);
                Resources resources = getContext().getResources();
                moveBody(a, resources);
                resizeCover(a, resources);
            }
        });

        checkFavorite();
        return view;
    }

    @Override
    protected void bindData(Album album) {
        // A null tvName means the view is not built yet, so nothing is bound by this call.
        if (tvName == null) return;
        tvName.setText(album.getName());
        // Uses the first listed artist, or an empty Artist when the list is null or empty.
        Artist artist = album.getArtists() != null && !album.getArtists().isEmpty() ? album.getArtists().get(0) : new Artist();
        tvArtist.setText(artist.getName());
        PlaceholderUtil.into(getContext(), album.getImages().getPlaceholder(),
                album.getImages().getImage640(), imgAlbum);
        PlaceholderUtil.into(getContext(), artist.getImages().getPlaceholder(),
                artist.getImages().getImage150(), imgArtist);
        // The background reuses the small 150 image, blurred by Glide with radius 25 and sampling
        // 3.
        Glide.with(imgBgBlur)
                .load(album.getImages().getImage150())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                .into(imgBgBlur);
        // The listener keeps this artist, so a later bindData replaces it with the new album's
        // artist.
        artistContainer.setOnClickListener(v -> {
            getBaseActivity().startFragment(ArtistFragment.newInstance(artist.getId()));
        });
        // Chooses unfollow or follow from the current isFavored flag at click time.
        btnFollow.setOnClickListener(v -> {
            if (isFavored) unFollow();
            else follow();
        });
        btnOption.setOnClickListener(v -> album.onLongClick(getBaseActivity()));
        setupEditButton(album);
    }

    /**
     * Shows the edit button only to admins or radio music managers and hides it for everyone else.
     * With no context it returns early and leaves the visibility as it was.
     */
    private void setupEditButton(Album album) {
        if (getContext() == null) return;
        if (AuthenticationUtils.isAdmin(getContext()) || AuthenticationUtils.isRadioMusicManager(getContext())) {
            btnEdit.setVisibility(View.VISIBLE);
            btnEdit.setOnClickListener(v -> {
                Fragment fd = EditAlbumFragment.newInstance(album);
                // The album fragment is set as target with request code 0 so the edit screen can
                // report back to it.
                fd.setTargetFragment(listener.getFragment(), 0);
                getBaseActivity().startFragment(fd);
            });
        } else {
            btnEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setBtnFavorite() {
        // Can run before the view exists, in which case the icon is set later when the data is
        // bound.
        if (btnFollow == null) return;
        if (isFavored) {
            btnFollow.setImageResource(R.drawable.ic_love_fill);
        } else {
            btnFollow.setImageResource(R.drawable.ic_love_outline);
        }
    }

    @Override
    protected void getTrackCallback() {
        // Tracks can arrive before the view exists (a page made anew under another screen).
        if (moreTrack == null) return;
        // Opens a full track list for this album; the adapter gets the album id, the service and a
        // way to reach the base activity lazily.
        moreTrack.setOnClickListener(v -> {
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            SingleListFragment slf = SingleListFragment.newInstance("Track", new MoreTrackAdapter(albumId, albumService, listener.getFragment()::getBaseActivity), llm);
            getBaseActivity().startFragment(slf);
        });
    }

    /**
     * Top margins are a base plus a times 35dp: for a = 0 the shuffle row sits at -48dp and the
     * content at -20dp; for a = -1 they sit at -83dp and -55dp.
     */
    private void moveBody(float a, Resources resources) {
        int max = PixelHelper.dpToPixel(-48, resources.getDisplayMetrics());
        int min = PixelHelper.dpToPixel(-20, resources.getDisplayMetrics());
        int xdelta = PixelHelper.dpToPixel(35, resources.getDisplayMetrics());

        CoordinatorLayout.LayoutParams params2 = (CoordinatorLayout.LayoutParams) containerShufflePlay.getLayoutParams();
        CoordinatorLayout.LayoutParams params3 = (CoordinatorLayout.LayoutParams) contentContainer.getLayoutParams();

        params2.topMargin = (int) (max + (a * xdelta));
        containerShufflePlay.setLayoutParams(params2);

        params3.topMargin = (int) (min + (a * xdelta));
        contentContainer.setLayoutParams(params3);
    }

    /**
     * Side margins are 80dp plus a times 80dp, for example 80dp each side at a = 0, 40dp at a =
     * -0.5 and 0 at a = -1.
     */
    private void resizeCover(float a, Resources resources) {
        int max = PixelHelper.dpToPixel(80, resources.getDisplayMetrics());
        int xdelta = -max;

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgAlbum.getLayoutParams();

        params.leftMargin = (int) (max - a * xdelta);
        params.rightMargin = (int) (max - a * xdelta);
        imgAlbum.setLayoutParams(params);
    }
}
