/*
 * Load-more row at the end of a comment list: each bind resets it to show its label, and a tap
 * swaps the label for a spinner and asks the adapter listener to load more comments.
 */
package com.mirolio.strom.mobile.app.crayonpedia.comment.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.comment.CommentAdapterListener;

public class CommentMoreHolder extends BaseCommentHolder {
    private View text;
    private View spinKit;

    public CommentMoreHolder(ViewGroup parent, CommentAdapterListener commentAdapterListener) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_social_comment_load_more, parent, false), commentAdapterListener);
    }

    private CommentMoreHolder(View itemView, CommentAdapterListener commentAdapterListener) {
        super(itemView, commentAdapterListener);
        text = itemView.findViewById(R.id.text);
        spinKit = itemView.findViewById(R.id.spinKit);
    }

    /**
     * The comment, position, flag and count are all ignored.
     */
    @Override
    public void bindView(Comment comment, int position, boolean isSubComment, int replyCount) {
        text.setVisibility(View.VISIBLE);
        spinKit.setVisibility(View.GONE);
        itemView.setOnClickListener(v -> {
            // A hidden label means a load is already running, so repeat taps until the next bind
            // make no extra request.
            if (text.getVisibility() == View.GONE) {
                return;
            }
            text.setVisibility(View.GONE);
            spinKit.setVisibility(View.VISIBLE);
            commentAdapterListener.loadComment();
        });
    }
}
