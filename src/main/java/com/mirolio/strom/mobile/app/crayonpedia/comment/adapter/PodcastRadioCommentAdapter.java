/*
 * Pages radio content comments (content type 8) into the shared list, 5 on the first load and 10
 * afterwards, sending RequestOption.getString() as an extra argument with each request. A
 * successful page drops the trailing more row, appends the comments, and asks the host to scroll
 * to the first new row when earlier rows existed. The more row comes back when the server reports
 * a next page, and also after an error status or a failure.
 */
package com.mirolio.strom.mobile.app.crayonpedia.comment.adapter;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.option.RequestOption;
import com.mirolio.strom.mobile.app.crayonpedia.comment.holder.BaseCommentHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PodcastRadioCommentAdapter extends BaseCommentAdapter {
    private Call<DataListModel> podcastCall;

    public PodcastRadioCommentAdapter(Context context, String podcastId, CommentFragmentListener commentFragmentListener) {
        super(context, 8, podcastId, commentFragmentListener);
    }

    @Override
    int limit() {
        return getItemCount() > 0 ? 10 : 5;
    }

    @Override
    void getComments() {
        // With 6 rows (5 comments and the more row) the offset is 5 and the limit 10; on an empty
        // list both the offset and limit come from the first-load case, 0 and 5.
        podcastCall = commentService.getRadioContentComment(contentId, getItemCount() > 0 ? getItemCount() - 1 : 0, limit(), RequestOption.getString());
        podcastCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    removeMoreText();
                    if (!response.body().getDataList().isEmpty()) {
                        add(response.body().getDataList());
                        // The count check is true only when rows existed before this page; with 5
                        // old and 10 new comments the scroll target is 15 minus 10, which is 5.
                        if (getItemCount() > response.body().getDataList().size())
                            commentFragmentListener.scrollTo(getItemCount() - response.body().getDataList().size());
                    }
                    // The more row is added after the scroll request and is not counted in the
                    // scroll target.
                    if (response.body().getHasNext()) {
                        addMoreText();
                    }
                    // Called on every successful response, so the host's total updates even when
                    // the page is empty.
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
        // Cancels only the call started by the latest getComments.
        if (podcastCall != null)
            podcastCall.cancel();
    }

    @Override
    public void onBindViewHolder(BaseCommentHolder holder, int position) {
        // Passes true and 0 for the last two arguments, the same as the playlist, podcast and
        // video adapters.
        holder.bindView(get(position), position, true, 0);
    }
}
