/*
 * Builds the landscape podcast screen and fills it with one radio content item. getView must run
 * first, because it inflates the layout and stores every view the bind methods later use. Before
 * then, each of the other methods would find its views unset. After that, the hosting fragment
 * feeds it through bindData, bindStats and bindLikeState, and drives the comment box through the
 * comment methods. Every user action is sent back through the fragment listener or its base
 * activity, which does the actual playing, liking, sending, sharing and deleting.
 */
package com.mirolio.strom.mobile.app.crayonpedia.podcastRadio.presenter;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.LikeResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.Stats;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.podcast.PodcastFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioProfileFragment;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;

import id.styatmoko.readmore.ReadMore;

import java.text.SimpleDateFormat;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This class represents the presenter component of MVP design pattern for "PodcastRadio" in Landscape Mode.
 * <p>
 * This class provide:
 * - initial display,
 * - binding data to the view
 * - and handle open fragment from this view
 */
public class PodcastRadioPresenterLandscape extends BasePodcastRadioPresenter {


    /**
     * reference for base view layer
     */
    private ImageView imgCover;
    private TextView tvName;
    private TextView tvUser;
    private TextView tvTime;
    private TextView tvTimeAgo;
    private ReadMore tvDescription;
    /**
     * btnSend and loadingSend share one slot; showSendLoading keeps exactly one of them visible.
     */
    private View btnSend;
    private View loadingSend;
    private View btnPlay;
    private View btnOption;
    private RecyclerView rvComment;
    private ImageView btnDisLike;
    private ImageView btnLike;
    private TextView tvLikeCount;
    private TextView tvDisLikeCount;
    private TextView tvCommentCount;
    private TextView tvShareCount;
    private View btnShare;
    private View btnDelete;
    private View btnEdit;
    private ImageView imgUser;
    private EditText etComment;
    /**
     * Tapping this container opens the profile of the content's radio.
     */
    private View userContainer;


    public PodcastRadioPresenterLandscape(String podcastTitle, PodcastFragmentListener fragmentListener) {
        super(podcastTitle, fragmentListener);

    }

