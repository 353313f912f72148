/*
 * Builds and runs a single-page artist screen: the first onCreateView call inflates the layout,
 * wires the header, follow, edit, shuffle-play and "more" buttons, and starts Retrofit requests
 * for the profile, top tracks, albums and similar artists. The fields are shared state between
 * these steps: mArtist is filled by the profile callbacks and read by the more dialog, follow,
 * unfollow and edit actions, while isFavored records the follow state and decides both the heart
 * icon and which favorite request a tap sends. Response callbacks fill the three adapters and hide
 * empty sections, and onDestroy cancels the calls still held in the call fields.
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

import androidx.annotation.ColorInt;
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
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.svaraPage.SvaraHeaderPageHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class OnePageArtistFragmentPresenter extends BaseArtistFragmentPresenter implements View.OnClickListener {

    private FavoritesService mFavoritesService;

    /**
     * Starts false and is set from the favorite check and from successful follow or unfollow
     * responses; onClick reads it to choose between the two requests and setBtnFavorite reads it
     * to pick the icon.
     */
    private boolean isFavored = false;
    private ImageView mBtnFollow, mImgHeader, mBtnEdit;
    private TextView mTvName,tvTrack,tvAlbum,tvSimillar;
    private TopTracksAdapter mTopTracksAdapter;
    private AlbumListAdapter mAlbumsListAdapter;
    private SimilarArtistCircleAdapter mSimilarArtistCircleAdapter;
    private RecyclerView mRvTracks, mRvAlbums, mRvSimilarArtist;
    AppBarLayout appBarLayout1;
    private SvaraHeaderPageHelper svaraHeader;
    private View bgStatusBar,titleBackground, noContentView, btnMoreTracks, btnMoreAlbums, btnMoreSimilarArtist;
    /**
     * Last seen y of the app bar, so the offset listener can skip callbacks where the bar has not
     * moved; starting at 0 means a first callback at y 0 does nothing.
     */
    private float prevY = 0;
    /**
     * Reassigned twice during onCreateView (first inside loadContent, then for the header
     * request), so it ends up holding the header request.
     */
    private Call<Artist> apiCall;
    private Call<Void> favoriteCall;
    private Call<DataListModel> musicCall;
    private Call<DataListModel> artistCall;
    private Call<DataListModel> albumCall;



    /**
     * The three adapters are built here, before any view exists, so the response callbacks in
     * loadContent always have an adapter to add to; artistListener must already supply its
     * fragment's base activity at this point.
     */
    public OnePageArtistFragmentPresenter(ArtistFragment.ArtistListener artistListener, Context context, String artistId) {
        super(artistListener, context, artistId);
        this.mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, context);

        this.mTopTracksAdapter = new TopTracksAdapter(artistId, artistListener.getFragment().getBaseActivity());
        this.mAlbumsListAdapter=new AlbumListAdapter(artistListener.getFragment().getBaseActivity());
       this.mSimilarArtistCircleAdapter= new SimilarArtistCircleAdapter(artistListener.getFragment().getBaseActivity());
        svaraHeader=new SvaraHeaderPageHelper(context);

    }


    @ColorInt
    @Override
    public int getStatusBarColor() {
        // Falls back to black when there is no context to resolve the colour resource from.
        if (context == null) return Color.BLACK;
        return ContextCompat.getColor(context, R.color.transparent);
    }

    @Override
    public boolean useLightStatusBar() {
        // Always asks for the non-light status bar style.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Once inflated, the same view is returned on later calls, so the listeners and all
        // requests below are set up only on the first call.
        if (view != null) return view;

        view = inflater.inflate(R.layout.fragment_artist2, container, false);


        mTvName = (TextView) view.findViewById(R.id.tv_name);
        FontHelper.Bold(view.getContext(),mTvName);
        noContentView = view.findViewById(R.id.view_no_content);
        appBarLayout1=(AppBarLayout)view.findViewById(R.id.appBarArtist);
        titleBackground=view.findViewById(R.id.titleBackground);
        bgStatusBar=view.findViewById(R.id.bgStatusBar);

        ImageView btnBack = (ImageView) view.findViewById(R.id.btnBack);
        mImgHeader = (ImageView) view.findViewById(R.id.img_artist);
        btnMoreTracks = view.findViewById(R.id.moreTrack);
        btnMoreAlbums = view.findViewById(R.id.moreAlbum);
        btnMoreSimilarArtist = view.findViewById(R.id.moreArtist);
        mBtnFollow = (ImageView) view.findViewById(R.id.btn_follow);
        tvTrack=(TextView)view.findViewById(R.id.text_track);
        FontHelper.Bold(view.getContext(),tvTrack);
        tvAlbum=(TextView) view.findViewById(R.id.text_album);
        FontHelper.Bold(view.getContext(),tvAlbum);
        tvSimillar=(TextView)view.findViewById(R.id.text_simillar);
        FontHelper.Bold(view.getContext(),tvSimillar);
        ImageView btnMore = (ImageView) view.findViewById(R.id.btnMore);
        View btnShufflePlay = view.findViewById(R.id.btnShufflePlay);
        // Raised above its siblings so the shuffle button is drawn on top of overlapping header
        // views.
        btnShufflePlay.bringToFront();
        mTvName.setSelected(true);
        mBtnFollow.setOnClickListener(this);

        btnShufflePlay.setOnClickListener((v -> {
            playTracks();
        }));

        mBtnEdit = (ImageView) view.findViewById(R.id.btn_edit);
        // Only admins and radio music managers see the edit button; for everyone else the listener
        // is also removed, so the btn_edit branch of onClick cannot be reached.
        if (AuthenticationUtils.isAdmin(context) || AuthenticationUtils.isRadioMusicManager(context)) {
            mBtnEdit.setVisibility(View.VISIBLE);
            mBtnEdit.setOnClickListener(this);
        } else {
            mBtnEdit.setVisibility(View.GONE);
            mBtnEdit.setOnClickListener(null);
        }

        /**
         * If the logged in user is not himself
         */
        if (!mArtistId.equals(AuthenticationUtils.getLoggeInUserId(context))) {
            // The request has a Void body, so the answer is carried by the status code alone: any
            // 2xx means favored, any other code (for example 404) means not favored. On a network
            // failure isFavored stays false and the icon is left as the layout set it.
            favoriteCall = mFavoritesService.isArtistFavorited(mArtistId);
            favoriteCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    isFavored = response.isSuccessful();
                    setBtnFavorite();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Toast.makeText(context, "Fail to connect", Toast.LENGTH_SHORT).show();
                }
            });
        }

        mRvTracks = (RecyclerView) view.findViewById(R.id.rv_tracks);
        mRvTracks.setAdapter(mTopTracksAdapter);
        LinearLayoutManager trackLayoutManager = new LinearLayoutManager(context);
        mRvTracks.setLayoutManager(trackLayoutManager);
        // The lists take no part in nested scrolling, so the outer page and collapsing app bar
        // handle the scroll instead of each list.
        mRvTracks.setNestedScrollingEnabled(false);

        mRvAlbums = (RecyclerView) view.findViewById(R.id.rv_albums);
        // Albums and similar artists scroll sideways, while top tracks (above) use a vertical
        // list.
        LinearLayoutManager albumLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRvAlbums.setAdapter(mAlbumsListAdapter);
        mRvAlbums.setLayoutManager(albumLayoutManager);
        mRvAlbums.setNestedScrollingEnabled(false);

        mRvSimilarArtist = (RecyclerView) view.findViewById(R.id.rv_similarArtist);
        LinearLayoutManager similarArtistLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRvSimilarArtist.setAdapter(mSimilarArtistCircleAdapter);
        mRvSimilarArtist.setLayoutManager(similarArtistLayoutManager);
        mRvSimilarArtist.setNestedScrollingEnabled(false);

        // The content requests start only once every view their callbacks touch is found.
        loadContent();

        // This profile request fills the visible header; loadContent fetches the profile
        // separately and only stores it.
        apiCall = mService.getArtistProfile(mArtistId);
        apiCall.enqueue(new Callback<Artist>() {
            @Override
            public void onResponse(Call<Artist> call, Response<Artist> response) {
                if (response.isSuccessful()) {
                    // A successful but empty response leaves the name, image and any earlier
                    // mArtist untouched.
                    if(response.body() == null)
                        return;
                    mArtist = response.body();
                    mTvName.setText(mArtist.getName());
                    // Glide centre-crops the extra-large cover into the header image.
                    Glide.with(context)
                            .load(mArtist.getCoverImageExtraLarge())
                            .apply(new RequestOptions().centerCrop())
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



        appBarLayout1.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // The listener can fire repeatedly with the same position, and returning early avoids
            // recomputing alpha and title position for nothing.
            if (prevY == appBarLayout.getY()) {
                return;
            }
            prevY = appBarLayout.getY();
            // Ratio of the bar's y to its full scroll range; with a range of 600 and the bar moved
            // up to y -300 this gives -0.5, which is passed unchanged to both header helpers.
            float progress = appBarLayout.getY() / appBarLayout.getTotalScrollRange();
            svaraHeader.computeAlpha(progress, titleBackground, bgStatusBar);
            svaraHeader.moveTitle(progress, context.getResources(), mTvName);

        });

        btnBack.setOnClickListener(v -> artistListener.back());

        // The dialog is built from the artist object, so taps before the profile arrives are
        // ignored.
        btnMore.setOnClickListener(v -> {
            /**
             * Open up a dialog containing all possible events related to this artist
             */
            if(mArtist == null)return;
            ActionDialog fragment = ActionDialog.newInstance(2, Parcels.wrap(mArtist));
            fragment.show(artistListener.getFragmentManager(), "dialog");
        });

        // Each "more" button opens ArtistMoreInfoFragment for the same artist id, differing only
        // in the section type constant.
        btnMoreTracks.setOnClickListener(v -> artistListener.getFragment().getBaseActivity().startFragment(ArtistMoreInfoFragment.newInstance(mArtistId, ArtistMoreInfoFragment.TYPE_TRACKS)));

        btnMoreAlbums.setOnClickListener(v -> artistListener.getFragment().getBaseActivity().startFragment(ArtistMoreInfoFragment.newInstance(mArtistId, ArtistMoreInfoFragment.TYPE_ALBUMS)));

        btnMoreSimilarArtist.setOnClickListener(v -> artistListener.getFragment().getBaseActivity().startFragment(ArtistMoreInfoFragment.newInstance(mArtistId, ArtistMoreInfoFragment.TYPE_SIMILARS)));

        return view;
    }

    /**
     * Left empty; the header is filled directly by the profile callback in onCreateView.
     */
    @Override
    public void updateArtistView() {
    }

    /**
     * Fires four independent requests; the counter is created for 4 because each of the four
     * callbacks calls notifyLoadFinished exactly once, on both response and failure, and its
     * completion action does nothing. The callbacks touch the list views directly, so this runs
     * after those views are found.
     */
    @Override
    public void loadContent()
    {
        apiCall = mService.getArtistProfile(mArtistId);

        LoadingCounter loadingCounter=new LoadingCounter(4, () -> {
        });

        apiCall.enqueue(new Callback<Artist>() {
            @Override
            public void onResponse(Call<Artist> call, Response<Artist> response) {
                // The body is stored even when null here, unlike in the header callback.
                if (response.isSuccessful() && context != null)
                {
                    mArtist = response.body();

                }
                loadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(Call<Artist> call, Throwable t) {
                if (context != null) Toast.makeText(context, context.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                loadingCounter.notifyLoadFinished();
            }
        });

        musicCall= mService.getTopMusics(mArtistId, 0, 5);
        musicCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {

                    List<Music> tracks = response.body().getDataList();

                    // An empty section hides its list and shows the one noContentView shared by
                    // all three sections, so any single empty section makes it visible.
                    if (tracks.isEmpty())
                    {
                        mRvTracks.setVisibility(View.GONE);
                        noContentView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mTopTracksAdapter.add(tracks);
                        // The "more" button stays visible only when hasNext is exactly TRUE; a
                        // null or false value hides it, since Boolean.TRUE.equals treats null as
                        // not equal.
                        if(!Boolean.TRUE.equals(response.body().getHasNext())){
                            btnMoreTracks.setVisibility(View.GONE);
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


        albumCall = mService.getAlbums(mArtistId,0,5);
        albumCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {

                if(response.isSuccessful() && response.body() != null){
                           Log.e("albumCall",new Gson().toJson(response.body()));
                           List<Music> albums = response.body().getDataList();


                           // Same pattern as the tracks section: hide the list when empty,
                           // otherwise add items and hide the "more" button unless hasNext is
                           // TRUE.
                           if (albums.size()==0)
                           {
                               mRvAlbums.setVisibility(View.GONE);
                               noContentView.setVisibility(View.VISIBLE);
                           }
                           else
                           {
                               mAlbumsListAdapter.add(albums);
                               if(!Boolean.TRUE.equals(response.body().getHasNext())){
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



        artistCall = mService.getSimilarArtist(mArtistId,0,5);
        artistCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {

                if(response.isSuccessful() && response.body() != null){
                    Log.e("artistCall",new Gson().toJson(response.body()));
                    List<Music> artist = response.body().getDataList();


                    // Same empty and hasNext handling as above, applied to the similar-artist
                    // circle list.
                    if (artist.size()==0)
                    {
                        mRvSimilarArtist.setVisibility(View.GONE);
                        noContentView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mSimilarArtistCircleAdapter.add(artist);
                        if(!Boolean.TRUE.equals(response.body().getHasNext())){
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
        // Null checks cover calls that were never created, such as favoriteCall when the artist id
        // is the logged-in user's own id.
        if (apiCall != null) apiCall.cancel();
        if (musicCall != null) musicCall.cancel();
        if (albumCall != null) albumCall.cancel();
        if (artistCall != null) artistCall.cancel();
        if (favoriteCall != null) favoriteCall.cancel();

    }

    private void followThisUser() {
        /**
         * If the artist is still being loaded, do nothing
         */
        if(mArtist == null)return;
        // Sends mArtist's id rather than mArtistId, which is why the profile must already be
        // loaded; isFavored and the icon change only when the response is successful, and a
        // failure leaves both as they were.
        mFavoritesService.addArtistToFavorite(mArtist.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    /**
                     * If the following succeeded, highlight the follow button
                     */
                    isFavored = true;
                    setBtnFavorite();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (context != null)
                    Toast.makeText(context, artistListener.getFragment().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void unfollowThisUser() {
        /**
         * If the artist is still being loaded, do nothing
         */
        if(mArtist == null)return;
        // Mirrors followThisUser: removal uses the loaded artist's id and resets state only after
        // a successful response.
        mFavoritesService.removeArtistFromFavorite(mArtist.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    /**
                     * If the unfollowing succeeded, unhighlight the follow button
                     */
                    isFavored = false;
                    setBtnFavorite();

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (context != null)
                    Toast.makeText(context, artistListener.getFragment().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the play queue from the top tracks already in the adapter, so it returns without
     * playing anything before the tracks request has filled it.
     */
    private void playTracks() {

        if(mTopTracksAdapter == null) return;
        if(mTopTracksAdapter.getItemCount() < 1) return;

        List<PlayableModel> playableModels = new ArrayList<PlayableModel>();

        for(Music music : mTopTracksAdapter.getAll()){
            // Tags the adapter's own Music objects with their source (type "Artist" and this
            // artist's id) before queuing them, so the items shown in the list carry the same
            // tags.
            music.setSourceContentType("Artist");
            music.setSourceContentId(mArtistId);
            playableModels.add(music);
        }

        if(playableModels.size() > 0){
            // Playback starts at index 0, the first top track.
            artistListener.getFragment().getBaseActivity().Play(playableModels, 0);

        }
    }

    @Override
    public void onClick(View v) {

        // Only the follow button and, for privileged users, the edit button register this
        // presenter as their listener; other views use lambdas.
        switch (v.getId()) {
            case R.id.btn_follow:

                if (isFavored) {
                    /** Unfollow this artist */
                    unfollowThisUser();
                } else {
                    /** Follow this artist. */
                    followThisUser();
                }
                break;

            case R.id.btn_edit:
                // The edit screen gets whatever mArtist holds at the moment of the tap and is
                // given the artist fragment as its target with request code 0.
                Fragment f = EditArtistFragment.newInstance(mArtist);
                f.setTargetFragment(artistListener.getFragment(), 0);
                artistListener.getFragment().getBaseActivity().startFragment(f);
                break;
        }
    }

    private void setBtnFavorite() {
        // Returns early if the follow button has not been found yet, so the method is harmless to
        // call before the view is built.
        if (mBtnFollow == null) return;
        if (isFavored) {
            // A filled heart marks a favored artist and an outline heart marks one that is not.
            mBtnFollow.setImageResource(R.drawable.ic_love_fill);
        } else {
            mBtnFollow.setImageResource(R.drawable.ic_love_outline);
        }

    }

}
