/*
 * Base holder for social rows that bind a Feed themselves; each subclass implements bindView,
 * which receives the feed and its row position.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;

public abstract class BaseSocialHolder extends RecyclerView.ViewHolder {

    public BaseSocialHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindView(Feed feed, int position);

}
