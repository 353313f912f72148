/*
 * Shows one podcast upload: it fetches the upload, its stats and the viewer's like state through
 * authenticated service calls, and lets the user like, dislike, delete and comment. Layout is
 * handed to a portrait or landscape presenter chosen by the current orientation, and the presenter
 * calls back into the fragment's private actions through a listener object. The loaded podcast,
 * stats and like state are cached in fields so that a presenter rebuilt after rotation can be
 * re-bound without fetching again. Like and dislike taps change local state and counts first and
 * only then send the request, while the comment adapter's add and delete callbacks adjust the
 * cached comment count.
 */
package com.mirolio.strom.mobile.app.crayonpedia.podcast;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.AccountComment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.LikeResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.Stats;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.CommentService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.UploadService;
import com.mirolio.strom.mobile.app.crayonpedia.comment.adapter.BaseCommentAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.comment.adapter.PodcastCommentAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.comment.model.ContentCommentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.podcast.presenter.BasePodcastPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.podcast.presenter.PodcastPresenterLandscape;
import com.mirolio.strom.mobile.app.crayonpedia.podcast.presenter.PodcastPresenterPotrait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PodcastFragment extends BaseFragment {

    /**
     * Both default to empty, so the adapter, presenter and service calls still get non-null values
     * when the fragment has no arguments.
     */
    private String podcastId = "";
    private String podcastTitle = "";

    public UploadService uploadService;

    /**
     * Last upload that loaded successfully; it stays null until getData succeeds and is checked
     * before re-binding after rotation.
     */
    private Upload podcast;
    /**
     * Cached counts that like, dislike and comment actions change locally, so the presenter shows
     * the new numbers at once; the next getStats overwrites them with server values.
     */
    public Stats podcastStats;
    /**
     * Viewer's reaction in three states: null means neither liked nor disliked, otherwise
     * isDislike tells whether it is a dislike or a like. syncLike and syncDislike depend on this
     * encoding.
     */
    public LikeResponse likeResponse;

    public CommentService commentService;

    protected PodcastCommentAdapter podcastCommentAdapter;

    /**
     * Replaced on each orientation change, and callbacks read this field when they run, so a
     * response that arrives later binds to whichever presenter is current.
     */
    BasePodcastPresenter podcastPresenter;
    /**
     * Stored calls are kept so onDestroy can cancel them if they are still in flight.
     */
    private Call<Upload> uploadCall;
    private Call<Comment> contentCommentCall;
    private Call<Stats> statsCall;

    /**
     * Parent received in onCreateView, reused by onConfigurationChanged to swap in the new
     * presenter's view.
     */
    private ViewGroup container;

    /**
     * Handed to the presenters; each method forwards to the fragment, so presenters can trigger
     * actions that stay private here.
     */
    private PodcastFragmentListener podcastFragmentListener = new PodcastFragmentListener() {
        @Override
        public BaseActivity getBaseActivity() {
            return PodcastFragment.this.getBaseActivity();
        }

        @Override
        public BaseCommentAdapter getCommentAdapter() {
            return podcastCommentAdapter;
        }

        @Override
        public void deletePodcast() {
            PodcastFragment.this.deletePodcast();
        }

        @Override
        public void toggleDislike() {
            PodcastFragment.this.toggleDislike();
        }

        @Override
        public void toggleLike() {
            PodcastFragment.this.toggleLike();
        }

        @Override
        public void sendComment() {
            PodcastFragment.this.sendComment();
        }

        @Override
        public void getData() {
            PodcastFragment.this.getData();
        }
    };

    /**
     * Adapter callbacks that keep the displayed comment count in step with comments added or
     * removed locally.
     */
    private BaseCommentAdapter.CommentFragmentListener commentAdapterListener = new BaseCommentAdapter.CommentFragmentListener() {
        @Override
        public void onCommentDeleted() {
            // Stats may not have arrived yet; an empty instance is created so the count can still
            // be adjusted and shown.
            if (podcastStats == null) podcastStats = new Stats();
            podcastStats.setCommentCount(podcastStats.getCommentCount() - 1);
            podcastPresenter.bindStats(podcastStats);
        }

        @Override
        public void onCommentAdded() {
            if (podcastStats == null) podcastStats = new Stats();
            podcastStats.setCommentCount(podcastStats.getCommentCount() + 1);
            podcastPresenter.bindStats(podcastStats);
        }

        @Override
        public void onCommentsLoaded(int commentCount) {

        }

        @Override
        public void scrollTo(int position) {
            // Scrolling is owned by the presenter's view, so the adapter's request is passed
            // straight through.
            podcastPresenter.scrollTo(position);
        }

        @Override
        public BaseActivity getBaseActivity() {
            return PodcastFragment.this.getBaseActivity();
        }
    };

    /**
     * Id and title go into the arguments bundle, which Android keeps across fragment recreation;
     * onCreate reads them back under the same keys.
     */
    public static PodcastFragment newInstance(String podcastId, String podcastTitle) {

        Bundle bundle = new Bundle();
        bundle.putString("podcastId", podcastId);
        bundle.putString("podcastTitle", podcastTitle);

        PodcastFragment podcastFragment = new PodcastFragment();
        podcastFragment.setArguments(bundle);

        return podcastFragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_album_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            podcastId = getArguments().getString("podcastId", "");
            podcastTitle = getArguments().getString("podcastTitle", "");
        }

        // Built after the arguments are read because the adapter needs the podcast id.
        podcastCommentAdapter = new PodcastCommentAdapter(getContext(), podcastId, commentAdapterListener);

        uploadService = ServiceGenerator.createServiceWithAuth(UploadService.class, getContext());
        commentService = ServiceGenerator.createServiceWithAuth(CommentService.class, getContext());

        // Orientation at creation decides the presenter; onConfigurationChanged makes the same
        // choice again whenever the orientation changes while the fragment lives.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            podcastPresenter = new PodcastPresenterPotrait(
                    podcastTitle,
                    podcastFragmentListener
            );
        } else {
            podcastPresenter = new PodcastPresenterLandscape(
                    podcastTitle,
                    podcastFragmentListener
            );
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Remembered so a later rotation can replace the presenter's view inside the same parent.
        this.container = container;
        return podcastPresenter.getView(inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so coming back to the fragment reloads the
        // upload, stats and like state.
        getData();
        getStats();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without a view there is nothing on screen to rebuild, so the presenter is left as it is.
        if (getView() == null) {
            return;
        }

        // The draft is read from the old presenter before it is replaced, because the new one
        // starts with an empty comment field.
        String oldComment = podcastPresenter.getComment();

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            podcastPresenter = new PodcastPresenterPotrait(
                    podcastTitle,
                    podcastFragmentListener
            );
        } else {
            podcastPresenter = new PodcastPresenterLandscape(
                    podcastTitle,
                    podcastFragmentListener
            );
        }

        // With no stored parent the presenter is already swapped but its view cannot be attached,
        // so nothing more is restored.
        if (container == null) {
            return;
        }

        // The old presenter's view is removed before the new one is added, so only one layout
        // shows.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        container.addView(podcastPresenter.getView(LayoutInflater.from(container.getContext()), container));

        podcastPresenter.setComment(oldComment);

        // Focus moves to the comment field only when there was draft text, e.g. "Nice" keeps focus
        // while an empty draft does not.
        if (!oldComment.equals("")) {
            podcastPresenter.focusOnComment();
        }

        // Each cached value is re-bound only if it has loaded; values still in flight bind to the
        // new presenter when their callbacks run.
        if (podcast != null) podcastPresenter.bindData(podcast);
        if (podcastStats != null) podcastPresenter.bindStats(podcastStats);
        if (likeResponse != null) podcastPresenter.bindLikeState(likeResponse);
    }

    @Override
    public boolean isToolbarRequired() {
        return false;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int position) {

    }

    @Override
    public int getStatusBarColor() {
        // A colour resource cannot be resolved without a context, so black is returned instead.
        if(getContext() == null){
            return Color.BLACK;
        }

        return ContextCompat.getColor(getContext(), R.color.transparent);
    }

    /**
     * Stores the call for cancellation; a successful reply with a body is cached and bound, and
     * anything else shows a connection error.
     */
    public void getData() {
        uploadCall = uploadService.getuploadById(podcastId);

        uploadCall.enqueue(new Callback<Upload>() {
            @Override
            public void onResponse(Call<Upload> call, Response<Upload> response) {
                if (response.isSuccessful() && response.body() != null) {
                    podcast = response.body();
                    podcastPresenter.bindData(podcast);
                } else {
                    getBaseActivity().showSnackBar(getBaseActivity().getContext().getString(R.string.failed_connect_server));
                }
            }

            @Override
            public void onFailure(Call<Upload> call, Throwable t) {
                // The fragment may have been detached by the time the request fails, so the
                // activity is checked before showing the message.
                if(getBaseActivity() != null){
                    getBaseActivity().showSnackBar(getBaseActivity().getContext().getString(R.string.failed_connect_server));
                }
            }
        });
    }

    /**
     * Starts two independent requests, stats and like state, which can complete in either order
     * since each binds only its own part.
     */
    public void getStats() {
        statsCall = uploadService.getStats(podcastId);
        statsCall.enqueue(new ResponseHelper<Stats>() {
            @Override
            public void onSuccess(Stats stats) {
                podcastStats = stats;
                podcastPresenter.bindStats(podcastStats);
            }
        });

        uploadService.checkLike(podcastId).enqueue(new ResponseHelper<LikeResponse>() {
            @Override
            public void onSuccess(LikeResponse likeResponse) {
                PodcastFragment.this.likeResponse = likeResponse;
                podcastPresenter.bindLikeState(PodcastFragment.this.likeResponse);
            }

            // On error the like state is reset to none, so the presenter shows neither like nor
            // dislike.
            @Override
            public void onError(@NonNull String toString) {
                PodcastFragment.this.likeResponse = null;
                podcastPresenter.bindLikeState(PodcastFragment.this.likeResponse);
            }
        });
    }

    /**
     * Applies a like tap locally and returns true when a like request should follow, false for an
     * unlike. With 10 likes and 4 dislikes: no reaction becomes a like with 11 likes; a dislike
     * becomes a like with 11 likes and 3 dislikes; an existing like is removed, leaving 9 likes,
     * and returns false.
     */
    private boolean syncLike() {
        if (likeResponse == null) {
            // like change to 1
            likeResponse = new LikeResponse();
            likeResponse.setDislike(false);

            podcastPresenter.bindLikeState(likeResponse);

            // Counts are only adjusted when stats have loaded; the like state is bound either way.
            if (podcastStats != null) {
                podcastStats.setLikeCount(podcastStats.getLikeCount() + 1);
                podcastPresenter.bindStats(podcastStats);
            }

            return true;
        }

        if (likeResponse.isDislike()) {
            // dislike change to like
            likeResponse.setDislike(false);

            podcastPresenter.bindLikeState(likeResponse);

            if (podcastStats != null) {
                podcastStats.setLikeCount(podcastStats.getLikeCount() + 1);
                podcastStats.setDislikeCount(podcastStats.getDislikeCount() - 1);
                podcastPresenter.bindStats(podcastStats);
            }

            return true;
        }

        // like change to unlike
        likeResponse = null;

        podcastPresenter.bindLikeState(null);

        if (podcastStats != null) {
            podcastStats.setLikeCount(podcastStats.getLikeCount() - 1);
            podcastPresenter.bindStats(podcastStats);
        }

        return false;
    }

    /**
     * Local state and counts change first through syncLike, then the matching request is sent;
     * neither reply changes local state.
     */
    private void toggleLike() {
        if (syncLike())
            uploadService.like(podcastId).enqueue(new ResponseHelper<LikeResponse>() {
                @Override
                public void onSuccess(LikeResponse likeResponse) {
                }
            });
        else
            uploadService.unLike(podcastId).enqueue(new ResponseHelper<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }
            });
    }

    /**
     * Mirror of syncLike for dislike taps. With 10 likes and 4 dislikes: no reaction becomes a
     * dislike with 5 dislikes; a like becomes a dislike with 9 likes and 5 dislikes; an existing
     * dislike is removed, leaving 3 dislikes, and returns false.
     */
    private boolean syncDislike() {
        if (likeResponse == null) {
            // dislike change to 1
            likeResponse = new LikeResponse();
            likeResponse.setDislike(true);

            podcastPresenter.bindLikeState(likeResponse);

            if (podcastStats != null) {
                podcastStats.setDislikeCount(podcastStats.getDislikeCount() + 1);
                podcastPresenter.bindStats(podcastStats);
            }

            return true;
        }

        if (!likeResponse.isDislike()) {
            // like change to dislike
            likeResponse.setDislike(true);

            podcastPresenter.bindLikeState(likeResponse);

            if (podcastStats != null) {
                podcastStats.setLikeCount(podcastStats.getLikeCount() - 1);
                podcastStats.setDislikeCount(podcastStats.getDislikeCount() + 1);
                podcastPresenter.bindStats(podcastStats);
            }

            return true;
        }

        // dislike change to unlike
        likeResponse = null;

        podcastPresenter.bindLikeState(likeResponse);

        if (podcastStats != null) {
            podcastStats.setDislikeCount(podcastStats.getDislikeCount() - 1);
            podcastPresenter.bindStats(podcastStats);
        }

        return false;
    }

    /**
     * After the local change, a successful dislike reply replaces the local like state with the
     * server's, and a successful undislike sets it to none again.
     */
    private void toggleDislike() {
        if (syncDislike())
            uploadService.dislike(podcastId).enqueue(new ResponseHelper<LikeResponse>() {
                @Override
                public void onSuccess(LikeResponse likeResponse) {
                    PodcastFragment.this.likeResponse = likeResponse;
                    podcastPresenter.bindLikeState(PodcastFragment.this.likeResponse);
                }
            });
        else
            uploadService.unDislike(podcastId).enqueue(new ResponseHelper<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    likeResponse = null;
                }
            });

    }

    /**
     * On success the user is told and sent back; the activity is checked first because the reply
     * can arrive after the fragment detaches.
     */
    private void deletePodcast() {
        uploadService.delete(podcastId).enqueue(new ResponseHelper<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (getBaseActivity() == null) return;
                getBaseActivity().showSnackBar(podcastTitle + " Deleted.");
                getBaseActivity().onBackPressed();
            }

            @Override
            public void onError(@NonNull String toString) {
                if (getBaseActivity() == null) return;
                getBaseActivity().showSnackBar(podcastTitle + " failed to deleted.");
            }
        });
    }

    /**
     * Guests are sent to login instead of posting; the keyboard is hidden before validation, so it
     * closes even when the comment is rejected.
     */
    private void sendComment() {
        if (getContext() == null) {
            return;
        }

        if (AuthenticationUtils.isGuest(getContext())) {
            AuthenticationUtils.goLogin(getBaseActivity().getActivity());
            return;
        }

        getBaseActivity().hideKeyBoard();

        String commentString = podcastPresenter.getComment();
        // Only the empty string and a single space are rejected here.
        if (commentString.isEmpty() || commentString.equals(" ")) {
            getBaseActivity().showSnackBar("Please enter your comment first.");
            return;
        }

        // The loading indicator is cleared in both callbacks, so every finished request ends it.
        podcastPresenter.showSendLoading(true);

        ContentCommentRequest contentCommentRequest = new ContentCommentRequest();
        contentCommentRequest.setMessage(commentString);

        contentCommentCall = commentService.postUploadComment(podcastId, contentCommentRequest);
        contentCommentCall.enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Success posting comments
                    Account account = AuthenticationUtils.getCurrentAccount();
                    AccountComment myAccount = new AccountComment();
                    myAccount.setFirstName(account.getFirstName());
                    myAccount.setLastName(account.getLastName());
                    myAccount.setId(account.getId());
                    myAccount.setUsername(account.getUsername());
                    myAccount.setImages(account.getImages());
                    myAccount.setProfilePicture(account.getProfilePicture());

                    Comment newComment = response.body();
                    newComment.setAccount(myAccount);
                    podcastCommentAdapter.add(newComment, 0);

                    podcastPresenter.clearComment();

                    // Reuses the adapter callback path, so the comment count rises by one exactly
                    // as for other additions.
                    commentAdapterListener.onCommentAdded();
                } else {
                    // None success
                    getBaseActivity().showSnackBar("Failed send comment.");
                }

                podcastPresenter.showSendLoading(false);
            }

            @Override
            public void onFailure(Call<Comment> call, Throwable t) {
                getBaseActivity().showSnackBar("Failed send comment.");
                podcastPresenter.showSendLoading(false);
            }
        });
    }

    /**
     * Stored requests are cancelled and the adapter released before the superclass tears down the
     * fragment.
     */
    @Override
    public void onDestroy() {
        if (uploadCall != null) uploadCall.cancel();

        if (podcastCommentAdapter != null) podcastCommentAdapter.onDestroy();

        if (contentCommentCall != null) contentCommentCall.cancel();

        if (statsCall != null) statsCall.cancel();

        super.onDestroy();
    }

}
