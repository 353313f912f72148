/*
 * Shows the comments on one content item in pages, and lets a user edit or delete a comment in
 * place. The content type string picks one of three families of comment endpoints; the same
 * three-way choice repeats in loading, editing and deleting. Each bound row starts in display
 * mode. A tap or long-press switches it to an edit box only for the comment's author or a radio
 * editor. Save and delete send requests and update the row or list only on a successful response.
 * The adapter reaches its activity and the editor flag through the fragment's CommentListener, and
 * it keeps the paging state in hasNext.
 */
package com.mirolio.strom.mobile.app.crayonpedia.comment;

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
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.CommentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.feed.LikeDeleted;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.option.RequestOption;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.CommentService;
import com.mirolio.strom.mobile.app.crayonpedia.home.viewholder.CommentViewHolder;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ContentCommentAdapter extends EndlessScrollAdapter<Comment, CommentViewHolder> {

    /**
     * Page size used for every request; onLoadMore ignores its pageSize argument and computes
     * offset = itemPerPage * page, so page 2 asks for offset 20 with limit 10.
     */
    private final int itemPerPage = 10;
    /**
     * Starts true so the first page is requested; afterwards it mirrors the server's hasNext, and
     * once false no further page requests are enqueued.
     */
    private boolean hasNext = true;
    ContentCommentFragment.CommentListener commentListener;
    private String contentId;
    private String contentType;
    private CommentService mService;

    public ContentCommentAdapter(ContentCommentFragment.CommentListener commentListener, String contentId, String contentType) {
        this.commentListener = commentListener;
        this.contentId = contentId;
        this.contentType = contentType;
        // Built once with authentication; the fields above must be assigned first because
        // getBaseActivity goes through commentListener.
        mService = ServiceGenerator.createServiceWithAuth(CommentService.class, getBaseActivity().getBaseContext());
    }

    private BaseActivity getBaseActivity() {
       return commentListener.getContentCommentFragment().getBaseActivity();
    }

    private ContentCommentFragment getContentCommentFragment() {
        return commentListener.getContentCommentFragment();
    }


    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, int position) {
        final Comment comment = get(position);

        final Context mContext = getBaseActivity().getBaseContext();

        // The avatar is loaded only when the 300 URL is non-null, non-empty and not a single
        // space; otherwise no load is started and the ImageView is left as it is.
        if(comment.getAccount().getImages().getImage300() != null && !comment.getAccount().getImages().getImage300().equals("") && !comment.getAccount().getImages().getImage300().equals(" ")) {
            PlaceholderUtil.into(mContext, comment.getAccount().getImages().getPlaceholder(), comment.getAccount().getImages().getImage300(), holder.mImgProfile);
        }

        // The name row shows if either half is non-empty, and the text always joins both halves
        // with a space, e.g. "Ana" and "" gives "Ana ".
        if ((comment.getAccount().getFirstName() != null && !comment.getAccount().getFirstName().equals("")) || (comment.getAccount().getLastName() != null && !comment.getAccount().getLastName().equals(""))) {
            holder.tvName.setText(comment.getAccount().getFirstName() + " " + comment.getAccount().getLastName());
            holder.tvName.setVisibility(View.VISIBLE);
        } else {
            holder.tvName.setVisibility(View.GONE);
        }

        // The name and the username both open the profile from comment.getAccount().getId(), while
        // the avatar below uses comment.getAccountId().
        holder.tvName.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserProfileFragment userProfileFragment = UserProfileFragment.newInstance(comment.getAccount().getId());
                        getBaseActivity().startFragment(userProfileFragment);
                    }
                }
        );

        holder.tvUsername.setText("@" + comment.getAccount().getUsername());

        holder.tvUsername.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserProfileFragment userProfileFragment = UserProfileFragment.newInstance(comment.getAccount().getId());
                        getBaseActivity().startFragment(userProfileFragment);
                    }
                }
        );

        holder.tvTime.setText(DateUtils.getTimeAgo(comment.getUpdatedAt().getTime()));

        if (comment.isEdited()) {
            holder.tvEdited.setVisibility(View.VISIBLE);
        } else {
            holder.tvEdited.setVisibility(View.GONE);
        }

        holder.tvComment.setText(comment.getMessage());

        holder.mImgProfile.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileFragment userProfileFragment = UserProfileFragment.newInstance(comment.getAccountId());
                    getBaseActivity().startFragment(userProfileFragment);
                }
            }
        );

        // Prefills the hidden edit box with the current text, so opening edit mode starts from the
        // stored message.
        holder.editComment.setText(comment.getMessage());
        holder.imgEditComment.setOnClickListener(
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Call<Comment> call;

                // An empty box cancels the save silently; whitespace-only text is still sent.
                if (holder.editComment.getText().toString().equals(""))
                    return;

                final String content = holder.editComment.getText().toString();
                Timber.d("Ini message : %s", content);
                CommentRequest req = new CommentRequest();
                req.setMessage(content);

                // A type matching search string 1 uses the music endpoints, 6 the upload ones, and
                // any other value falls through to radio content.
                if (contentType.equals(ModelContract.getSearchString(1))) {
                    call = mService.editMusicComment(contentId, comment.getId(), req);
                } else if (contentType.equals(ModelContract.getSearchString(6))) {
                    call = mService.editUploadComment(contentId, comment.getId(), req);
                } else {
                    call = mService.editRadioContentComment(contentId, comment.getId(), req);
                }

                call.enqueue(new Callback<Comment>() {
                    @Override
                    public void onResponse(Call<Comment> call, Response<Comment> response) {
                        // On success the Comment object in the list takes the new message too, so
                        // a rebind or cancel shows the edited text.
                        if (response.isSuccessful()) {
                            comment.setMessage(content);
                            Toast.makeText(mContext, "Comment Edited", Toast.LENGTH_SHORT).show();
                            holder.editComment.setText(content);
                            holder.tvComment.setText(content);
                            holder.editCommentLayout.setVisibility(View.GONE);
                            holder.tvComment.setVisibility(View.VISIBLE);
                        } else {
                            Timber.e("%s : Response Failed", this.getClass().getName());
                        }
                    }

                    @Override
                    public void onFailure(Call<Comment> call, Throwable t) {
                        Timber.e("%s : Network Failure", this.getClass().getName());
                    }
                });
            }
        });

        // A fresh delete listener is made on every bind so it captures this row's comment; the
        // removal itself goes by id, not by the stored position.
        holder.imgDeleteComment.setOnClickListener(new OnClickDeleteListener(comment, position));
        holder.imgCancelComment.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.editComment.setText(comment.getMessage());
                        holder.editCommentLayout.setVisibility(View.GONE);
                        holder.tvComment.setVisibility(View.VISIBLE);
                    }
                }
        );

        // Rows are recycled, so each bind forces display mode; without this a row left in edit
        // mode would show the edit box for a different comment.
        holder.editCommentLayout.setVisibility(View.GONE);
        holder.tvComment.setVisibility(View.VISIBLE);
        // Long-press returns true to consume the event, so the click listener below does not also
        // fire; both routes run the same check.
        holder.tvComment.setOnLongClickListener(
        new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onClickComment(mContext, comment, holder);
                return true;
            }
        });

        holder.tvComment.setOnClickListener(
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickComment(mContext, comment, holder);
            }
        });
    }

    /**
     * Edit mode opens only when the logged-in user id equals the comment's account id, or the
     * fragment reports radio-editor rights; for anyone else the tap does nothing. The editor flag
     * is filled in asynchronously, so it reads false until the roles response arrives.
     */
    private void onClickComment(Context mContext, Comment comment, CommentViewHolder holder) {
        if (AuthenticationUtils.getLoggeInUserId(mContext).equals(comment.getAccountId())) {
            holder.tvComment.setVisibility(View.GONE);
            holder.editCommentLayout.setVisibility(View.VISIBLE);
        } else if (getContentCommentFragment().isRadioEditor()) {
            holder.tvComment.setVisibility(View.GONE);
            holder.editCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirms with a dialog before sending the delete request for the captured comment.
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
            // The dialog is built on the activity rather than the base context, because an
            // AlertDialog needs an activity window to attach to.
            final AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
            builder.setMessage(getBaseActivity().getString(R.string.popup_comment_delete));

            builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Call<LikeDeleted> callDelete;
                    if (contentType.equals(ModelContract.getSearchString(1))) {
                        callDelete = mService.deleteMusicComment(contentId, comment.getId());
                    } else if (contentType.equals(ModelContract.getSearchString(6))) {
                        callDelete = mService.deleteUploadComment(contentId, comment.getId());
                    } else {
                        callDelete = mService.deleteRadioContentComment(contentId, comment.getId());
                    }

                    callDelete.enqueue(new retrofit2.Callback<LikeDeleted>() {
                        @Override
                        public void onResponse(Call<LikeDeleted> call, Response<LikeDeleted> response) {
                            if (response.isSuccessful()) {
                                // Removing by id rather than by the bound position stays correct
                                // when the list has shifted since the bind, e.g. after the
                                // fragment inserts a new comment at index 0.
                                removeById(comment.getId());
                            } else {
                                Timber.e("%s : Response Failed", this.getClass().getName());
                            }
                        }

                        @Override
                        public void onFailure(Call<LikeDeleted> call, Throwable t) {
                            Timber.e("%s : Network Failure", this.getClass().getName());
                        }
                    });
                }
            });



            // Cancel has no action; the dialog button dismisses the dialog on its own.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Linear scan of the whole list, comparing each entry's id to the given one; id must not be
     * null because it is the receiver of equals.
     */
    private void removeById(String id) {
        for (int i = 0; i < getAll().size(); i++) {
            if (id.equals(getAll().get(i).getId())) {
                remove(i);
            }
        }
    }

    /**
     * Called by the endless-scroll base class with a page index; radio content also sends
     * RequestOption.getString() as an extra query value.
     */
    @Override
    public void onLoadMore(int page, int pageSize) {
        Call<DataListModel> call;
        if (contentType.equals(ModelContract.getSearchString(1))) {
            call = mService.getMusicComment(contentId, itemPerPage * page, itemPerPage);
        } else if (contentType.equals(ModelContract.getSearchString(6))) {
            call = mService.getUploadComment(contentId, itemPerPage * page, itemPerPage);
        } else {
            call = mService.getRadioContentComment(contentId, itemPerPage * page, itemPerPage, RequestOption.getString());
        }

        // The call object is built before this check, but it is only enqueued while the server
        // last reported more pages.
        if (hasNext) {
            call.enqueue(new Callback<DataListModel>() {
                @Override
                public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                    if (response.isSuccessful()) {
                        // hasNext is updated before the page is handed to onLoadFinished, so the
                        // next scroll-triggered load already sees the new value.
                        hasNext = response.body().getHasNext();
                        onLoadFinished(response.body().getDataList());
                    } else {
                        Timber.e("Response Failed");
                    }
                }

                @Override
                public void onFailure(Call<DataListModel> call, Throwable t) {
                    Timber.e(this.getClass().getName(), "Response Failure");
                }
            });
        }
    }

}
