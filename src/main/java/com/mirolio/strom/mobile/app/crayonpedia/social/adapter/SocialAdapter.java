/*
 * Fills a vertical RecyclerView with social feed posts from FeedService: the general feed, or one
 * user's timeline when a user id is given. The constructor starts the first load. bindRecyclerView
 * then attaches a layout manager and an endless scroll listener, whose onLoadMore fetches the page
 * after the last item shown. Row holders call back into the adapter to play, like, share, open
 * profiles or open the option dialog, and the dialog calls back to remove or re-fetch a row.
 * Through SocialCommentListener, other screens push new like and comment counts into a row.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.DateUtils;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.ChatModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.LikeDeleted;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.LikePosted;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FeedService;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.ActionDialog;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.DialogActionManager;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;
import com.mirolio.strom.mobile.app.crayonpedia.social.SocialEndlessScrollListener;
import com.mirolio.strom.mobile.app.crayonpedia.social.SocialFragment;
import com.mirolio.strom.mobile.app.crayonpedia.social.holder.BaseSocialHolder;
import com.mirolio.strom.mobile.app.crayonpedia.social.holder.SocialHolder;
import com.mirolio.strom.mobile.app.crayonpedia.social.holder.SocialVideoHolder;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance acts as adapter, holder callback, comment callback and dialog callback, so every
 * callback works on the same Feed list kept by ListAdapter.
 */
public class SocialAdapter extends ListAdapter<Feed, BaseSocialHolder> implements SocialListener, SocialCommentListener, DialogActionManager.ClickOnDialog {


    /**
     * View types from getItemViewType: VIEW_VIDEO builds a SocialVideoHolder and anything else
     * builds a SocialHolder.
     */
    private static final int VIEW_OTHER = 1;
    private static final int VIEW_VIDEO = 2;

    /**
     * Load modes: MODE_FEED pulls the general feed and MODE_TIMELINE pulls the feeds of userId.
     */
    public static final int MODE_FEED = 0;
    public static final int MODE_TIMELINE = 1;


    /**
     * Created only in bindRecyclerView, so it stays null until the adapter is bound, and refresh()
     * depends on it.
     */
    private SocialEndlessScrollListener socialEndlessScrollListener;
    private SocialFragment.SocialFragmentListener socialFragmentListener;
    private FeedService feedService;
    /**
     * Null in feed mode; in timeline mode it is the user whose feeds are requested.
     */
    private String userId;

    /**
     * Set once in the constructor from whether userId is null and not reassigned anywhere else.
     */
    private int MODE;

    /**
     * Gives a feed-mode adapter by passing a null user id.
     */
    public SocialAdapter(Context context, SocialFragment.SocialFragmentListener socialFragmentListener) {
        this(context, socialFragmentListener, null);
    }

    /**
     * Chooses the mode, creates the authenticated FeedService and starts the first load at once,
     * before any RecyclerView is bound.
     */
    public SocialAdapter(Context context, SocialFragment.SocialFragmentListener socialFragmentListener, String userId) {
        this.userId = userId;
        this.MODE = userId == null ? MODE_FEED : MODE_TIMELINE;
        this.socialFragmentListener = socialFragmentListener;
        this.feedService = ServiceGenerator.createServiceWithAuth(FeedService.class, context);
        loadData(true);
    }


    //bind to recyclerView
    public void bindRecyclerView(Context context, RecyclerView recyclerView) {

        // The layout manager is handed to the scroll listener, so it has to exist before
        // initEndlessScrollListener runs.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        initEndlessScrollListener(linearLayoutManager);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(SocialAdapter.this);
        // Scroll events reach the endless listener, whose onLoadMore calls loadData() to fetch the
        // next page.
        recyclerView.addOnScrollListener(socialEndlessScrollListener);
    }

