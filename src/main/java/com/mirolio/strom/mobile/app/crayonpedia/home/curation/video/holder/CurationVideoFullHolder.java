/*
 * Row holder for video curation items: the constructor looks up the cover image, play button and
 * three text views once, and each bind fills them from a ModelWithAction. The two convenience
 * constructors inflate a given layout resource without attaching it to the parent and default the
 * more flag to false. Binding shows a blur drawable first, then has PlaceholderUtil load the 640
 * cover, and takes title and subtitle from the item's first two lines. Only Video items get a real
 * duration and click handlers that open the video player through the listener's activity.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.video.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.VideoModel;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;

public class CurationVideoFullHolder extends BaseCurationItemHolder{
    ImageView imgCover;
    View btnPlay;
    TextView tvTitle,tvSubTitle,tvDuration;
    public CurationVideoFullHolder(View itemView, boolean more) {
        super(itemView,more);

        imgCover=itemView.findViewById(R.id.imgCover);
        btnPlay = itemView.findViewById(R.id.btnPlay);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
        tvDuration = itemView.findViewById(R.id.tvDuration);
    }

    public CurationVideoFullHolder(int layout, ViewGroup parent) {
        this(layout, parent, false);
    }

    public CurationVideoFullHolder(int layout, ViewGroup parent, boolean more) {
        this(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false), more);
    }

    /**
     * Selection state has no visual effect on this row.
     */
    @Override
    public void onSelectCompleted(boolean selected) {

    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata curationPagesMetadata, ModelWithAction curationItem, int lineNumber, View.OnClickListener coverListener, View.OnClickListener playListener, CurationAdapter.CurationListener curationListener) {
        // Setting the blur drawable first replaces whatever a recycled view last showed before the
        // new cover is requested.
        Glide.with(imgCover).load(R.drawable.bg_blur)
                .into(imgCover);
        PlaceholderUtil.into(
                itemView.getContext(),
                curationItem.getImages().getCoverImages().getPlaceholder(),
                curationItem.getImages().getCoverImages().getCoverImage640(),
                imgCover
        );
        // The item is expected to carry at least two lines; fewer makes get(1) fail.
        tvTitle.setText(curationItem.getLines().get(0));
        tvSubTitle.setText(curationItem.getLines().get(1));
        // Non-Video items keep this placeholder; for a Video it is overwritten below, e.g. a
        // duration of 125 seconds is formatted by Strings.secondToTimeFormat.
        tvDuration.setText("00:00");
        if(curationItem instanceof Video) {
            Video vid= (Video) curationItem;
            tvDuration.setText(Strings.secondToTimeFormat(vid.getDuration()));
            // The button and the whole row open the same player, casting the item to VideoModel
            // and passing false, so tapping either has the same effect.
            btnPlay.setOnClickListener(view -> {
                curationListener.getBaseActivity().showVideoPlayer((VideoModel) curationItem,false);
            });
            itemView.setOnClickListener(view -> {
                curationListener.getBaseActivity().showVideoPlayer((VideoModel) curationItem,false);
            });
        }
    }
}
