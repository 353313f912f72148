/*
 * Binds one comment row. Author name, handle, avatar, absolute and relative creation time, and
 * message are set on every bind. Reply count, edited marker, profile links, row visibility, the
 * author's long-press options and reply navigation are set only when the mode is neither MODE_EDIT
 * nor MODE_MORE. A long press by the signed-in author opens SocialCommentDialog, whose edit and
 * delete choices return to the adapter listener. Reply and profile taps start fragments through
 * the listener's base activity.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.AccountComment;
import com.mirolio.strom.mobile.app.crayonpedia.comment.CommentReplyFragment;
import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialCommentAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.social.dialog.SocialCommentDialog;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

import java.text.SimpleDateFormat;

import org.ocpsoft.prettytime.PrettyTime;

public class SocialCommentHolder extends SocialBaseCommentHolder {

    private ImageView imgProfile;
    private TextView tvName;
    private TextView tvUsername;
    private TextView tvTime;
    private TextView tvTimeAgo;
    /**
     * Package-private so that SocialCommentEditHolder can hide it.
     */
    TextView tvContent;
    private TextView tvEdited;
    private TextView tvReplyCount;
    private View btnReply;

    /**
     * Package-private; code outside the package uses the ViewGroup constructor, which inflates the
     * item_social_comment layout first.
     */
    SocialCommentHolder(View itemView, SocialCommentAdapter.SocialCommentAdapterListener socialCommentAdapterListener) {
        super(itemView, socialCommentAdapterListener);

        imgProfile = itemView.findViewById(R.id.imgProfile);
        tvName = itemView.findViewById(R.id.tvName);
        tvUsername = itemView.findViewById(R.id.tvUsername);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvTimeAgo = itemView.findViewById(R.id.tvTimeAgo);
        tvContent = itemView.findViewById(R.id.tvContent);
        tvEdited = itemView.findViewById(R.id.tvEdited);
        tvReplyCount = itemView.findViewById(R.id.tvReplyCount);
        btnReply = itemView.findViewById(R.id.btnReply);

    }

    @Override
    public void bindView(Comment comment, int position, boolean fetchReply) {

        AccountComment account = comment.getAccount();
        // Joins first and last name with one space, so "Ana" and "Lee" give "Ana Lee"; a null part
        // is printed as the text "null".
        tvName.setText(String.format("%s %s", account.getFirstName(), account.getLastName()));
        // Puts "@ " with a space before the handle, so "ana" is shown as "@ ana".
        tvUsername.setText(String.format("@ %s", account.getUsername()));

        PlaceholderUtil.into(imgProfile.getContext(), account.getImages().getPlaceholder(), account.getImages().getImage150(), imgProfile);

        // A new formatter is built on each bind; it uses the default locale, so month
        // abbreviations follow the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");

        tvTime.setText(sdf.format(comment.getCreatedAt()));
        // PrettyTime measures the gap from the current time, so the relative text is fixed at bind
        // time and changes only when the row is bound again.
        tvTimeAgo.setText(new PrettyTime().format(comment.getCreatedAt()));

        tvContent.setText(comment.getMessage());

        // For MODE_EDIT and MODE_MORE the listeners and visibility from an earlier bind are not
        // reset, so a reused view can keep them.
        if (comment.getMode() != SocialCommentAdapter.MODE_EDIT && comment.getMode() != SocialCommentAdapter.MODE_MORE) {

            if (comment.getReplyCount() > 0) {
                // The count is inserted into the comment_response_count string; a count of 0 or
                // less hides the label instead.
                tvReplyCount.setText(itemView.getContext().getString(R.string.comment_response_count, comment.getReplyCount()));
                tvReplyCount.setVisibility(View.VISIBLE);
            } else {
                tvReplyCount.setVisibility(View.GONE);
            }

            tvEdited.setVisibility(comment.isEdited() ? View.VISIBLE : View.GONE);

            // Each bind captures this comment's account id and replaces any earlier handler on all
            // three views.
            View.OnClickListener profileListener = v -> goToUser(account.getId());
            imgProfile.setOnClickListener(profileListener);
            tvName.setOnClickListener(profileListener);
            tvUsername.setOnClickListener(profileListener);

            // MODE_DELETING keeps the row in the list but hides it.
            if (comment.getMode() == SocialCommentAdapter.MODE_DELETING) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
            // Only the author gets the options dialog. The listener is cleared for other users, so
            // a recycled view does not keep an earlier author's handler.
            if (account.getId().equals(AuthenticationUtils.getLoggeInUserId(itemView.getContext()))) {
                // Built when the long press happens. Edit reports this bind's position, and delete
                // reports the comment with the position the dialog was created with.
                itemView.setOnLongClickListener(v -> {
                    SocialCommentDialog socialCommentDialog = SocialCommentDialog.newInstance(position, new SocialCommentDialog.SocialDialogListener() {
                        @Override
                        public void edit(int dialogPosition) {
                            socialCommentAdapterListener.editComment(position);
                        }

                        @Override
                        public void delete(int dialogPosition) {
                            socialCommentAdapterListener.deleteComment(comment, dialogPosition);
                        }
                    });
                    socialCommentDialog.show(socialCommentAdapterListener.getBaseActivity().getSupportFragmentManager(), "Option");
                    // Returning false leaves the long-press event unconsumed by this handler.
                    return false;
                });
            } else {
                itemView.setOnLongClickListener(null);
            }

            // With fetchReply off, both reply controls are hidden and made unclickable, which
            // overrides the count label shown above.
            if (fetchReply) {
                btnReply.setVisibility(View.VISIBLE);
                btnReply.setClickable(true);
                tvReplyCount.setClickable(true);

                // Both the reply button and the count label open CommentReplyFragment for this
                // comment, with 1 as the second argument.
                btnReply.setOnClickListener(v -> socialCommentAdapterListener.getBaseActivity().startFragment(CommentReplyFragment.newInstance(comment, 1)));
                tvReplyCount.setOnClickListener(v -> socialCommentAdapterListener.getBaseActivity().startFragment(CommentReplyFragment.newInstance(comment, 1)));
            } else {
                btnReply.setVisibility(View.GONE);
                tvReplyCount.setVisibility(View.GONE);
                btnReply.setClickable(false);
                tvReplyCount.setClickable(false);
            }
        }

    }

    /**
     * Opens the profile for the given account id as a fragment in the listener's activity.
     */
    private void goToUser(String userId) {
        socialCommentAdapterListener.getBaseActivity().startFragment(UserProfileFragment.newInstance(userId));
    }

    public SocialCommentHolder(ViewGroup parent, SocialCommentAdapter.SocialCommentAdapterListener socialCommentAdapterListener) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_social_comment, parent, false), socialCommentAdapterListener);
    }
}
