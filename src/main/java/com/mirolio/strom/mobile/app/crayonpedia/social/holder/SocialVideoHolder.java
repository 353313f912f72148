package com.mirolio.strom.mobile.app.crayonpedia.social.holder;

import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialListener;

/**
 * Feed row of a video post: the same row as SocialHolder, but a video is no PlayableModel, so
 * the play button and a tap on the row open it in the video player, and the owner line opens the
 * account or radio that posted it.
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
        Video video = feed.getVideo();

        View.OnClickListener playVideo = v -> video.onClick(socialListener.getBaseActivity());
        View btnPlay = itemView.findViewById(R.id.btnPlay);
        btnPlay.setClickable(true);
        btnPlay.setOnClickListener(playVideo);
        itemView.setOnClickListener(playVideo);

        itemView.findViewById(R.id.tvContentOwner).setOnClickListener(v -> video.getOwner().onClick(socialListener.getBaseActivity()));
    }
}
