/*
 * Pages music comments into the shared list, asking for 5 on the first load and 10 after that. A
 * successful response drops the trailing more row, appends the comments and puts the more row back
 * only while the server reports a next page; an error status or failure just puts the more row
 * back.
 */
package com.mirolio.strom.mobile.app.crayonpedia.comment.adapter;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.comment.holder.BaseCommentHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicCommentAdapter extends BaseCommentAdapter {
    private Call<DataListModel> musicCall;

    public MusicCommentAdapter(Context context, String musicId, CommentFragmentListener commentFragmentListener) {
        super(context, 1, musicId, commentFragmentListener);
    }

    @Override
    int limit() {
        return getItemCount() > 0 ? 10 : 5;
    }

    @Override
    void getComments() {
        // Once rows exist the offset is the row count minus one: 5 comments plus the more row make
        // 6 rows, so the next page starts at 5 with a limit of 10.
        musicCall = commentService.getMusicComment(contentId, getItemCount() > 0 ? getItemCount() - 1 : 0, limit());
        musicCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    removeMoreText();
                    if (!response.body().getDataList().isEmpty()) {
                        add(response.body().getDataList());
                    }
                    // After removeMoreText and the append, the more row is added back last, so it
                    // stays below the new comments.
                    if (response.body().getHasNext()) {
                        addMoreText();
                    }
                    // The total count is reported after every successful page, even an empty one.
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
        // Only the latest page request is held, so only that one can be cancelled.
        if (musicCall != null)
            musicCall.cancel();
    }

    @Override
    public void onBindViewHolder(BaseCommentHolder holder, int position) {
        // Passes false as the third argument, where the other comment adapters here pass true.
        holder.bindView(get(position), position, false, 0);
    }
}
