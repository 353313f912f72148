/*
 * Binds one comment row: author name, handle, avatar, absolute and relative creation time, and the
 * message are always filled, and the later steps depend on the comment's mode. For modes other
 * than edit and more, it also sets the reply count, the edited marker, profile clicks, row
 * visibility, the author-only long-press menu and the reply controls. Every action goes out
 * through the shared adapter listener, either as a callback or by asking its base activity to
 * start a fragment.
 */
package com.mirolio.strom.mobile.app.crayonpedia.comment.holder;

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
import com.mirolio.strom.mobile.app.crayonpedia.comment.CommentAdapterListener;
import com.mirolio.strom.mobile.app.crayonpedia.comment.CommentReplyFragment;
import com.mirolio.strom.mobile.app.crayonpedia.comment.adapter.BaseCommentAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.social.dialog.SocialCommentDialog;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

import java.text.SimpleDateFormat;

import org.ocpsoft.prettytime.PrettyTime;

public class CommentHolder extends BaseCommentHolder {
    private ImageView imgProfile;
    private TextView tvName;
    private TextView tvUsername;
    private TextView tvTime;
    private TextView tvTimeAgo;
    /**
     * Package-private so the edit row subclass can hide it.
     */
    TextView tvContent;
    private View btnReply;
    private TextView tvReplyCount;
    private TextView tvEdited;

    public CommentHolder(ViewGroup parent, CommentAdapterListener commentAdapterListener) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_social_comment, parent, false), commentAdapterListener);
    }

    /**
     * Package-private so subclasses can pass in their own inflated layout; each id looked up here
     * is then read from that layout.
     */
    CommentHolder(View itemView, CommentAdapterListener commentAdapterListener) {
        super(itemView, commentAdapterListener);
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
    public void bindView(Comment comment, int position, boolean fromSubComment, int replyCount) {
        // The account is read below without null checks, so every comment bound here needs one.
        AccountComment user = comment.getAccount();
        tvName.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
        tvUsername.setText(String.format("@ %s", user.getUsername()));
        PlaceholderUtil.into(imgProfile.getContext(), user.getImages().getPlaceholder(),
                user.getImages().getImage150(), imgProfile);

        // Month abbreviation, two-digit day and four-digit year in the default locale; day 5
        // prints as 05.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
        String calendar = sdf.format(comment.getCreatedAt());
        tvTime.setText(calendar);
        PrettyTime prettyTime = new PrettyTime();
        // PrettyTime renders the gap between now and the creation time as a relative phrase such
        // as minutes or days ago.
        tvTimeAgo.setText(prettyTime.format(comment.getCreatedAt()));
        tvContent.setText(comment.getMessage());
        // MODE_EDIT and MODE_MORE stop after the header and message are bound, so reply count,
        // edited flag, profile clicks, visibility and long press keep whatever a previously bound
        // comment left on this recycled view.
        if (comment.getMode() == BaseCommentAdapter.MODE_EDIT)
            return;
        if (comment.getMode() == BaseCommentAdapter.MODE_MORE)
            return;

        // The count text uses the comment's own reply count, but the fromSubComment branch below
        // hides it again when that flag is false. So it only shows when the flag is true and the
        // count is above zero.
        if (comment.getReplyCount() > 0) {
            tvReplyCount.setText(itemView.getContext().getString(R.string.comment_response_count, comment.getReplyCount()));
            tvReplyCount.setVisibility(View.VISIBLE);
        } else {
            tvReplyCount.setVisibility(View.GONE);
        }
        tvEdited.setVisibility(comment.isEdited() ? View.VISIBLE : View.GONE);

        // One listener is shared by the avatar, name and handle, and each of them opens the
        // author's profile.
        View.OnClickListener onClickListener = v -> goToUser(user.getId());
        imgProfile.setOnClickListener(onClickListener);
        tvName.setOnClickListener(onClickListener);
        tvUsername.setOnClickListener(onClickListener);

        // MODE_DELETING keeps the row in the list but hides it. Every other mode that gets this far
        // resets it to visible, because holders are recycled.
        if (comment.getMode() == BaseCommentAdapter.MODE_DELETING) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }

        // Only the logged-in author gets the edit and delete menu. The listener is cleared for
        // other users, so a recycled row does not keep an earlier author's listener.
        if (user.getId().equals(AuthenticationUtils.getLoggeInUserId(itemView.getContext()))) {
            itemView.setOnLongClickListener(v -> {
                SocialCommentDialog.newInstance(position, new SocialCommentDialog.SocialDialogListener() {
                            @Override
                            public void edit(int dialogPosition) {
                                // Edit reports the position captured at bind time, while delete
                                // below uses the position the dialog hands back.
                                commentAdapterListener.editComment(position);
                            }

                            @Override
                            public void delete(int dialogPosition) {
                                commentAdapterListener.deleteComment(comment, dialogPosition);
                            }
                        }
                ).show(commentAdapterListener.getBaseActivity().getSupportFragmentManager(), "Option");
                // Returning false leaves the long press unconsumed.
                return false;
            });
        } else {
            itemView.setOnLongClickListener(null);
        }
        // The reply screen gets the replyCount parameter, while the count text above comes from
        // the comment itself.
        if (fromSubComment) {
            btnReply.setVisibility(View.VISIBLE);
            btnReply.setClickable(true);
            tvReplyCount.setClickable(true);
            btnReply.setOnClickListener(v -> {
                commentAdapterListener.getBaseActivity()
                        .startFragment(CommentReplyFragment.newInstance(comment, replyCount));
            });
            tvReplyCount.setOnClickListener(v -> {
                commentAdapterListener.getBaseActivity()
                        .startFragment(CommentReplyFragment.newInstance(comment, replyCount));
            });
        } else {
            // Hidden and made unclickable; the old click listeners stay attached but the views are
            // gone.
            btnReply.setVisibility(View.GONE);
            tvReplyCount.setVisibility(View.GONE);
            btnReply.setClickable(false);
            tvReplyCount.setClickable(false);
        }
    }

    /**
     * Opens the profile of the given account id through the listener's base activity.
     */
    private void goToUser(String accountId) {
        commentAdapterListener.getBaseActivity().startFragment(UserProfileFragment.newInstance(accountId));
    }
}
