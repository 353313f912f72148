/*
 * Builds and drives the landscape artist page: it inflates the layout once, wires up the buttons,
 * and fills in the name, header image, top tracks, albums and similar artists from network calls.
 * onCreateView finds every view and then calls loadContent. loadContent sends four requests whose
 * callbacks fill the three list adapters made in the constructor, and each callback reports to one
 * shared LoadingCounter. The favored flag is read from the server when the page opens and changes
 * only after a follow or unfollow request succeeds, with setBtnFavorite keeping the heart icon in
 * step. Pending requests kept in fields are cancelled in onDestroy.
 */
package com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.LoadingCounter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.artist.Adapter.AlbumListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.artist.Adapter.SimilarArtistCircleAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.artist.Adapter.TopTracksAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.ArtistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.artist.fragment.EditArtistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.artist.moreInfo.ArtistMoreInfoFragment;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.ActionDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Handles clicks itself for the follow, shuffle-play and edit buttons, while the back, more and
 * "more" section buttons use lambdas.
 */
public class LandscapeArtistFragmentPresenter extends BaseArtistFragmentPresenter implements View.OnClickListener {

    /**
     * Whether the current user has this artist as a favorite. It stays false until the check in
     * onCreateView or a follow or unfollow request succeeds, and it decides which request a follow
     * tap sends.
     */
    private boolean isFavored = false;

    private ImageView mBtnFollow;
    private View btnMoreTracks, btnMoreAlbums, btnMoreSimilarArtist;
    AppBarLayout appBarLayout1;
    private TextView mTvName;
    private ImageView mBtnEdit,mImgHeader;
    private View noContentView , bgStatusBar,titleBackground;

    private RecyclerView mRvTracks,mRvAlbums,mRvSimilarArtist;

    /**
     * Kept in fields so onDestroy can cancel whichever of these requests were created.
     */
    private Call<Artist> apiCall;
    private Call<DataListModel> musicCall, albumCall , artistCall;
    private Call<Void> favoriteCall;

    private FavoritesService mFavoritesService;
    private TopTracksAdapter mTopTracksAdapter;
    private AlbumListAdapter mAlbumsListAdapter;
    private SimilarArtistCircleAdapter mSimilarArtistCircleAdapter;