    /**
     * This function contain a way to display Fragment inflated view.
     * It assigns listener to this view:
     * - back button,
     * - comment send,
     * - scroll to comment
     *
     * @param inflater inflater
     * @param group    parent element for inflating the view
     * @return the view who responsible to display this fragment
     */
    @Override
    public View getView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup group) {
        // The view is inflated with attachToRoot false, so the caller is the one that adds the
        // returned root to its parent.
        View rootView = inflater.inflate(R.layout.fragment_podcast_landscape, group, false);

        View btnComment = rootView.findViewById(R.id.btnComment);

        tvName = rootView.findViewById(R.id.tvName);
        tvName.setTypeface(null, Typeface.BOLD);
        imgCover = rootView.findViewById(R.id.imgCover);
        imgUser = rootView.findViewById(R.id.imgUser);
        tvUser = rootView.findViewById(R.id.tvUser);
        tvTime = rootView.findViewById(R.id.tvTime);
        tvTimeAgo = rootView.findViewById(R.id.tvTimeAgo);
        View btnBack = rootView.findViewById(R.id.btnBack);
        btnEdit = rootView.findViewById(R.id.btnEdit);
        btnDelete = rootView.findViewById(R.id.btnDelete);
        btnOption = rootView.findViewById(R.id.btnOption);
        btnPlay = rootView.findViewById(R.id.btnPlay);
        tvDescription = rootView.findViewById(R.id.tvDescription);
        etComment = rootView.findViewById(R.id.etComment);
        btnSend = rootView.findViewById(R.id.btnSend);
        loadingSend = rootView.findViewById(R.id.loadingSend);
        rvComment = rootView.findViewById(R.id.rvComment);
        btnDisLike = rootView.findViewById(R.id.btnDisLike);
        tvDisLikeCount = rootView.findViewById(R.id.tvDisLikeCount);
        tvLikeCount = rootView.findViewById(R.id.tvLikeCount);
        btnLike = rootView.findViewById(R.id.btnLike);
        tvCommentCount = rootView.findViewById(R.id.tvCommentCount);
        tvShareCount = rootView.findViewById(R.id.tvShareCount);
        btnShare = rootView.findViewById(R.id.btnShare);
        userContainer = rootView.findViewById(R.id.userContainer);

        // Reverse layout draws adapter position 0 at the bottom edge. That is why the comment
        // button and clearComment scroll to position 0. The adapter comes from the listener, so
        // the fragment owns the comment data.
        rvComment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        rvComment.setAdapter(fragmentListener.getCommentAdapter());
        rvComment.setNestedScrollingEnabled(false);

        //make tv podcast title to be selected, so start scrolling
        tvName.setSelected(true);
        // The list-item title shows until bindData replaces it with the content name.
        tvName.setText(podcastTitle);

        btnBack.setOnClickListener(view -> fragmentListener.getBaseActivity().onBackPressed());
        btnSend.setOnClickListener(view -> fragmentListener.sendComment());

        //delete and edit are only shown to the content owner,
        // we initialize it in hidden state
        btnDelete.setVisibility(View.GONE);
        // Both stay hidden until setupSelfAction confirms ownership, so they never flash for other
        // users while data loads.
        btnEdit.setVisibility(View.GONE);

        //transparency for like and dislike button will be toogled accordingly
        // fot the user current behaviour
        btnDisLike.setAlpha(0.4f);
        // They start dimmed; bindLikeState later replaces this alpha and adds a color filter.
        btnLike.setAlpha(0.4f);

        btnComment.setOnClickListener(view -> {
            // This jumps the reversed comment list to the item drawn at the bottom.
            rvComment.smoothScrollToPosition(0);
        });

        return rootView;
    }

    /**
     * {@inheritDoc}
     *
     * @param content radio content to bind
     */
    @Override
    public void bindData(RadioContent content) {
        // getContext is the listener's base activity. With no activity there is nothing to load
        // images or build dialogs with, so the whole bind is skipped and the views keep their old
        // values.
        if (getContext() == null)
            return;
        // The cover is made invisible and reset to the default drawable, then the placeholder and
        // 640 image load into it while it fades back to full opacity over 300 ms. Because of this,
        // a previous item's cover never shows through.
        imgCover.setAlpha(0);
        imgCover.setImageResource(R.drawable.default_cover);
        PlaceholderUtil.into(getContext(), content.getImages().getPlaceholder(), content.getImages().getImage640(), imgCover);
        imgCover.animate().setDuration(300).alpha(1.0f).start();

        Glide.with(imgUser).load(content.getRadio().getImages().getImage150()).into(imgUser);
        tvName.setText(content.getName());
        tvUser.setText(content.getRadio().getName());

        // The pattern gives an abbreviated month, a two-digit day and a four-digit year, in the
        // device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
        tvTime.setText(sdf.format(content.getCreatedAt()));

        // A zero or negative duration clears the text, so a value from an earlier binding is not
        // left behind. For example, 0 gives an empty label.
        if (content.getDuration() > 0) {
            tvTimeAgo.setText(Strings.secondToTimeFormat(content.getDuration()));
        } else {
            tvTimeAgo.setText("");
        }

        tvDescription.setText(content.getInfo());

        // Each listener captures this content. Binding again replaces them, so the buttons always
        // act on the latest item.
        btnPlay.setOnClickListener((view) -> {
            fragmentListener.getBaseActivity().Play(content);
        });

        btnOption.setOnClickListener(view -> {
            content.onLongClick(fragmentListener.getBaseActivity());
        });

        // This runs after the ownership check's views exist and before the share and profile
        // listeners; it decides whether edit and delete are visible.
        setupSelfAction(content);

        btnShare.setOnClickListener(view -> {
            fragmentListener.getBaseActivity().startFragment(ShareFragment.newInstance(content));
        });

        userContainer.setOnClickListener(view -> {
            fragmentListener.getBaseActivity().startFragment(RadioProfileFragment.newInstance(content.getRadioId()));
        });

    }

    @Override
    public void bindStats(Stats stats) {
        // Joining with an empty string passes the count as text, so TextView never reads a number
        // as a string resource id.
        tvCommentCount.setText("" + stats.getCommentCount());
        tvLikeCount.setText("" + stats.getLikeCount());
        tvDisLikeCount.setText("" + stats.getDislikeCount());
        tvShareCount.setText("" + stats.getShareCount());
    }

    @Override
    public void bindLikeState(LikeResponse response) {
        /**
         *    likeState:
         *          true : active dislike
         *          false : active like
         * */
        if (response == null) {
            // With no response the user has no vote, so both buttons get the neutral icon color at
            // half opacity.
            btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), PorterDuff.Mode.SRC_ATOP);
            btnLike.setAlpha(0.5f);
            btnDisLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), PorterDuff.Mode.SRC_ATOP);
            btnDisLike.setAlpha(0.5f);
        } else if (response.isDislike()) {
            btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), PorterDuff.Mode.SRC_ATOP);
            btnLike.setAlpha(0.5f);
            // Only the active choice gets the colorLike tint and full opacity; the other stays
            // neutral at 0.5.
            btnDisLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorLike), PorterDuff.Mode.SRC_ATOP);
            btnDisLike.setAlpha(1.0f);
        } else {
            btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorLike), PorterDuff.Mode.SRC_ATOP);
            btnLike.setAlpha(1.0f);
            btnDisLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), PorterDuff.Mode.SRC_ATOP);
            btnDisLike.setAlpha(0.5f);
        }

        // The listeners are set again on every call. The like state itself is changed by the
        // fragment listener, not here.
        btnLike.setOnClickListener(v -> {
            fragmentListener.toggleLike();
        });

        btnDisLike.setOnClickListener(view -> {
            fragmentListener.toggleDislike();
        });
    }

    /**
     * Both branches set visibility explicitly, so binding non-owned content after owned content
     * hides the buttons again. The else branch also drops their listeners.
     */
    private void setupSelfAction(RadioContent content) {
        if (getContext() == null)
            return;
        // The delete and edit buttons appear only to an admin of the content's radio.
        if (isOwner(content)) {
            btnDelete.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);

            btnDelete.setOnClickListener(view -> {
                // Deletion waits for the confirmation dialog's positive button. Cancel, or a
                // missing context, does nothing.
                super.notifyDelete();
            });
        } else {
            btnDelete.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
            btnDelete.setOnClickListener(null);
            btnEdit.setOnClickListener(null);
        }
    }

    @Override
    public String getComment() {
        // This returns the raw text, which is empty when nothing was typed; no trimming is done
        // here.
        return etComment.getText().toString();
    }

    @Override
    public void setComment(String text) {
        etComment.setText(text);
    }

    @Override
    public void focusOnComment() {
        etComment.requestFocus();
    }

    @Override
    public void showSendLoading(boolean sending) {
        // true swaps the send button for the progress view, and false swaps it back.
        if (sending) {
            btnSend.setVisibility(View.GONE);
            loadingSend.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.VISIBLE);
            loadingSend.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearComment() {
        // This scrolls the reversed list to position 0 before emptying the input.
        rvComment.smoothScrollToPosition(0);
        etComment.setText("");
    }
}
