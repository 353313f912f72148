/*
 * Pages playlist comments (content type 7) into the shared list, 5 on the first request and 10 on
 * each later one. A successful page replaces the trailing more row with the new comments followed
 * by a fresh more row when the server reports another page. An error status or a failure only
 * restores the more row.
 */
package com.mirolio.strom.mobile.app.crayonpedia.comment.adapter;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.comment.holder.BaseCommentHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaylistCommentAdapter extends BaseCommentAdapter {
    private Call<DataListModel> podcastCall;

    public PlaylistCommentAdapter(Context context, String musicId, CommentFragmentListener commentFragmentListener) {
        super(context, 7, musicId, commentFragmentListener);
    }

    @Override
    int limit() {
        return getItemCount() > 0 ? 10 : 5;
    }

    @Override
    void getComments() {
        // With 6 rows (5 comments and the more row) the offset becomes 5; on an empty list it is 0
        // and the limit is 5.
        podcastCall = commentService.getPlaylistComment(contentId, getItemCount() > 0 ? getItemCount() - 1 : 0, limit());
        podcastCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The more row is removed before appending so the new comments follow the last
                    // real comment instead of the placeholder.
                    removeMoreText();
                    if (!response.body().getDataList().isEmpty()) {
                        add(response.body().getDataList());
                    }
                    if (response.body().getHasNext()) {
                        addMoreText();
                    }
                    // Reported after every successful page, including empty ones, so the host
                    // always gets the server's total.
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
    public void onDestroy() {
        // Cancels only the latest page request, the only call this class keeps.
        if (podcastCall != null)
            podcastCall.cancel();
    }

    @Override
    public void onBindViewHolder(BaseCommentHolder holder, int position) {
        // The third argument is true, the same as the playlist, podcast and video adapters.
        holder.bindView(get(position), position, true, 0);
    }
}
