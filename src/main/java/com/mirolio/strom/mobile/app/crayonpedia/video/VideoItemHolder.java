/*
 * Binds one Video to a full-width card. The holder finds its four views once, at construction.
 * bindViewHolder refills them and sets a new click listener on every bind, so a recycled card
 * always plays the video it now shows.
 */
package com.mirolio.strom.mobile.app.crayonpedia.video;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;

/**
 * A video card of a list (item_video_full): wide cover, duration, title and owner; a tap plays the
 * video.
 */
public class VideoItemHolder extends RecyclerView.ViewHolder {
    private final ImageView imgCover;
    private final TextView tvTitle, tvSubTitle, tvDuration;

    public VideoItemHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_full, parent, false));
        imgCover = itemView.findViewById(R.id.imgCover);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
        tvDuration = itemView.findViewById(R.id.tvDuration);
    }

    public void bindViewHolder(BaseActivity activity, Video video, int position) {
        // Shows the placeholder in the cover while the extra-large cover image loads.
        PlaceholderUtil.into(itemView.getContext(), video.getPlaceholder(), video.getCoverImageExtraLarge(), imgCover);
        // The first two lines of the video become the title and the owner, so getLines must hold
        // at least two entries.
        tvTitle.setText(video.getLines().get(0));
        tvSubTitle.setText(video.getLines().get(1));
        // The duration is passed as it is to Strings.secondToTimeFormat to make the time label.
        tvDuration.setText(Strings.secondToTimeFormat(video.getDuration()));
        itemView.setOnClickListener(v -> activity.showVideoPlayer(video, false));
    }
}
