/*
 * Shows one series (playlist) through a presenter chosen by screen orientation, with a view pager
 * whose pages are built by SeriesViewPagerAdapter. Each time the fragment resumes it fetches the
 * playlist detail, its stats and the user's like state from PlaylistService and binds each result
 * to the presenter as it arrives. Like and dislike taps change the local like state and counters
 * at once and only then send the request. The comment listener keeps the local comment count in
 * step with comments added or deleted on the comment page. Pending fetch calls are cancelled in
 * onDestroy.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.LikeResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.Stats;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.PlaylistService;
import com.mirolio.strom.mobile.app.crayonpedia.comment.adapter.BaseCommentAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.series.SeriesFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.series.adapter.SeriesViewPagerAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.series.presenter.BaseSeriesPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.series.presenter.SeriesPresenterLandscape;
import com.mirolio.strom.mobile.app.crayonpedia.series.presenter.SeriesPresenterPortrait;

import retrofit2.Call;

public class SeriesFragment extends BaseFragment {

    /**
     * Built in onCreate with the series id and the child fragment manager; the presenter reaches
     * it through seriesFragmentListener.
     */
    private SeriesViewPagerAdapter pagerAdapter;
    /**
     * Stays empty when the fragment has no arguments; newInstance stores it under the key "id".
     */
    private String seriesId = "";
    private String seriesTitle = "";

    /**
     * Fixed in onCreate as the portrait or landscape variant; every bind call below goes through
     * it.
     */
    BaseSeriesPresenter seriesPresenter;

    /**
     * Holds the like state: null means neither liked nor disliked, and otherwise isDislike tells a
     * dislike from a like. Both sync methods read and change it.
     */
    private LikeResponse likeResponse;
    private Playlist playlist;
    /**
     * Null until the stats fetch succeeds, unless a comment callback creates a fresh Stats first;
     * a later successful fetch replaces it.
     */
    private Stats playlistStats;

    /**
     * Kept only so onDestroy can cancel them; each fetch overwrites the previous reference.
     */
    Call<Playlist> playlistCall;
    Call<Stats> statsCall;
    Call<LikeResponse> likeResponseCall;

    private PlaylistService playlistService;
    ViewGroup container;

    /**
     * The bundle keys "id" and "title" must match the ones onCreate reads back.
     */
    public static SeriesFragment newInstance(String seriesId, String seriesTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("id", seriesId);
        bundle.putString("title", seriesTitle);
        SeriesFragment fragment = new SeriesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isToolbarRequired() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            seriesId = getArguments().getString("id", "");
            seriesTitle = getArguments().getString("title", "");
        }
        // Orientation is read once, at creation; the presenter then stays the same for the life of
        // this fragment instance.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            // seriesFragmentListener is a field initializer, so it already exists here even though
            // it is declared lower in the class.
            seriesPresenter = new SeriesPresenterPortrait(seriesTitle, seriesFragmentListener);
        } else {
            seriesPresenter = new SeriesPresenterLandscape(seriesTitle, seriesFragmentListener);
        }
        playlistService = ServiceGenerator.createServiceWithAuth(PlaylistService.class, getContext());
        // The pager's comment page receives commentAdapterListener, so its add and delete events
        // come back into this fragment's counters.
        pagerAdapter = new SeriesViewPagerAdapter(seriesId, getChildFragmentManager(), commentAdapterListener);
    }

    /**
     * Lets the presenter reach the activity and the pager, and forward delete, like and dislike
     * taps to this fragment's private methods.
     */
    private SeriesFragmentListener seriesFragmentListener = new SeriesFragmentListener() {
        @Override
        public BaseActivity getBaseActivity() {
            return SeriesFragment.this.getBaseActivity();
        }

        @Override
        public FragmentPagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        @Override
        public void deleteSeries() {
            SeriesFragment.this.deleteSeries();
        }

        @Override
        public void toggleDislike() {
            SeriesFragment.this.toggleDislike();
        }

        @Override
        public void toggleLike() {
            SeriesFragment.this.toggleLike();
        }
    };

    /**
     * Changes the comment count locally instead of fetching stats again, e.g. a count of 4 becomes
     * 5 after an add and 3 after a delete, and each change is rebound to the presenter.
     */
    BaseCommentAdapter.CommentFragmentListener commentAdapterListener = new BaseCommentAdapter.CommentFragmentListener() {
        @Override
        public void onCommentAdded() {
            // If stats have not arrived yet, counting starts from a fresh Stats object, which a
            // later fetch overwrites.
            if (playlistStats == null) {
                playlistStats = new Stats();
            }
            playlistStats.setCommentCount(playlistStats.getCommentCount() + 1);
            seriesPresenter.bindStats(playlistStats);
        }

        @Override
        public void onCommentsLoaded(int commentCount) {

        }

        @Override
        public void onCommentDeleted() {
            if (playlistStats == null) {
                playlistStats = new Stats();
            }
            playlistStats.setCommentCount(playlistStats.getCommentCount() - 1);
            seriesPresenter.bindStats(playlistStats);
        }

        @Override
        public BaseActivity getBaseActivity() {
            return SeriesFragment.this.getBaseActivity();
        }

        @Override
        public void scrollTo(int index) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the container before the presenter inflates the view into it.
        this.container = container;
        return seriesPresenter.getView(inflater, container);
    }

    @Override
    public void deleteSelected(int kind) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Running here rather than in onCreate refreshes detail, counters and like state each time
        // the screen comes back into view.
        getDetail();
        getStats();
    }

    @Override
    public int getStatusBarColor() {
        // With no context attached, black is returned instead of the transparent resource color.
        if (getContext() == null) return Color.BLACK;
        return ContextCompat.getColor(getContext(), R.color.transparent);
    }

    private void getDetail() {
        playlistCall = playlistService.getPlaylistInfo(seriesId);
        playlistCall.enqueue(new ResponseHelper<Playlist>() {
            @Override
            public void onSuccess(Playlist data) {
                playlist = data;
                seriesPresenter.bindView(playlist);
                // The caption goes to the pager adapter so the content page can show it.
                pagerAdapter.setDescription(data.getCaption());
                seriesPresenter.setupSelfAction(playlist);
            }
        });
    }

    private void getStats() {
        // Stats and the like check are sent together; their responses can arrive in either order,
        // and each binds on its own.
        statsCall = playlistService.getStats(seriesId);
        likeResponseCall = playlistService.checkLike(seriesId);

        statsCall.enqueue(new ResponseHelper<Stats>() {
            @Override
            public void onSuccess(Stats data) {
                playlistStats = data;
                seriesPresenter.bindStats(data);
            }
        });

        likeResponseCall.enqueue(new ResponseHelper<LikeResponse>() {
            @Override
            public void onSuccess(LikeResponse data) {
                likeResponse = data;
                seriesPresenter.bindLikeState(data);
            }

            // A failed like check is treated as no like and no dislike, so the next tap acts as a
            // fresh like or dislike.
            @Override
            public void onError(String message) {
                likeResponse = null;
                seriesPresenter.bindLikeState(null);
            }
        });
    }

    /**
     * On success the user is told and taken back; both callbacks return early once the fragment
     * has no activity.
     */
    private void deleteSeries() {
        playlistService.delete(seriesId).enqueue(new ResponseHelper<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (getBaseActivity() == null) return;
                getBaseActivity().showSnackBar(seriesTitle + " Deleted.");
                getBaseActivity().onBackPressed();
            }

            @Override
            public void onError(String message) {
                if (getBaseActivity() == null) return;
                getBaseActivity().showSnackBar(seriesTitle + " failed to deleted.");
            }
        });
    }

    /**
     * Changes the local state first and returns true when a like request should follow, false for
     * an unlike; the counters move only if stats are loaded. E.g. disliked with 10 likes and 3
     * dislikes gives 11 and 2 and returns true; liked with 11 likes gives null state, 10 likes and
     * false.
     */
    private boolean syncLike() {
        if (likeResponse == null) {
            //like directly
            likeResponse = new LikeResponse();
            likeResponse.setDislike(false);
            seriesPresenter.bindLikeState(likeResponse);
            if (playlistStats != null) {
                playlistStats.setLikeCount(playlistStats.getLikeCount() + 1);
                seriesPresenter.bindStats(playlistStats);
            }
            return true;
        } else if (likeResponse.isDislike()) {
            //cancel dislike, like directly
            likeResponse.setDislike(false);
            seriesPresenter.bindLikeState(likeResponse);
            if (playlistStats != null) {
                playlistStats.setLikeCount(playlistStats.getLikeCount() + 1);
                playlistStats.setDislikeCount(playlistStats.getDislikeCount() - 1);
                seriesPresenter.bindStats(playlistStats);
            }
            return true;
        } else {
            //cancel like
            likeResponse = null;
            seriesPresenter.bindLikeState(null);
            if (playlistStats != null) {
                playlistStats.setLikeCount(playlistStats.getLikeCount() - 1);
                seriesPresenter.bindStats(playlistStats);
            }
            return false;
        }
    }

    /**
     * The server's answer is not applied, so the local state from syncLike stays on screen.
     */
    private void toggleLike() {
        if (syncLike()) {
            playlistService.like(seriesId).enqueue(new ResponseHelper<LikeResponse>() {
                @Override
                public void onSuccess(LikeResponse data) {

                }
            });
        } else {
            playlistService.unLike(seriesId).enqueue(new ResponseHelper<Void>() {
                @Override
                public void onSuccess(Void data) {

                }
            });
        }
    }

    /**
     * Mirror of syncLike for dislikes: e.g. liked with 11 likes and 2 dislikes gives a dislike, 10
     * and 3, and returns true; already disliked clears the state, takes one dislike off and
     * returns false.
     */
    private boolean syncDislike() {
        if (likeResponse == null) {
            //dislike directly
            likeResponse = new LikeResponse();
            likeResponse.setDislike(true);
            seriesPresenter.bindLikeState(likeResponse);
            if (playlistStats != null) {
                playlistStats.setDislikeCount(playlistStats.getDislikeCount() + 1);
                seriesPresenter.bindStats(playlistStats);
            }
            return true;
        } else if (!likeResponse.isDislike()) {
            //cancel like, dislike directly
            likeResponse.setDislike(true);
            seriesPresenter.bindLikeState(likeResponse);
            if (playlistStats != null) {
                playlistStats.setLikeCount(playlistStats.getLikeCount() - 1);
                playlistStats.setDislikeCount(playlistStats.getDislikeCount() + 1);
                seriesPresenter.bindStats(playlistStats);
            }
            return true;
        } else {
            //cancel dislike
            likeResponse = null;
            seriesPresenter.bindLikeState(null);
            if (playlistStats != null) {
                playlistStats.setDislikeCount(playlistStats.getDislikeCount() - 1);
                seriesPresenter.bindStats(playlistStats);
            }
            return false;
        }
    }

    /**
     * A successful dislike replaces the local state with the server's response; a successful
     * undislike clears it to null.
     */
    private void toggleDislike() {
        if (syncDislike()) {
            playlistService.dislike(seriesId).enqueue(new ResponseHelper<LikeResponse>() {
                @Override
                public void onSuccess(LikeResponse data) {
                    likeResponse = data;
                    seriesPresenter.bindLikeState(data);
                }
            });
        } else {
            playlistService.unDislike(seriesId).enqueue(new ResponseHelper<Void>() {
                @Override
                public void onSuccess(Void data) {
                    likeResponse = null;
                }
            });
        }
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    /**
     * Only the three fetch calls are cancelled; delete, like and dislike requests are not kept and
     * are left to finish.
     */
    @Override
    public void onDestroy() {
        if (playlistCall != null) playlistCall.cancel();
        if (statsCall != null) statsCall.cancel();
        if (likeResponseCall != null) likeResponseCall.cancel();
        super.onDestroy();
    }
}
