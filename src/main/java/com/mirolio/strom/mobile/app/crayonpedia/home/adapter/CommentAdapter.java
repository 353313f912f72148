/*
 * Pages through one feed's comments from the server and shows them in rows. Each row can open the
 * author's profile, be edited in place by its author, or be deleted after a confirm dialog. The
 * endless-scroll base calls onLoadMore, and results come back through onLoadFinished and
 * setNoMoreData. Edits and deletes go to the comment service asynchronously and change the shown
 * data only when the response is successful.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.DateUtils;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.CommentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.LikeDeleted;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.option.RequestOption;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.CommentService;
import com.mirolio.strom.mobile.app.crayonpedia.home.viewholder.CommentViewHolder;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CommentAdapter extends EndlessScrollAdapter<Comment, CommentViewHolder> {
    private BaseActivity mBaseActivity;
    /**
     * This is the page size. onLoadMore turns page n into offset n * 10 and asks for ten items.
     */
    private final int itemPerPage = 10;
    private CommentService mService;
    /**
     * The feed whose comments are fetched; it is fixed for the adapter's life.
     */
    private String feedId;

    public CommentAdapter(BaseActivity baseActivity, String feedId) {
        mBaseActivity = baseActivity;
        // The service is built once, with auth, from the activity's base context, and every page,
        // edit and delete request goes through it.
        mService = ServiceGenerator.createServiceWithAuth(CommentService.class, mBaseActivity.getBaseContext());
        this.feedId = feedId;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return new CommentViewHolder(group);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, int position) {
        final Comment comment = get(position);
        // The base context serves toasts, image loading and the login check, while the delete
        // dialog is built on the activity itself.
        final Context mContext = mBaseActivity.getBaseContext();

        // Skips loading when the image URL is null, empty or a single space; the view then shows
        // the placeholder, and the previous row's load is dropped.
        if (comment.getAccount().getImages().getImage300()!=null &&
                !comment.getAccount().getImages().getImage300().equals("") &&
                !comment.getAccount().getImages().getImage300().equals(" ")) {
            PlaceholderUtil.into(
                    mContext,
                    comment.getAccount().getImages().getPlaceholder(),
                    comment.getAccount().getImages().getImage300(),
                    holder.mImgProfile);
        } else {
            PlaceholderUtil.into(mContext, comment.getAccount().getImages().getPlaceholder(), null, holder.mImgProfile);
        }
        holder.tvName.setText(comment.getAccount().getFirstName() + " " + comment.getAccount().getLastName());
        holder.tvUsername.setText("@".concat(comment.getAccount().getUsername()));
        // A name tap opens the profile by the nested account's id, while a picture tap opens it by
        // the comment's own account id field.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileFragment userProfileFragment = UserProfileFragment.newInstance(comment.getAccount().getId());
                mBaseActivity.startFragment(userProfileFragment);
            }
        });

        // The shown time is relative to the last update time, not to when the comment was created.
        holder.tvTime.setText(DateUtils.getTimeAgo(comment.getUpdatedAt().getTime()));
        // Visibility is set in both branches because the holder may be reused from a row whose
        // comment was edited.
        if (comment.isEdited()) {
            holder.tvEdited.setVisibility(View.VISIBLE);
        } else {
            holder.tvEdited.setVisibility(View.GONE);
        }
        holder.tvComment.setText(comment.getMessage());
        holder.mImgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileFragment fragment = UserProfileFragment.newInstance(comment.getAccountId());
                mBaseActivity.startFragment(fragment);
            }
        });
        // The edit box is refilled with the stored message on each bind, which drops unsent text
        // left in a recycled row.
        holder.editComment.setText(comment.getMessage());
        holder.imgEditComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text sends no request, but text of only spaces is still sent.
                if (holder.editComment.getText().toString().equals("")) {
                    return;
                }
                final String message = holder.editComment.getText().toString();
                Timber.d("Ini message : %s", message);

                CommentRequest request = new CommentRequest();
                request.setMessage(message);

                // The request carries the comment's id and the new text. Nothing local changes
                // until the response arrives, and a network failure is only logged.
                mService.editComment(comment.getId(), request, RequestOption.getString()).enqueue(new Callback<Comment>() {
                    @Override
                    public void onResponse(Call<Comment> call, Response<Comment> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(mContext, "Comment Edited", Toast.LENGTH_SHORT).show();
                            // The listed comment and the local views are updated only after the
                            // server accepts the edit; on failure the edit layout stays visible.
                            comment.setMessage(message);
                            holder.editComment.setText(message);
                            holder.tvComment.setText(message);
                            holder.editCommentLayout.setVisibility(View.GONE);
                            holder.tvComment.setVisibility(View.VISIBLE);
                        } else Timber.e("%s : Response Failed", getClass().getName());
                    }

                    @Override
                    public void onFailure(Call<Comment> call, Throwable t) {
                        Timber.e("%s : Network Failure", getClass().getName());
                    }
                });
            }
        });
        // The bind-time position is stored, but the row is looked up again by its comment when the
        // delete finishes.
        holder.imgDeleteComment.setOnClickListener(new OnClickDeleteListener(comment, position));
        // Cancel puts back the stored message and returns to read mode, so an abandoned edit is
        // discarded.
        holder.imgCancelComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.editComment.setText(comment.getMessage());
                holder.editCommentLayout.setVisibility(View.GONE);
                holder.tvComment.setVisibility(View.VISIBLE);
            }
        });
        // Every bind starts in read mode, so a recycled holder left in edit mode is reset.
        holder.editCommentLayout.setVisibility(View.GONE);
        holder.tvComment.setVisibility(View.VISIBLE);
        holder.tvComment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onClickComment(mContext, comment, holder);
                // Returning true consumes the long press, so it does not also fire the tap
                // handler.
                return true;
            }
        });
        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickComment(mContext, comment, holder);
            }
        });
    }

    /**
     * Opens the editor only when the signed-in user wrote the comment; anyone else's comment stays
     * as it is.
     */
    private void onClickComment(Context mContext, Comment comment, CommentViewHolder holder) {
        // The logged-in id is the receiver of equals, so it must be non-null here; a null account
        // id on the comment simply fails the match.
        if (AuthenticationUtils.getLoggeInUserId(mContext).equals(comment.getAccountId())) {
            holder.tvComment.setVisibility(View.GONE);
            holder.editCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore(int page, int totalItemCount) {
        // The offset is page times the page size: page 0 fetches comments 0 to 9, and page 3
        // fetches 30 to 39.
        mService.getFeedComments(feedId, page * itemPerPage, itemPerPage,
                RequestOption.getString()).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful()) {
                    // The untyped data list is cast to comments and handed to the base. The
                    // server's hasNext flag then decides whether further scrolling asks for
                    // another page.
                    onLoadFinished((List<Comment>) response.body().getDataList());
                    setNoMoreData(!response.body().getHasNext());
                } else Timber.e("Response Failed");
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                Timber.e(getClass().getName(), "Response Failure");
            }
        });
    }

    /**
     * Asks for confirmation, then asks the server to delete the comment this listener holds.
     */
    private class OnClickDeleteListener implements View.OnClickListener {
        Comment comment;
        int position;

        public OnClickDeleteListener(Comment comment, int position) {
            this.comment = comment;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
            builder.setMessage(mBaseActivity.getString(R.string.popup_comment_delete));
            builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mService.deleteComment(comment.getId()).enqueue(new Callback<LikeDeleted>() {
                        @Override
                        public void onResponse(Call<LikeDeleted> call, Response<LikeDeleted> response) {
                            if (response.isSuccessful()) {
                                // The match is by object identity. Only the first match is
                                // removed, and if the comment is no longer listed, nothing
                                // happens.
                                for (int i = 0; i < getItemCount(); i++) {
                                    if (get(i) == comment) {
                                        remove(i);
                                        break;
                                    }
                                }
                            } else Timber.e("%s : Response Failed", getClass().getName());
                        }

                        @Override
                        public void onFailure(Call<LikeDeleted> call, Throwable t) {
                            Timber.e("%s : Network Failure", getClass().getName());
                        }
                    });
                }
            });

            // Cancel does no work; the dialog closes on its own.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.create().show();
        }
    }
}
