/*
 * Builds and fills the landscape podcast detail layout. getView inflates the layout, caches the
 * widgets in fields, connects the comment list to the listener's adapter and hides edit and
 * delete. It must run before any bind or comment method, because those methods use the cached
 * fields. bindData fills the cover, owner, date, duration and caption, sets the play, option and
 * share handlers, then shows edit and delete only when the signed-in user owns the upload.
 * bindStats and bindLikeState refresh the counters and the like and dislike tint, and every tap is
 * passed on to the listener.
 */
package com.mirolio.strom.mobile.app.crayonpedia.podcast.presenter;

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
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.LikeResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.stats.Stats;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.podcast.PodcastFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.share.ShareFragment;
import com.mirolio.strom.mobile.app.crayonpedia.upload.UploadFragment;

import id.styatmoko.readmore.ReadMore;

import java.text.SimpleDateFormat;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PodcastPresenterLandscape extends BasePodcastPresenter {

    private TextView tvName;
    private ImageView imgCover;
    private View btnPlay;

    private RecyclerView rvComment;

    private ImageView imgUser;
    private TextView tvTimeAgo;
    private TextView tvTime;
    private TextView tvUser;
    private ImageView btnLike;
    private TextView tvLikeCount;
    private ImageView btnDisLike;
    private TextView tvDisLikeCount;
    private TextView tvCommentCount;
    private TextView tvShareCount;
    private View btnShare;
    private EditText etComment;
    private View btnSend;
    private View loadingSend;
    private View btnOption;
    private ReadMore tvDescription;

    private View btnDelete;
    private View btnEdit;

    public PodcastPresenterLandscape(String podcastTitle, PodcastFragmentListener fragmentListener) {
        super(podcastTitle, fragmentListener);
    }

    /**
     * The layout is inflated with attachToRoot set to false, so the caller adds the returned view
     * and the container only supplies layout parameters.
     */
    public View getView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_podcast_landscape, container, false);
        View btnComment = view.findViewById(R.id.btnComment);
        tvName = view.findViewById(R.id.tvName);
        tvName.setTypeface(null, Typeface.BOLD);

        imgCover = view.findViewById(R.id.imgCover);
        imgUser = view.findViewById(R.id.imgUser);
        tvUser = view.findViewById(R.id.tvUser);
        tvTime = view.findViewById(R.id.tvTime);
        tvTimeAgo = view.findViewById(R.id.tvTimeAgo);

        btnEdit = view.findViewById(R.id.btnEdit);
        btnDelete = view.findViewById(R.id.btnDelete);
        btnOption = view.findViewById(R.id.btnOption);
        btnPlay = view.findViewById(R.id.btnPlay);

        tvDescription = view.findViewById(R.id.tvDescription);
        etComment = view.findViewById(R.id.etComment);
        btnSend = view.findViewById(R.id.btnSend);
        loadingSend = view.findViewById(R.id.loadingSend);

        rvComment = view.findViewById(R.id.rvComment);

        btnDisLike = view.findViewById(R.id.btnDisLike);
        tvDisLikeCount = view.findViewById(R.id.tvDisLikeCount);

        tvLikeCount = view.findViewById(R.id.tvLikeCount);
        btnLike = view.findViewById(R.id.btnLike);

        tvCommentCount = view.findViewById(R.id.tvCommentCount);
        tvShareCount = view.findViewById(R.id.tvShareCount);
        btnShare = view.findViewById(R.id.btnShare);

        // With reverseLayout set to true, item 0 sits at the bottom of the list. Because of this,
        // smoothScrollToPosition(0) elsewhere in this class scrolls to the bottom end.
        rvComment.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true));
        rvComment.setAdapter(fragmentListener.getCommentAdapter());
        // This stops the list from sending nested scroll events to a scrolling parent.
        rvComment.setNestedScrollingEnabled(false);

        // A TextView that uses marquee ellipsizing only scrolls while it is selected.
        tvName.setSelected(true);
        // The constructor title is shown until bindData replaces it with the upload's name.
        tvName.setText(podcastTitle);

        View btnBack = view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> {
            fragmentListener.getBaseActivity().onBackPressed();
        });

        btnSend.setOnClickListener(v -> {
            fragmentListener.sendComment();
        });

        // Edit and delete stay hidden until setupSelfAction confirms that the user owns the
        // upload.
        btnDelete.setVisibility(View.GONE);
        btnEdit.setVisibility(View.GONE);

        // Both buttons stay dimmed until bindLikeState sets their real state, which uses 0.5 for
        // an inactive button.
        btnDisLike.setAlpha(0.4f);
        btnLike.setAlpha(0.4f);


        btnComment.setOnClickListener(v -> rvComment.smoothScrollToPosition(0));
        return view;
    }


    /**
     * Returns without touching any view when there is no Context. Calling it again replaces every
     * click handler with one bound to the new upload.
     */
    public void bindData(Upload upload) {

        if (getContext() == null) {
            return;
        }

        // The cover is reset to a transparent default image, then loaded as a placeholder followed
        // by the 640 image, and faded in over 300 ms.
        imgCover.setAlpha(0f);
        imgCover.setImageResource(R.drawable.default_cover);
        PlaceholderUtil.into(getContext(), upload.getImages().getPlaceholder(), upload.getImages().getImage640(), imgCover);
        imgCover.animate().setDuration(300).alpha(1f).start();

        Glide.with(imgUser).load(upload.getOwner().getImages().getImage150()).into(imgUser);
        tvName.setText(upload.getName());

        // For example, the username user1 is shown as "by @user1".
        tvUser.setText(String.format("by @%s", upload.getOwner().getUsername()));

        // The date is formatted as an abbreviated month name, a two-digit day and a four-digit
        // year, using the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
        String dateString = sdf.format(upload.getCreatedAt());
        tvTime.setText(dateString);

        // tvTimeAgo shows the formatted duration here. A duration of zero or less leaves the text
        // empty instead of formatting it.
        if (upload.getDuration() > 0) {
            tvTimeAgo.setText(Strings.secondToTimeFormat(upload.getDuration()));
        } else {
            tvTimeAgo.setText("");
        }

        tvDescription.setText(upload.getCaption());

        btnPlay.setOnClickListener(v -> {
            fragmentListener.getBaseActivity().Play(upload);
        });

        // The option button passes the activity to the upload's own long-click handling.
        btnOption.setOnClickListener(v -> {
            upload.onLongClick(fragmentListener.getBaseActivity());
        });
        setupSelfAction(upload);

        btnShare.setOnClickListener(v -> {
            fragmentListener.getBaseActivity().startFragment(ShareFragment.newInstance(upload));
        });


    }

    @Override
    public void bindStats(Stats stats) {
        // Each count is joined to an empty string, so the text is set as a string.
        tvCommentCount.setText("" + stats.getCommentCount());
        tvLikeCount.setText("" + stats.getLikeCount());
        tvDisLikeCount.setText("" + stats.getDislikeCount());
        tvShareCount.setText("" + stats.getShareCount());
    }

    @Override
    public void bindLikeState(LikeResponse likeResponse) {
        // There are three states. With no response, both buttons are neutral at alpha 0.5. With a
        // dislike, only dislike gets colorLike at full alpha. Otherwise, only like is active.
        // SRC_ATOP replaces the icon's color while keeping its shape.
        if (likeResponse == null) {
            btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), android.graphics.PorterDuff.Mode.SRC_ATOP);
            btnLike.setAlpha(0.5f);

            btnDisLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), android.graphics.PorterDuff.Mode.SRC_ATOP);
            btnDisLike.setAlpha(0.5f);
        } else {
            if (likeResponse.isDislike()) {

                btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), android.graphics.PorterDuff.Mode.SRC_ATOP);
                btnLike.setAlpha(0.5f);

                btnDisLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorLike), android.graphics.PorterDuff.Mode.SRC_ATOP);
                btnDisLike.setAlpha(1f);
            } else {
                btnLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorLike), android.graphics.PorterDuff.Mode.SRC_ATOP);
                btnLike.setAlpha(1f);

                btnDisLike.setColorFilter(ThemeHelper.getColorAttr(btnLike.getContext(), R.attr.colorIcon1), android.graphics.PorterDuff.Mode.SRC_ATOP);
                btnDisLike.setAlpha(0.5f);
            }

        }

        // The handlers are set again on every bind and only forward the toggle to the listener.
        btnLike.setOnClickListener(v -> {
            fragmentListener.toggleLike();
        });
        btnDisLike.setOnClickListener(v -> {
            fragmentListener.toggleDislike();
        });
    }

    /**
     * Returns early when there is no Context. Ownership is decided by comparing the signed-in user
     * id with the owner id using equals.
     */
    private void setupSelfAction(Upload upload) {
        if (getContext() == null) {
            return;
        }
        if (AuthenticationUtils.getLoggeInUserId(getContext()).equals(upload.getOwner().getId())) {
            btnDelete.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.VISIBLE);

            btnDelete.setOnClickListener(v -> {
                notifyDelete();
            });

            btnEdit.setOnClickListener(v -> {

                // Opens the upload editor with position 0. onCreated does nothing, while onEdited
                // reloads the screen's data through getData.
                fragmentListener.getBaseActivity().startFragment(UploadFragment.newInstance(upload, 0, new UploadFragment.UploadListener() {
                    @Override
                    public void onCreated(Upload newUpload) {

                    }

                    @Override
                    public void onEdited(Upload newUpload, int position) {
                        fragmentListener.getData();
                    }
                }));
            });
        } else {
            // Besides hiding the buttons, the handlers are cleared, so an earlier bind for an
            // owned upload leaves no active edit or delete action.
            btnDelete.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);

            btnDelete.setOnClickListener(null);
            btnEdit.setOnClickListener(null);
        }
    }

    /**
     * Returns the text currently in the input, which is an empty string when nothing has been
     * typed.
     */
    public String getComment() {
        return etComment.getText().toString();
    }

    public void setComment(String initComment) {
        etComment.setText(initComment);
    }

    public void focusOnComment() {
        etComment.requestFocus();
    }


    @Override
    public void showSendLoading(boolean visible) {
        if (visible) {
            btnSend.setVisibility(View.GONE);
            loadingSend.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.VISIBLE);
            loadingSend.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearComment() {
        // Scrolls to item 0, which is the bottom of the reversed list, then empties the input.
        rvComment.smoothScrollToPosition(0);
        etComment.setText("");
    }
}
