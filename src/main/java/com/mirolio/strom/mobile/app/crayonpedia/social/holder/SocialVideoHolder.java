package com.mirolio.strom.mobile.app.crayonpedia.social.holder;

import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;
import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialListener;

/**
 * Feed row of a video post: the same row as SocialHolder, but a video is no PlayableModel, so
 * its play button opens the video in the video player, as a tap on the row does.
 */
public class SocialVideoHolder extends SocialHolder {

    private SocialListener socialListener;

    public SocialVideoHolder(ViewGroup parent, SocialListener socialListener) {
        super(parent, socialListener);
        this.socialListener = socialListener;
    }

    @Override
    public void bindView(Feed feed, int position) {
        super.bindView(feed, position);
        View btnPlay = itemView.findViewById(R.id.btnPlay);
        btnPlay.setClickable(true);
        // The listener is set again on every bind, so a recycled row opens the video of the feed
        // it now shows, through the activity of the listener.
        btnPlay.setOnClickListener(v -> feed.getVideo().onClick(socialListener.getBaseActivity()));
    }
}
