/*
 * Pages upload comments (content type 6) into the shared list, 5 first and then 10 at a time.
 * After a successful page it removes the more row, appends the comments, and asks the host to
 * scroll to the first new row when older rows were already present. The more row is added back
 * when the server reports a next page, and also after an error status or failure.
 */
package com.mirolio.strom.mobile.app.crayonpedia.comment.adapter;

import android.content.Context;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.comment.holder.BaseCommentHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PodcastCommentAdapter extends BaseCommentAdapter {
    private Call<DataListModel> podcastCall;

    public PodcastCommentAdapter(Context context, String musicId, CommentFragmentListener commentFragmentListener) {
        super(context, 6, musicId, commentFragmentListener);
    }

    @Override
    int limit() {
        return getItemCount() > 0 ? 10 : 5;
    }

    @Override
    void getComments() {
        // Offset is the row count minus one once rows exist; for example, 6 rows (5 comments plus
        // the more row) give offset 5 and limit 10.
        podcastCall = commentService.getUploadComment(contentId, getItemCount() > 0 ? getItemCount() - 1 : 0, limit());
        podcastCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    removeMoreText();
                    if (!response.body().getDataList().isEmpty()) {
                        add(response.body().getDataList());
                        // Scrolling happens only when rows existed before this page: 5 comments
                        // plus 10 new ones give 15 rows, so the scroll target is 5, the first new
                        // comment; the first page has nothing to scroll to.
                        if (getItemCount() > response.body().getDataList().size())
                            commentFragmentListener.scrollTo(getItemCount() - response.body().getDataList().size());
                    }
                    // Runs after the scroll request, so the more row added here sits after the
                    // rows being scrolled to.
                    if (response.body().getHasNext()) {
                        addMoreText();
                    }
                    // The total is reported on every successful response, whether or not it held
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
    public void onDestroy() {
        // Only the most recent request is stored, so earlier ones are not cancelled here.
        if (podcastCall != null)
            podcastCall.cancel();
    }

    @Override
    public void onBindViewHolder(BaseCommentHolder holder, int position) {
        // Binds with true as the third argument and 0 as the last one.
        holder.bindView(get(position), position, true, 0);
    }
}
