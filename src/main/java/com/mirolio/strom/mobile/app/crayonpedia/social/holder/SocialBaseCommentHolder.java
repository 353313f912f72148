/*
 * Base holder for comment list rows. It keeps the adapter listener that subclasses use for
 * editing, deleting, loading more and navigation. The constructor is package-private, so only
 * holders in this package can extend it. Each subclass implements bindView, which also takes a
 * fetchReply flag.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialCommentAdapter;

public abstract class SocialBaseCommentHolder extends RecyclerView.ViewHolder {

    SocialCommentAdapter.SocialCommentAdapterListener socialCommentAdapterListener;

    SocialBaseCommentHolder(View itemView, SocialCommentAdapter.SocialCommentAdapterListener socialCommentAdapterListener) {
        super(itemView);
        this.socialCommentAdapterListener = socialCommentAdapterListener;
    }


    public abstract void bindView(Comment comment, int position, boolean fetchReply);

}
