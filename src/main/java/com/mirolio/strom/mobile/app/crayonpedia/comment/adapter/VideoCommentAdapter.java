/*
 * Pages video comments (content type 23) into the shared list, 5 on the first request and 10 on
 * each later one. On success it removes the more row, appends the page, scrolls the host to the
 * first new comment when the list already held rows, and restores the more row while the server
 * reports another page. An error status or failure only restores the more row.
 */
package com.mirolio.strom.mobile.app.crayonpedia.comment.adapter;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.comment.holder.BaseCommentHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoCommentAdapter extends BaseCommentAdapter {
    private Call<DataListModel> commentCall;

    public VideoCommentAdapter(Context context, String postId, CommentFragmentListener commentFragmentListener) {
        super(context, 23, postId, commentFragmentListener);
    }

    @Override
    int limit() {
        return getItemCount() > 0 ? 10 : 5;
    }

    @Override
    void getComments() {
        // The offset is the row count minus one when rows exist: 6 rows (5 comments plus the more
        // row) give 5, and an empty list gives 0.
        commentCall = commentService.getVideoComment(contentId, getItemCount() > 0 ? getItemCount() - 1 : 0, limit());
        commentCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    removeMoreText();
                    if (!response.body().getDataList().isEmpty()) {
                        add(response.body().getDataList());
                        // True only for pages after the first; 5 old comments plus 10 new ones
                        // make 15 rows, so the scroll target is 5.
                        if (getItemCount() > response.body().getDataList().size())
                            commentFragmentListener.scrollTo(getItemCount() - response.body().getDataList().size());
                    }
                    if (response.body().getHasNext()) {
                        addMoreText();
                    }

                    // Sent on every successful response, whether or not the page held any
                    // comments.
                    commentFragmentListener.onCommentsLoaded(response.body().getTotalCount());
                } else {
                    addMoreText();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                addMoreText();
            }
        });
    }

    @Override
    void onDestroy() {
        // Only the most recent request is kept and cancelled; this override is package-private,
        // unlike those in the other comment adapters.
        if (commentCall != null)
            commentCall.cancel();
    }

    @Override
    public void onBindViewHolder(BaseCommentHolder holder, int position) {
        // Binds each row with true as the third argument and 0 as the last.
        holder.bindView(get(position), position, true, 0);
    }
}
