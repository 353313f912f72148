/*
 * Shows one radio podcast item. It loads the item's content, stats and like state from the radio
 * content service and hands each result to a presenter chosen by screen orientation, which builds
 * and binds the view. The presenter calls back into the fragment through a listener for reload,
 * like, dislike, delete and comment actions. The comment adapter reports added or deleted comments
 * so the fragment can adjust the comment count. The last loaded content, stats and like state are
 * kept in fields, so a rotation can build a new presenter, swap its view into the saved container
 * and rebind it without new requests.
 */
package com.mirolio.strom.mobile.app.crayonpedia.podcastRadio;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.AccountComment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.LikeResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.Stats;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.CommentService;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioContentService;
import com.mirolio.strom.mobile.app.crayonpedia.comment.adapter.BaseCommentAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.comment.adapter.PodcastRadioCommentAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.comment.model.ContentCommentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.podcast.PodcastFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.podcastRadio.presenter.BasePodcastRadioPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.podcastRadio.presenter.PodcastRadioPresenterLandscape;
import com.mirolio.strom.mobile.app.crayonpedia.podcastRadio.presenter.PodcastRadioPresenterPotrait;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PodcastRadioFragment extends BaseFragment {
    public RadioContentService radioContentService;
    public CommentService commentService;
    /**
     * Last stats received from the server, then changed locally by comment and like actions. It is
     * null until getStats succeeds, unless a comment event creates an empty one first.
     */
    public Stats podcastStats;
    /**
     * Acts as a three-way state: null means neither liked nor disliked, non-null with isDislike
     * false means liked, and non-null with isDislike true means disliked. syncLike and syncDislike
     * read and write this field under that rule.
     */
    public LikeResponse likeResponse;
    /**
     * Replaced on every orientation change, so callbacks read this field at call time and reach
     * the presenter that is currently shown.
     */
    BasePodcastRadioPresenter podcastPresenter;
    protected PodcastRadioCommentAdapter podcastRadioCommentAdapter;
    /**
     * The parent from onCreateView, kept so onConfigurationChanged can replace its children with
     * the new presenter's view.
     */
    private ViewGroup container;
    /**
     * Kept so onDestroy can cancel the request if it is still in flight.
     */
    private Call<RadioContent> radioContentCall;
    private Call<Comment> contentCommentCall;
    private Call<Stats> statsCall;
    /**
     * Stays empty when the fragment is created without arguments.
     */
    private String podcastId = "";
    private String podcastTitle = "";
    private RadioContent podcast;

    /**
     * Handed to each presenter. View actions come back through it to the fragment's private
     * methods, and getCommentAdapter returns the adapter created in onCreate.
     */
    private PodcastFragmentListener podcastFragmentListener = new PodcastFragmentListener() {
        @Override
        public BaseActivity getBaseActivity() {
            return PodcastRadioFragment.this.getBaseActivity();
        }

        @Override
        public BaseCommentAdapter getCommentAdapter() {
            return podcastRadioCommentAdapter;
        }

        @Override
        public void deletePodcast() {
            PodcastRadioFragment.this.deletePodcast();
        }

        @Override
        public void toggleDislike() {
            PodcastRadioFragment.this.toggleDislike();
        }

        @Override
        public void toggleLike() {
            PodcastRadioFragment.this.toggleLike();
        }

        @Override
        public void sendComment() {
            PodcastRadioFragment.this.sendComment();
        }

        @Override
        public void getData() {
            PodcastRadioFragment.this.getData();
        }
    };


    /**
     * Keeps the shown comment count in step with the adapter. Each add or delete changes
     * podcastStats by one and rebinds it.
     */
    private BaseCommentAdapter.CommentFragmentListener commentAdapterListener = new BaseCommentAdapter.CommentFragmentListener() {
        @Override
        public void onCommentDeleted() {
            // A comment event can arrive before getStats succeeds, so a fresh Stats is made for
            // the change to apply to. A later getStats success replaces it.
            if (podcastStats == null) {
                podcastStats = new Stats();
            }
            // For example, 5 comments become 4, and the presenter is rebound so the count updates
            // at once without a stats request.
            podcastStats.setCommentCount(podcastStats.getCommentCount() - 1);
            podcastPresenter.bindStats(podcastStats);
        }

        @Override
        public void onCommentAdded() {
            if (podcastStats == null) {
                podcastStats = new Stats();
            }
            podcastStats.setCommentCount(podcastStats.getCommentCount() + 1);
            podcastPresenter.bindStats(podcastStats);
        }

        @Override
        public void onCommentsLoaded(int totalCount) {

        }

        @Override
        public void scrollTo(int position) {
            podcastPresenter.scrollTo(position);
        }

        @Override
        public BaseActivity getBaseActivity() {
            return PodcastRadioFragment.this.getBaseActivity();
        }
    };

    /**
     * The keys written here must match the ones onCreate reads back.
     */
    public static PodcastRadioFragment newInstance(String podcastId, String podcastTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("podcastId", podcastId);
        bundle.putString("podcastTitle", podcastTitle);
        PodcastRadioFragment fragment = new PodcastRadioFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_album_title);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int id) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            podcastId = getArguments().getString("podcastId", "");
            podcastTitle = getArguments().getString("podcastTitle", "");
        }
        // The adapter is built with podcastId, so it must come after the arguments are read.
        podcastRadioCommentAdapter = new PodcastRadioCommentAdapter(getContext(), podcastId, commentAdapterListener);
        radioContentService = ServiceGenerator.createServiceWithAuth(RadioContentService.class, getContext());
        commentService = ServiceGenerator.createServiceWithAuth(CommentService.class, getContext());

        // The same orientation test is repeated in onConfigurationChanged with the new
        // configuration, so both paths choose the presenter the same way.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            podcastPresenter = new PodcastRadioPresenterPotrait(podcastTitle, podcastFragmentListener);
        } else {
            podcastPresenter = new PodcastRadioPresenterLandscape(podcastTitle, podcastFragmentListener);
        }
    }

    @Override
    public boolean isToolbarRequired() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved here because onConfigurationChanged adds and removes children of this parent
        // itself.
        this.container = container;
        return podcastPresenter.getView(inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen fetches the content, stats and like
        // state again.
        getData();
        getStats();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On Android this runs only when the hosting activity handles the change itself instead of
        // being recreated. That is why the view is rebuilt by hand here.
        super.onConfigurationChanged(newConfig);
        if (getView() == null) {
            return;
        }
        // The typed draft is read from the old presenter before it is replaced, so the text
        // survives the rotation.
        String comment = podcastPresenter.getComment();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            podcastPresenter = new PodcastRadioPresenterPotrait(podcastTitle, podcastFragmentListener);
        } else {
            podcastPresenter = new PodcastRadioPresenterLandscape(podcastTitle, podcastFragmentListener);
        }
        // With no saved container, the new presenter is kept but no view is attached.
        if (container == null) {
            return;
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.addView(podcastPresenter.getView(LayoutInflater.from(container.getContext()), container));
        podcastPresenter.setComment(comment);

        // A non-empty draft means the user was typing, so focus goes back to the comment field.
        if (!comment.equals("")) {
            podcastPresenter.focusOnComment();
        }

        // Only cached results are rebound here. Each field is bound only when a previous request
        // has filled it.
        if (podcast != null) {
            podcastPresenter.bindData(podcast);
        }

        if (podcastStats != null) {
            podcastPresenter.bindStats(podcastStats);
        }

        if (likeResponse != null) {
            podcastPresenter.bindLikeState(likeResponse);
        }
    }

    @Override
    public int getStatusBarColor() {
        if (getContext() == null) {
            // Black is the fallback when the fragment is not attached to a context.
            return Color.BLACK;
        }
        return ContextCompat.getColor(getContext(), R.color.transparent);
    }


    public void getData() {
        // The result is stored in podcast so a later rotation can rebind it. Errors show a
        // snackbar only while an activity is attached.
        radioContentCall = radioContentService.getRadioContentById(podcastId);
        radioContentCall.enqueue(new ResponseHelper<RadioContent>() {
            @Override
            public void onSuccess(RadioContent podcastAlbum) {
                podcast = podcastAlbum;
                podcastPresenter.bindData(podcast);
            }

            @Override
            public void onError(String errorMessage) {
                if (getBaseActivity() != null) {
                    getBaseActivity().showSnackBar(getBaseActivity().getContext().getString(R.string.failed_connect_server));
                }
            }
        });
    }

    public void getStats() {
        // Only onSuccess is overridden here. On success the stats are stored for the comment and
        // like adjustments and for rotation rebinding.
        statsCall = radioContentService.getStats(podcastId);
        statsCall.enqueue(new ResponseHelper<Stats>() {
            @Override
            public void onSuccess(Stats stats) {
                podcastStats = stats;
                podcastPresenter.bindStats(podcastStats);
            }
        });
        // This call is not stored in a field. An error clears the like state, so the view shows
        // neither liked nor disliked.
        radioContentService.checkLike(podcastId).enqueue(new ResponseHelper<LikeResponse>() {
            @Override
            public void onSuccess(LikeResponse likeResponseSource) {
                likeResponse = likeResponseSource;
                podcastPresenter.bindLikeState(likeResponse);
            }

            @Override
            public void onError(String errorMessage) {
                likeResponse = null;
                podcastPresenter.bindLikeState(likeResponse);
            }
        });
    }

    /**
     * @return return true if current state is liked.
     * otherwise return false.
     * sync like status and ui
     */
    private boolean syncLike() {
        // Not rated becomes liked: a new LikeResponse with dislike false is created and the like
        // count rises by one.
        if (likeResponse == null) {
            likeResponse = new LikeResponse();
            likeResponse.setDislike(false);
            podcastPresenter.bindLikeState(likeResponse);
            if (podcastStats != null) {
                podcastStats.setLikeCount(podcastStats.getLikeCount() + 1);
                podcastPresenter.bindStats(podcastStats);
            }
            return true;
        }

        // Disliked switches to liked, so both counts move. For example, 3 likes and 2 dislikes
        // become 4 and 1.
        if (likeResponse.isDislike()) {
            likeResponse.setDislike(false);
            podcastPresenter.bindLikeState(likeResponse);
            if (podcastStats != null) {
                podcastStats.setLikeCount(podcastStats.getLikeCount() + 1);
                podcastStats.setDislikeCount(podcastStats.getDislikeCount() - 1);
                podcastPresenter.bindStats(podcastStats);
            }
            return true;
        }

        // Already liked: the like is removed, the state becomes null and the like count drops by
        // one. The false return tells toggleLike to send an unlike.
        likeResponse = null;
        podcastPresenter.bindLikeState(likeResponse);
        if (podcastStats != null) {
            podcastStats.setLikeCount(podcastStats.getLikeCount() - 1);
            podcastPresenter.bindStats(podcastStats);
        }
        return false;
    }

    /**
     * The view is updated before the request is sent. Both server responses are ignored, so the
     * local state stays as syncLike left it.
     */
    private void toggleLike() {
        if (syncLike()) {
            radioContentService.like(podcastId).enqueue(new ResponseHelper<LikeResponse>() {
                @Override
                public void onSuccess(LikeResponse ignored) {
                }
            });
        } else {
            radioContentService.unLike(podcastId).enqueue(new ResponseHelper<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }
            });
        }
    }

    /**
     * @return return true if current state is disliked.
     * otherwise return false.
     * sync dislike of like status and ui
     */
    private boolean syncDislike() {
        // Not rated becomes disliked, and the dislike count rises by one.
        if (likeResponse == null) {
            likeResponse = new LikeResponse();
            likeResponse.setDislike(true);
            podcastPresenter.bindLikeState(likeResponse);
            if (podcastStats != null) {
                podcastStats.setDislikeCount(podcastStats.getDislikeCount() + 1);
                podcastPresenter.bindStats(podcastStats);
            }
            return true;
        }

        // Liked switches to disliked. For example, 4 likes and 1 dislike become 3 and 2.
        if (!likeResponse.isDislike()) {
            likeResponse.setDislike(true);
            podcastPresenter.bindLikeState(likeResponse);
            if (podcastStats != null) {
                podcastStats.setLikeCount(podcastStats.getLikeCount() - 1);
                podcastStats.setDislikeCount(podcastStats.getDislikeCount() + 1);
                podcastPresenter.bindStats(podcastStats);
            }
            return true;
        } else {
            // Already disliked: the state is cleared and the dislike count drops by one. The false
            // return leads toggleDislike to send an undislike.
            likeResponse = null;
            podcastPresenter.bindLikeState(likeResponse);
            if (podcastStats != null) {
                podcastStats.setDislikeCount(podcastStats.getDislikeCount() - 1);
                podcastPresenter.bindStats(podcastStats);
            }
            return false;
        }
    }

    /**
     * Unlike toggleLike, a successful dislike replaces the local state with the server's answer.
     */
    private void toggleDislike() {
        if (syncDislike()) {
            radioContentService.dislike(podcastId).enqueue(new ResponseHelper<LikeResponse>() {
                @Override
                public void onSuccess(LikeResponse likeResponseSource) {
                    // Only the like state is replaced. The counts keep the values syncDislike set
                    // locally.
                    likeResponse = likeResponseSource;
                    podcastPresenter.bindLikeState(likeResponse);
                }
            });
        } else {
            radioContentService.unDislike(podcastId).enqueue(new ResponseHelper<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // syncDislike has already set this to null. No rebind follows, so the view
                    // keeps the state it already shows.
                    likeResponse = null;
                }
            });
        }
    }

    /**
     * On success the screen is left with a back press, since the content no longer exists.
     */
    private void deletePodcast() {
        radioContentService.delete(podcastId).enqueue(new ResponseHelper<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // If the fragment is detached when the answer arrives, no message is shown and no
                // back navigation happens.
                if (getBaseActivity() == null) return;
                getBaseActivity().showSnackBar(podcastTitle + " Deleted.");
                getBaseActivity().onBackPressed();
            }

            @Override
            public void onError(String errorMessage) {
                if (getBaseActivity() == null) return;
                getBaseActivity().showSnackBar(podcastTitle + " failed to deleted.");
            }
        });
    }


    private void sendComment() {
        // Without a context the guest check cannot run, so nothing is sent.
        if (getContext() == null) {
            return;
        }
        // Guests are sent to login instead of posting. The draft stays in the presenter.
        if (AuthenticationUtils.isGuest(getContext())) {
            AuthenticationUtils.goLogin(getBaseActivity().getActivity());
            return;
        }

        getBaseActivity().hideKeyBoard();
        String message = podcastPresenter.getComment();

        // Only an empty string or exactly one space is rejected. Two spaces, for example, pass
        // this check and are sent.
        if (message.isEmpty() || message.equals(" ")) {
            getBaseActivity().showSnackBar("Please enter your comment first.");
            return;
        }
        // The loading indicator is turned off again in both the response and the failure
        // callbacks.
        podcastPresenter.showSendLoading(true);
        ContentCommentRequest commentRequest = new ContentCommentRequest();
        commentRequest.setMessage(message);
        contentCommentCall = commentService.postRadioContentComment(podcastId, commentRequest);
        contentCommentCall.enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The returned comment gets an AccountComment copied from the current account,
                    // so the adapter can show the author. It is then inserted at the top, the
                    // input is cleared and the count rises through onCommentAdded.
                    Account account = AuthenticationUtils.getCurrentAccount();
                    AccountComment comperessedAccount = new AccountComment();
                    comperessedAccount.setFirstName(account.getFirstName());
                    comperessedAccount.setLastName(account.getLastName());
                    comperessedAccount.setId(account.getId());
                    comperessedAccount.setUsername(account.getUsername());
                    comperessedAccount.setImages(account.getImages());
                    comperessedAccount.setProfilePicture(account.getProfilePicture());
                    Comment addedComment = response.body();
                    addedComment.setAccount(comperessedAccount);
                    podcastRadioCommentAdapter.add(addedComment, 0);
                    podcastPresenter.clearComment();
                    commentAdapterListener.onCommentAdded();
                } else {
                    // Reached for any non-2xx status or an empty body, since Retrofit delivers
                    // both to onResponse rather than onFailure.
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

    @Override
    public void onDestroy() {
        // Cancels the stored requests and releases the adapter before the fragment is torn down.
        // Each call is checked for null because it exists only once its request has been started.
        if (radioContentCall != null) {
            radioContentCall.cancel();
        }
        if (podcastRadioCommentAdapter != null) {
            podcastRadioCommentAdapter.onDestroy();
        }

        if (contentCommentCall != null) {
            contentCommentCall.cancel();
        }
        if (statsCall != null) {
            statsCall.cancel();
        }
        super.onDestroy();
    }
}