    /**
     * Creates the authenticated favorites service and the three adapters up front, so they exist
     * before onCreateView attaches them and keep their items when the cached view is returned
     * again.
     */
    public LandscapeArtistFragmentPresenter(ArtistFragment.ArtistListener listener, Context context, String artistId) {
        super(listener, context,artistId);
        mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, context);
        mTopTracksAdapter = new TopTracksAdapter(artistId, listener.getFragment().getBaseActivity());
        mAlbumsListAdapter = new AlbumListAdapter(listener.getFragment().getBaseActivity());
        mSimilarArtistCircleAdapter = new SimilarArtistCircleAdapter(listener.getFragment().getBaseActivity());
    }

    @Override
    public int getStatusBarColor() {
        // Falls back to black when there is no context to resolve the transparent color resource.
        if (context == null) return Color.BLACK;
        return ContextCompat.getColor(context,R.color.transparent);
    }

    @Override
    public boolean useLightStatusBar() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view already inflated as it is, so views are not looked up again and no
        // listener or request is set up a second time.
        if (view != null) return view;

        view = inflater.inflate(R.layout.fragment_artist_landscape, container, false);

        mTvName  =  view.findViewById(R.id.tv_name);

        noContentView = view.findViewById(R.id.view_no_content);
        bgStatusBar = view.findViewById(R.id.bgStatusBar);
        ImageView btnBack = view.findViewById(R.id.btnBack);
        mImgHeader = view.findViewById(R.id.img_artist);

        btnMoreTracks = view.findViewById(R.id.moreTrack);
        btnMoreAlbums = view.findViewById(R.id.moreAlbum);
        btnMoreSimilarArtist = view.findViewById(R.id.moreArtist);

        mBtnFollow = view.findViewById(R.id.btn_follow);
        ImageView btnMore = view.findViewById(R.id.btnMore);

        View btnShufflePlay = view.findViewById(R.id.btnShufflePlay);
        // Raised above its sibling views so it draws on top where they overlap.
        btnShufflePlay.bringToFront();

        mBtnFollow.setOnClickListener(this);
        btnShufflePlay.setOnClickListener(this);

        mBtnEdit = view.findViewById(R.id.btn_edit);
        // Only admins and radio music managers get a visible edit button with a click listener;
        // for everyone else it is hidden and its listener removed.
        if (AuthenticationUtils.isAdmin(context) || AuthenticationUtils.isRadioMusicManager(context)) {
            mBtnEdit.setVisibility(View.VISIBLE);
            mBtnEdit.setOnClickListener(this);
        } else {
            mBtnEdit.setVisibility(View.GONE);
            mBtnEdit.setOnClickListener(null);
        }

        // check whether this artist is favored
        if (!mArtistId.equals(AuthenticationUtils.getLoggeInUserId(context)) ) {
            favoriteCall = mFavoritesService.isArtistFavorited(mArtistId);
            favoriteCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Any 2xx status means favored and any error status means not; for example, a
                    // 404 sets false and shows the outline heart.
                    isFavored = response.isSuccessful();
                    setBtnFavorite();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(context, "Fail to connect", Toast.LENGTH_SHORT).show();
                }
            });
        }

        mRvTracks = (RecyclerView)view.findViewById(R.id.rv_tracks);
        mRvTracks.setAdapter(mTopTracksAdapter);
        // The tracks list scrolls vertically, while albums and similar artists below use
        // horizontal layout managers.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRvTracks.setLayoutManager(layoutManager);
        // Nested scrolling is turned off on all three lists.
        mRvTracks.setNestedScrollingEnabled(false);

        mRvAlbums = (RecyclerView)view.findViewById(R.id.rv_albums);
        LinearLayoutManager albumLayoutManager = new LinearLayoutManager(context , RecyclerView.HORIZONTAL,false);
        mRvAlbums.setAdapter(mAlbumsListAdapter);
        mRvAlbums.setLayoutManager(albumLayoutManager);
        mRvAlbums.setNestedScrollingEnabled(false);

        mRvSimilarArtist = (RecyclerView)view.findViewById(R.id.rv_similarArtist);
        LinearLayoutManager similarLayoutManager = new LinearLayoutManager(context , RecyclerView.HORIZONTAL,false);
        mRvSimilarArtist.setAdapter(mSimilarArtistCircleAdapter);
        mRvSimilarArtist.setLayoutManager(similarLayoutManager);
        mRvSimilarArtist.setNestedScrollingEnabled(false);

        // The content requests start only once every view their callbacks touch is found.
        loadContent();

        // A second profile request: unlike the one in loadContent, this callback also shows the
        // name and loads the extra-large cover into the header, center-cropped.
        apiCall = mService.getArtistProfile(mArtistId);
        apiCall.enqueue(new Callback<Artist>() {
            @Override
            public void onResponse(Call<Artist> call, Response<Artist> response) {
                // The body is checked for null before use, and a failed status leaves the name and
                // header as they are.
                if (response.isSuccessful() && response.body() != null) {
                    mArtist = response.body();
                    mTvName.setText(mArtist.getName());
                    Glide.with(context)
                            .load(mArtist.getCoverImageExtraLarge())
                            .apply(new RequestOptions()
                                    .centerCrop())
                            .into(mImgHeader);
                }
            }

            @Override
            public void onFailure(Call<Artist> call, Throwable t) {
                if (context != null) {
                    Toast.makeText(context, "Failed to connect to server", Toast.LENGTH_LONG).show();
                    Timber.e(t, "Error retrieving content from server");
                }
            }
        });

        btnBack.setOnClickListener( view -> artistListener.back() );

        btnMore.setOnClickListener( view -> {
            // The action dialog needs the loaded artist, so taps before the profile arrives do
            // nothing.
            if (mArtist == null) return;
            ActionDialog.newInstance(2, Parcels.wrap(mArtist)).show(artistListener.getFragmentManager(), "dialog");
        });

        btnMoreTracks.setOnClickListener(view -> {
            // All three "more" buttons open the same more-info screen and differ only in the type
            // constant passed.
            artistListener.getFragment().getBaseActivity().startFragment(ArtistMoreInfoFragment.newInstance(mArtistId, ArtistMoreInfoFragment.TYPE_TRACKS));
        });

        btnMoreAlbums.setOnClickListener(view -> {
            artistListener.getFragment().getBaseActivity().startFragment(ArtistMoreInfoFragment.newInstance(mArtistId, ArtistMoreInfoFragment.TYPE_ALBUMS));
        });

        btnMoreSimilarArtist.setOnClickListener(view -> {
            artistListener.getFragment().getBaseActivity().startFragment(ArtistMoreInfoFragment.newInstance(mArtistId, ArtistMoreInfoFragment.TYPE_SIMILARS));
        });

        return view;
    }

    @Override
    public void loadContent() {

        apiCall = mService.getArtistProfile(mArtistId);
        // Created with a count of four, matching the four requests below, and an empty completion
        // action. Every callback calls notifyLoadFinished exactly once, on both the success and
        // the failure path.
        LoadingCounter loadingCounter = new LoadingCounter(4, () -> {});

        apiCall.enqueue(new Callback<Artist>() {
            @Override
            public void onResponse(Call<Artist> call, Response<Artist> response) {
                // A successful response is stored even when its body is null, and nothing is
                // stored once the context is gone.
                if (response.isSuccessful() && context != null) {
                    mArtist = response.body();
                }
                loadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(Call<Artist> call, Throwable t) {
                if (context != null) {
                    Toast.makeText(context, context.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
                loadingCounter.notifyLoadFinished();
            }
        });

        // The arguments 0 and 5 are the same for all three lists; the full lists are reached
        // through the "more" buttons.
        musicCall = mService.getTopMusics(mArtistId, 0, 5);
        musicCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {

                    List musicList = response.body().getDataList();
                    // An empty list hides the track list and shows noContentView. All three lists
                    // share that view, so one empty section shows it even when the others have
                    // items.
                    if (musicList.isEmpty()) {
                        if (view != null) {
                            mRvTracks.setVisibility(View.GONE);
                            noContentView.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        // Items are added whether or not the view exists, but widgets are only
                        // touched under the view guard.
                        mTopTracksAdapter.add(musicList);

                        // getHasNext is a Boolean that may be null; null is treated like false.
                        // The "more" button is hidden when there is no next page.
                        if (view != null && !Boolean.TRUE.equals(response.body().getHasNext())) {
                            btnMoreTracks.setVisibility(View.GONE);
                        }
                    }

                }
                loadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                // A failure leaves the list and its more button as they are and only reports
                // completion.
                loadingCounter.notifyLoadFinished();
            }
        });

        // Album results follow the same rules as tracks, with albums in a horizontal row.
        albumCall = mService.getAlbums(mArtistId, 0, 5);
        albumCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                // Like the tracks callback, a successful response without a body is skipped.
                if (response.isSuccessful() && response.body() != null) {

                    Log.e("albumCall" , new Gson().toJson(response.body()));
                    List list = response.body().getDataList();
                    // If the list is empty, the album list is hidden and the shared no-content
                    // view is shown. Otherwise the items are added, and the more button is hidden
                    // when there is no next page.
                    if (list.size() == 0) {
                        if (view != null) {
                            mRvAlbums.setVisibility(View.GONE);
                            noContentView.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        mAlbumsListAdapter.add(list);
                        if (view != null && !Boolean.TRUE.equals(response.body().getHasNext())) {
                            btnMoreAlbums.setVisibility(View.GONE);
                        }
                    }
                }
                loadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                loadingCounter.notifyLoadFinished();
            }
        });

        // Similar artists follow the same empty-list, add and next-page rules as tracks and
        // albums.
        artistCall = mService.getSimilarArtist(mArtistId, 0, 5);
        artistCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {

                    Log.e("artistCall" , new Gson().toJson(response.body()));
                    List list = response.body().getDataList();
                    if (list.size() == 0) {
                        if (view != null) {
                            mRvSimilarArtist.setVisibility(View.GONE);
                            noContentView.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        mSimilarArtistCircleAdapter.add(list);
                        // A null hasNext counts as no next page here too, so the button is hidden.
                        if (view != null && !Boolean.TRUE.equals(response.body().getHasNext())) {
                            btnMoreSimilarArtist.setVisibility(View.GONE);
                        }
                    }
                }
                loadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                loadingCounter.notifyLoadFinished();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Each stored request is cancelled only if it was created; a field stays null when its
        // request never ran, for example favoriteCall on the user's own page.
        if (apiCall != null) {
            apiCall.cancel();
        }
        if (musicCall != null) {
            musicCall.cancel();
        }
        if (albumCall != null) {
            albumCall.cancel();
        }
        if (artistCall != null) {
            artistCall.cancel();
        }
        if (favoriteCall != null) {
            favoriteCall.cancel();
        }
    }

    @Override
    public void updateArtistView() {

    }

    private void followThisUser() {
        // The profile must be loaded to get the id, so taps before it arrives are ignored.
        if (mArtist == null) return;

        mFavoritesService.addArtistToFavorite(mArtist.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The flag and icon change only on success, so a failed request leaves the button
                // showing the old state.
                if (response.isSuccessful()) {
                    isFavored = true;
                    setBtnFavorite();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (context != null) {
                    Toast.makeText(context, artistListener.getFragment().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void unfollowThisUser() {

        // Like following, this needs the loaded profile and is ignored before it arrives.
        if (mArtist == null) return;

        mFavoritesService.removeArtistFromFavorite(mArtist.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Clears the flag only after the server confirms, then the icon switches to the
                // outline heart.
                if (response.isSuccessful()) {
                    isFavored = false;
                    setBtnFavorite();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (context != null) {
                    Toast.makeText(context, artistListener.getFragment().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void playTracks() {

        // Does nothing when no tracks have loaded yet.
        if (mTopTracksAdapter == null) return;
        if (mTopTracksAdapter.getItemCount()<1) return;

        List<PlayableModel> songs = new ArrayList<>();
        for (Music aTrack : mTopTracksAdapter.getAll()) {
            // Each track is tagged with the source type "Artist" and this artist's id before it
            // goes to the player, starting at index 0.
            aTrack.setSourceContentType("Artist");
            aTrack.setSourceContentId(mArtistId);
            songs.add(aTrack);
        }

        if (songs.size() > 0)
            artistListener.getFragment().getBaseActivity().Play(songs, 0);

    }

    @Override
    public void onClick(View view) {
        // btn_edit only reaches here for users who passed the role check in onCreateView, since
        // only they get this listener.
        switch (view.getId()) {
            case R.id.btn_edit:
                // The artist fragment is set as the edit screen's target with request code 0.
                Fragment fragment = EditArtistFragment.newInstance(mArtist);
                fragment.setTargetFragment(artistListener.getFragment(), 0);
                artistListener.getFragment().getBaseActivity().startFragment(fragment);
                break;
            case R.id.btn_follow:
                // Sends the request opposite to the current flag: a favored artist is unfollowed
                // and any other artist is followed.
                if (isFavored)
                    unfollowThisUser();
                else
                    followThisUser();
                break;
            case R.id.btnShufflePlay:
                playTracks();
                break;
        }
    }

    private void setBtnFavorite() {
        // Returns when the view has not been built yet; otherwise a filled heart means favored and
        // an outline heart means not favored.
        if (mBtnFollow == null) return;
        if (isFavored)
            mBtnFollow.setImageResource(R.drawable.ic_love_fill);
        else
            mBtnFollow.setImageResource(R.drawable.ic_love_outline);
    }

}
