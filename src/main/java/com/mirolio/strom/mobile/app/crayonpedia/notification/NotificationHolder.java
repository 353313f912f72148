/*
 * Binds one notification entity into a recycled list row: it fills the sender avatar, title,
 * subtitle and date, then picks the row's layout and click behaviour from the lower-cased event
 * type. Follow rows get a follow/unfollow button whose click handlers come from the adapter's
 * NotificationListener. Comment and like rows open a fragment chosen by the content category code,
 * and reply rows do so only for one code. Direct and mention rows open a direct-message screen, or
 * fetch a radio profile over Retrofit and hand it to the activity for playback. Every click path
 * calls setReadNotification with the row position before it navigates.
 */
package com.mirolio.strom.mobile.app.crayonpedia.notification;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Notification;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.NotificationFrom;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.NotificationMessage;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioService;
import com.mirolio.strom.mobile.app.crayonpedia.comment.CommentReplyFragment;
import com.mirolio.strom.mobile.app.crayonpedia.directMessage.DirectMessageFragment;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.playlist.PlaylistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.social.SocialCommentFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.ocpsoft.prettytime.PrettyTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationHolder extends RecyclerView.ViewHolder {
    /**
     * View references looked up once per holder and reused on every bind, so each bind must reset
     * whatever an earlier notification may have changed.
     */
    private ImageView imgProfile, imgCover;
    private TextView tvTitle, tvSubtitle, tvSubtitle2, textButton;
    private View containerButton, viewUnread;

    /**
     * Inflates the content row with attachToRoot false, because RecyclerView attaches the returned
     * item view itself.
     */
    NotificationHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_activities_content, parent, false));
    }

    /**
     * Builds a holder around the loading-row layout through the same private constructor, so the
     * view lookups run against that layout instead of the content row.
     */
    public static NotificationHolder loading(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
        return new NotificationHolder(v);
    }

    /**
     * Shared by both factories; it only caches child views and styles the title, leaving all
     * per-item content to onBindViewHolder.
     */
    private NotificationHolder(View itemView) {
        super(itemView);
        imgProfile = (ImageView) itemView.findViewById(R.id.imgProfile);
        imgCover = (ImageView) itemView.findViewById(R.id.imgCover);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvSubtitle = (TextView) itemView.findViewById(R.id.tvSubtitle);
        tvSubtitle2 = (TextView) itemView.findViewById(R.id.tvSubtitle2);
        textButton = (TextView) itemView.findViewById(R.id.textButton);
        containerButton = itemView.findViewById(R.id.containerButton);
        viewUnread = itemView.findViewById(R.id.viewUnread);

        // The bold font is applied once here rather than on each bind, since the typeface stays
        // the same across rebinds.
        FontHelper.Bold(itemView.getContext(), tvTitle);
    }

    /**
     * Fills the row for notification m at adapter position pos; activity is used for strings,
     * navigation and playback, and notificationListener receives read-marking and follow actions.
     */
    public void onBindViewHolder(Notification m, final int pos, BaseActivity activity, NotificationAdapter.NotificationListener notificationListener) {
        // Recycled rows keep the visibility and listeners of the notification they last showed, so
        // the unread dot, button container, cover and subtitle are hidden first and then
        // re-enabled per event type.
        viewUnread.setVisibility(View.GONE);
        containerButton.setVisibility(View.GONE);
        imgCover.setVisibility(View.GONE);
        // Shows the blurred placeholder first so an old avatar from a recycled row does not flash
        // while Glide loads the new one.
        Glide.with(imgProfile).load(R.drawable.bg_blur).into(imgProfile);
        tvSubtitle.setVisibility(View.GONE);
        if (!m.isRead()) {
            viewUnread.setVisibility(View.VISIBLE);
        }
        // The previous row's click handler is removed here; only event types whose setup method
        // installs a new one become clickable again.
        itemView.setClickable(false);
        itemView.setOnClickListener(null);
        // Only the first sender in the list is shown and used for the avatar and the follow state.
        final NotificationFrom from = m.getmFrom().get(0);
        Glide.with(imgProfile).load(from.getImages().getImage150()).into(imgProfile);
        // Notifications older than four weeks show an absolute date instead of a relative one
        Calendar today = Calendar.getInstance();
        // For example, a notification created 30 days ago falls before this cutoff and shows a
        // date such as "Mar 05 2021", while one from 3 days ago gets a relative PrettyTime string.
        today.add(Calendar.DATE, -28);
        if (m.getCreated().before(today.getTime())) {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
            tvSubtitle2.setText(sdf.format(m.getCreated()));
        } else {
            PrettyTime p = new PrettyTime();
            tvSubtitle2.setText(p.format(m.getCreated()));
        }
        // Lower-casing lets "Follow" or "LIKE" match the same cases as "follow" and "like".
        switch (m.getEventType().toLowerCase()) {
            case "follow":
                tvTitle.setText(String.format("%s", m.getFullName()));
                tvSubtitle.setText(m.getmMessage().getTitle());
                tvSubtitle.setVisibility(View.VISIBLE);
                imgProfile.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvSubtitle2.setVisibility(View.VISIBLE);
                // Runs after the text is filled because it also toggles the button container and
                // the row click.
                setUpFollowEvent(m, pos, activity, notificationListener);
                break;
            case "comment":
                // The content type string is inserted as is into the sentence, e.g. a name and
                // "playlist" give "... comment your playlist".
                tvTitle.setText(String.format("%s comment your %s", m.getFullName(), m.getContentType()));
                tvSubtitle.setText(m.getmMessage().getTitle());
                tvSubtitle.setVisibility(View.VISIBLE);
                imgProfile.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvSubtitle2.setVisibility(View.VISIBLE);
                // Same placeholder-then-image order as the avatar, so a recycled cover image is
                // not shown under a different notification.
                Glide.with(imgCover).load(R.drawable.bg_blur).into(imgCover);
                imgCover.setVisibility(View.VISIBLE);
                Glide.with(imgCover).load(m.getImages().getImage150()).into(imgCover);
                setupCommentAction(m, pos, activity, notificationListener);
                break;
            case "reply":
                tvTitle.setText(String.format("%s", m.getFullName()));
                tvSubtitle.setText(m.getmMessage().getTitle());
                tvSubtitle.setVisibility(View.VISIBLE);
                imgProfile.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvSubtitle2.setVisibility(View.VISIBLE);
                setupReplayCommentAction(m, pos, activity, notificationListener);
                break;
            case "like":
                tvTitle.setText(String.format("%s", m.getFullName()));
                tvSubtitle.setText(m.getmMessage().getTitle());
                tvSubtitle.setVisibility(View.VISIBLE);
                imgProfile.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvSubtitle2.setVisibility(View.VISIBLE);
                Glide.with(imgCover).load(R.drawable.bg_blur).into(imgCover);
                imgCover.setVisibility(View.VISIBLE);
                Glide.with(imgCover).load(m.getImages().getImage150()).into(imgCover);
                setupLikeAction(m, pos, activity, notificationListener);
                break;
            case "direct":
                tvTitle.setText(String.format("%s message you", m.getFullName()));
                tvSubtitle.setText(m.getmMessage().getTitle());
                tvSubtitle.setVisibility(View.VISIBLE);
                imgProfile.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvSubtitle2.setVisibility(View.VISIBLE);
                // Direct and mention events share one click setup, which branches on the room type
                // carried inside the message data.
                setupMessageAction(m, pos, m.getmMessage(), activity, notificationListener);
                break;
            case "mention":
                tvTitle.setText(String.format("%s mention you", m.getFullName()));
                tvSubtitle.setText(m.getmMessage().getTitle());
                tvSubtitle.setVisibility(View.VISIBLE);
                imgProfile.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvSubtitle2.setVisibility(View.VISIBLE);
                setupMessageAction(m, pos, m.getmMessage(), activity, notificationListener);
                break;
            // Unknown types fall here too; the row keeps only its date-less empty layout and no
            // row click, since no setup method runs.
            case "goto":
            case "noaction":
            default:
                tvTitle.setText("");
                tvSubtitle.setText("");
                tvSubtitle2.setText("");
                tvSubtitle.setVisibility(View.GONE);
                imgProfile.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                tvSubtitle2.setVisibility(View.GONE);
        }
        // The avatar listener is set for every event type, including the default case where the
        // avatar is hidden, and opens the sender's own click target.
        imgProfile.setOnClickListener(v -> {
            notificationListener.setReadNotification(m, pos);
            m.getmFrom().get(0).onClick(activity);
        });
    }

    /**
     * Configures the follow button from the sender's current follow state and makes the whole row
     * open the sender.
     */
    private void setUpFollowEvent(Notification m, int pos, BaseActivity activity, NotificationAdapter.NotificationListener notificationListener) {
        // A followed sender shows a flat "following" button wired to unFollowClick; otherwise a
        // filled primary button wired to followClick, each given the row position and sender id so
        // the adapter can update that row.
        if (m.getmFrom().get(0).isFollowed()) {
            textButton.setText(activity.getString(R.string.fragment_followers_following));
            textButton.setBackgroundResource(R.drawable.btn_flat_transparent);
            textButton.setOnClickListener(notificationListener.unFollowClick(m, pos, m.getmFrom().get(0).getId()));
            textButton.setTextColor(ThemeHelper.getColorAttr(activity, R.attr.colorIcon2));
        } else {
            textButton.setText(activity.getString(R.string.fragment_followers_follow));
            textButton.setBackgroundResource(R.drawable.button_fill_rounded_primary);
            textButton.setOnClickListener(notificationListener.followClick(m, pos, m.getmFrom().get(0).getId()));
            textButton.setTextColor(Color.WHITE);
        }
        // The cover is hidden again here because follow rows use the button container in its
        // place.
        imgCover.setVisibility(View.GONE);
        containerButton.setVisibility(View.VISIBLE);
        itemView.setClickable(true);
        itemView.setOnClickListener(v -> {
            notificationListener.setReadNotification(m, pos);
            m.getmFrom().get(0).onClick(activity);
        });
    }

    private void setupCommentAction(Notification m, int pos, BaseActivity activity, NotificationAdapter.NotificationListener notificationListener) {
        // Maps the content type to an integer category; code 20 opens the social comment screen
        // and code 7 the playlist screen, and any other code leaves the row unclickable.
        switch (ModelContract.getCategoryInt(m.getContentType())) {
            case 20:
                itemView.setClickable(true);
                itemView.setOnClickListener(v -> {
                    notificationListener.setReadNotification(m, pos);
                    activity.startFragment(SocialCommentFragment.newInstance(m.getContentId()));
                });
                break;
            case 7:
                itemView.setClickable(true);
                itemView.setOnClickListener(v -> {
                    notificationListener.setReadNotification(m, pos);
                    activity.startFragment(PlaylistFragment.newInstance(m.getContentId()));
                });
                break;
        }
    }

    /**
     * Only category code 22 makes a reply row clickable; every other code leaves it inert after
     * the reset in onBindViewHolder.
     */
    private void setupReplayCommentAction(Notification m, int pos, BaseActivity activity, NotificationAdapter.NotificationListener notificationListener) {
        switch (ModelContract.getCategoryInt(m.getContentType())) {
            case 22:
                itemView.setClickable(true);
                itemView.setOnClickListener(v -> {
                    notificationListener.setReadNotification(m, pos);
                    activity.startFragment(CommentReplyFragment.newInstance(m.getContentId(), 1));
                });
        }
    }

    /**
     * Uses the same category-to-screen mapping as setupCommentAction, so like and comment rows for
     * the same content open the same fragment.
     */
    private void setupLikeAction(Notification m, int pos, BaseActivity activity, NotificationAdapter.NotificationListener notificationListener) {
        switch (ModelContract.getCategoryInt(m.getContentType())) {
            case 20:
                itemView.setClickable(true);
                itemView.setOnClickListener(v -> {
                    notificationListener.setReadNotification(m, pos);
                    activity.startFragment(SocialCommentFragment.newInstance(m.getContentId()));
                });
                break;
            case 7:
                itemView.setClickable(true);
                itemView.setOnClickListener(v -> {
                    notificationListener.setReadNotification(m, pos);
                    activity.startFragment(PlaylistFragment.newInstance(m.getContentId()));
                });
                break;
        }
    }

    private void setupMessageAction(Notification notification, int pos, NotificationMessage message, BaseActivity activity, NotificationAdapter.NotificationListener notificationListener) {
        // Username, room id and room type are read at bind time and captured by the click lambda,
        // so the click uses the values of this notification even if the message object is later
        // changed.
        String username = message.getUsername();
        String id = message.getData().getRoomId();
        String type = message.getData().getRoomType();
        itemView.setClickable(true);
        itemView.setOnClickListener(v -> {
            notificationListener.setReadNotification(notification, pos);
            // Navigation only happens when an activity exists and the room id is non-empty; the
            // read mark above is sent in either case.
            if (activity != null && !id.equals("")) {
                // Matching here is case-sensitive, so only exactly "direct" or "Radio" trigger an
                // action and any other room type does nothing after the read mark.
                switch (type) {
                    case "direct":
                        activity.startFragment(DirectMessageFragment.newInstancce(id, true, username));
                        break;
                    case "Radio":
                        // The radio profile is fetched asynchronously with authentication, and
                        // playback starts only from the response callback.
                        ServiceGenerator.createServiceWithAuth(RadioService.class, activity).getRadioProfile(id).enqueue(new Callback<Radio>() {
                            @Override
                            public void onResponse(Call<Radio> call, Response<Radio> response) {
                                if (response.isSuccessful()) {
                                    Radio radio = response.body();
                                    if (radio != null) {
                                        // The fetched radio is marked free before it is passed to
                                        // the activity for playback.
                                        radio.setFree(true);
                                        Spannable wordtoSpan = new SpannableString("@" + username);
                                        // The span covers the "@" plus the name, so for username
                                        // "ana" the text "@ana" has length 4 and indices 0 to 4
                                        // are all coloured.
                                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.rgb(46, 141, 215)), 0, username.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        activity.playRadioWithMessage(radio, wordtoSpan);
                                    }
                                } else {
                                    // A non-success HTTP response is only logged, so the user sees
                                    // no playback and no error message.
                                    Log.e("replyNotification", "error get radio: " + response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<Radio> call, Throwable t) {
                                // Network or parsing failures are likewise only logged under the
                                // same tag.
                                Log.e("replyNotification", "error get radio: " + t.getMessage());
                            }
                        });
                        break;
                }
            }
        });
    }
}