    /**
     * Builds the holder that getItemViewType chose; both kinds get this adapter for their
     * callbacks.
     */
    @Override
    public BaseSocialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_VIDEO) {
            return new SocialVideoHolder(parent, SocialAdapter.this);
        } else {
            return new SocialHolder(parent, SocialAdapter.this);
        }

    }

    @Override
    public int getItemViewType(final int position) {

        // A row is VIEW_VIDEO when its content type equals the string
        // ModelContract.getSearchString(23) returns; every other content type shares VIEW_OTHER.
        if (get(position).getContentType().equals(ModelContract.getSearchString(23))) {
            return VIEW_VIDEO;
        } else {
            return VIEW_OTHER;
        }
    }

    @Override
    public void onBindViewHolder(BaseSocialHolder holder, int position) {
        holder.bindView(get(position), position);
    }

    /**
     * The context is read from the listener's BaseActivity on each call instead of being stored.
     */
    private Context getContext() {
        return socialFragmentListener.getBaseActivity().getContext();
    }

    /**
     * Resets the scroll listener's paging state and then reloads from the first page; call it only
     * after bindRecyclerView, because the listener is created there.
     */
    public void refresh() {
        socialEndlessScrollListener.resetState();
        loadData(true);
    }


    /**
     * Used by the scroll listener to add the next page.
     */
    private void loadData() {
        loadData(false);
    }

    /**
     * Paging is by time. After the first load, the request carries the createdAt of the last row,
     * as an ISO 8601 string, as its cursor. Example: with 20 rows loaded, item 19's createdAt is
     * sent. A refresh, or an empty list, requests the first page instead.
     */
    private void loadData(final boolean isRefresh) {

        Call<List<Feed>> feedResponseCall;

        // Both modes make the same first-page or next-page choice and differ only in whether
        // userId is sent.
        if (MODE == MODE_FEED) {
            if (getItemCount() < 1 || isRefresh) {
                feedResponseCall = feedService.getFeeds();
            } else {
                Feed aFeed = get(getItemCount() - 1);
                feedResponseCall = feedService.getFeeds(DateUtils.dateToStringISO8601(aFeed.getCreatedAt()));
            }
        } else {
            if (getItemCount() < 1 || isRefresh) {
                feedResponseCall = feedService.getUserFeeds(userId);
            } else {
                Feed aFeed = get(getItemCount() - 1);
                feedResponseCall = feedService.getUserFeeds(userId, DateUtils.dateToStringISO8601(aFeed.getCreatedAt()));
            }
        }
        feedResponseCall.enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                // An unsuccessful response or a null body leaves the list as it is, so a refresh
                // that fails keeps the old rows.
                if (response.isSuccessful() && response.body() != null) {
                    if (isRefresh) {
                        // The list is cleared here, after a successful reply, not before the
                        // request, so it does not go blank while a refresh is running.
                        clearAll();
                    }
                    add(response.body());
                }
                // Reached on both success and failure, so the listener hears that the request has
                // ended either way.
                socialFragmentListener.onDataLoaded();
            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {
                socialFragmentListener.onDataLoaded();
            }
        });

    }


    /**
     * The anonymous subclass ties the scroll listener to this adapter; page and totalItemsCount
     * are ignored because the cursor comes from the last row.
     */
    private void initEndlessScrollListener(final LinearLayoutManager layoutManager) {
        socialEndlessScrollListener = new SocialEndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                SocialAdapter.this.loadData();
            }

        };
    }

    /**
     * Clears any attached feed and marks the playable as started from "Feed", with fragmentTag as
     * its source id, before passing it to the activity's Play.
     */
    @Override
    public void play(PlayableModel playable, String fragmentTag) {

        playable.setFeed(null);
        playable.setSourceContentId(fragmentTag);
        playable.setSourceContentType("Feed");

        socialFragmentListener.getBaseActivity().Play(playable);

    }

    /**
     * Each listed category runs the same steps on its own embedded entity. It sets the feed id and
     * type "Feed" as the source, attaches the Feed itself only when its owner is the logged-in
     * user, and shows an ActionDialog with the same category number, the wrapped entity, this
     * adapter as its click callback and the row position. Unlisted categories open nothing.
     */
    @Override
    public void openOption(Feed aFeed, int position) {

        switch (ModelContract.getCategoryInt(aFeed.getContentType())) {

            case 1:
                Music music = aFeed.getMusic();
                music.setSourceContentId(aFeed.getId());
                music.setSourceContentType("Feed");
                // Only the post's owner gets the Feed attached to the entity that is passed to the
                // dialog.
                if (aFeed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(getContext()))) {
                    music.setFeed(aFeed);
                }
                // Parcels.wrap turns the entity into a Parcelable for the dialog, and this adapter
                // is the ClickOnDialog that receives the dialog's actions.
                ActionDialog.newInstance(1, Parcels.wrap(music), this, position).show(socialFragmentListener.getBaseActivity().getSupportFragmentManager(), null);
                break;
            case 2:

                Artist artist = aFeed.getArtist();
                artist.setSourceContentId(aFeed.getId());
                artist.setSourceContentType("Feed");

                if (aFeed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(getContext()))) {
                    artist.setFeed(aFeed);
                }
                ActionDialog.newInstance(2, Parcels.wrap(artist), this, position).show(socialFragmentListener.getBaseActivity().getSupportFragmentManager(), null);
                break;
            case 3:
                Album album = aFeed.getAlbum();
                album.setSourceContentId(aFeed.getId());
                album.setSourceContentType("Feed");
                if (aFeed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(getContext()))) {
                    album.setFeed(aFeed);
                }
                ActionDialog.newInstance(3, Parcels.wrap(album), this, position).show(socialFragmentListener.getBaseActivity().getSupportFragmentManager(), null);
                break;
            case 4:
                Radio radio = aFeed.getRadio();
                radio.setSourceContentId(aFeed.getId());
                radio.setSourceContentType("Feed");
                if (aFeed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(getContext()))) {
                    radio.setFeed(aFeed);
                }
                ActionDialog.newInstance(4, Parcels.wrap(radio), this, position).show(socialFragmentListener.getBaseActivity().getSupportFragmentManager(), null);
                break;
            case 23:
                Video video = aFeed.getVideo();
                video.setSourceContentId(aFeed.getId());
                video.setSourceContentType("Feed");
                if (aFeed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(getContext()))) {
                    video.setFeed(aFeed);
                }
                ActionDialog.newInstance(23, Parcels.wrap(video), this, position).show(socialFragmentListener.getBaseActivity().getSupportFragmentManager(), null);
                break;
            case 6:
                Upload upload = aFeed.getUpload();
                upload.setSourceContentId(aFeed.getId());
                upload.setSourceContentType("Feed");
                if (aFeed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(getContext()))) {
                    upload.setFeed(aFeed);
                }
                ActionDialog.newInstance(6, Parcels.wrap(upload), this, position).show(socialFragmentListener.getBaseActivity().getSupportFragmentManager(), null);
                break;
            case 7:
                Playlist playlist = aFeed.getPlaylist();
                playlist.setSourceContentId(aFeed.getId());
                playlist.setSourceContentType("Feed");
                if (aFeed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(getContext()))) {
                    playlist.setFeed(aFeed);
                }
                ActionDialog.newInstance(7, Parcels.wrap(playlist), this, position).show(socialFragmentListener.getBaseActivity().getSupportFragmentManager(), null);
                break;
            case 8:
                RadioContent radioContent = aFeed.getRadioContent();
                radioContent.setSourceContentId(aFeed.getId());
                radioContent.setSourceContentType("Feed");
                if (aFeed.getOwner().getId().equals(AuthenticationUtils.getLoggeInUserId(getContext()))) {
                    radioContent.setFeed(aFeed);
                }
                ActionDialog.newInstance(8, Parcels.wrap(radioContent), this, position).show(socialFragmentListener.getBaseActivity().getSupportFragmentManager(), null);
                break;
        }
    }

    /**
     * Guests are sent to login and nothing changes. For other users, the liked flag carried by
     * feed is copied into the stored row and decides whether a like or an unlike request is sent.
     * Responses and failures are ignored, so the row keeps the new state whatever the server
     * answers.
     */
    @Override
    public void like(final Feed feed, final int position) {
        if (AuthenticationUtils.isGuest(socialFragmentListener.getBaseActivity())) {
            AuthenticationUtils.goLogin(socialFragmentListener.getBaseActivity());
        } else {
            get(position).setLiked(feed.getLiked());
            if (feed.getLiked()) {
                feedService.likeFeed(feed.getId()).enqueue(new Callback<LikePosted>() {
                    @Override
                    public void onResponse(Call<LikePosted> call, Response<LikePosted> response) {

                    }

                    @Override
                    public void onFailure(Call<LikePosted> call, Throwable t) {

                    }
                });
            } else {
                feedService.unlikeFeed(feed.getId()).enqueue(new Callback<LikeDeleted>() {
                    @Override
                    public void onResponse(Call<LikeDeleted> call, Response<LikeDeleted> response) {

                    }

                    @Override
                    public void onFailure(Call<LikeDeleted> call, Throwable t) {

                    }
                });
            }
        }
    }

    /**
     * Guests are sent to login; other users get a ShareFragment built from the feed's content.
     */
    @Override
    public void share(Feed feed) {
        if (AuthenticationUtils.isGuest(socialFragmentListener.getBaseActivity())) {
            AuthenticationUtils.goLogin(socialFragmentListener.getBaseActivity());
        } else {
            socialFragmentListener.getBaseActivity().startFragment(ShareFragment.newInstance(feed.getContent()));
        }
    }

    @Override
    public void comment(Feed feed, int position) {

    }

    /**
     * Opens the given user's profile through the activity's startFragment.
     */
    @Override
    public void openProfile(String userId) {
        socialFragmentListener.getBaseActivity().startFragment(UserProfileFragment.newInstance(userId));
    }

    /**
     * Returns this adapter, so holders can push like and comment counts back into it.
     */
    @Override
    public SocialCommentListener getCommentListener() {
        return SocialAdapter.this;
    }

    @Override
    public void openPage(Feed feed) {

    }

    @Override
    public BaseActivity getBaseActivity() {
        return socialFragmentListener.getBaseActivity();
    }

    /**
     * Dialog action that drops the row at the given position.
     */
    @Override
    public void onAction(int position) {
        remove(position);
    }

    /**
     * Dialog action that re-fetches the feed by id. On success it replaces the row at pos by
     * removing it and inserting the fresh copy at the same index; on failure the old row stays.
     */
    @Override
    public void onAction(final int pos, final Feed feed) {
        feedService.getFeed(feed.getId()).enqueue(new Callback<Feed>() {
            @Override
            public void onResponse(Call<Feed> call, Response<Feed> response) {
                if (response.isSuccessful() && response.body() != null) {
                    remove(pos);
                    add(response.body(), pos);
                }
            }

            @Override
            public void onFailure(Call<Feed> call, Throwable t) {

            }
        });
    }

    @Override
    public void onAction(int pos, ChatModel chatModel) {

    }

    /**
     * Writes the like state and count reported from elsewhere into the stored feed and redraws
     * only that row.
     */
    @Override
    public void onLike(int position, boolean isLiked, int likeCount) {
        get(position).setLiked(isLiked);
        get(position).setLikesCount(likeCount);
        notifyItemChanged(position);
    }

    /**
     * Works like onLike, but for the comment count.
     */
    @Override
    public void onComment(int position, int commentCount) {
        get(position).setCommentsCount(commentCount);
        notifyItemChanged(position);
    }
}
