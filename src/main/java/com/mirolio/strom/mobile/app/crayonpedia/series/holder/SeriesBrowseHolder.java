/*
 * Binds one upload into a row of a series picker list: cover, first text line as title, formatted
 * duration, creation date, and a status icon showing whether the upload is already in the series.
 * Tapping the row reports the add or removal both to the fragment listener, which receives the id
 * or a new PodcastCreateModel, and to the adapter listener by row position. It then drops the
 * click handler, so a row reacts to one tap until it is bound again.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.series.CreateSeriesFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.series.SeriesBrowseAdapterListener;
import com.mirolio.strom.mobile.app.crayonpedia.series.model.PodcastCreateModel;

import java.text.SimpleDateFormat;

public class SeriesBrowseHolder extends RecyclerView.ViewHolder {

    private ImageView imgCover;
    private TextView tvTitle, tvSubtitle, tvDate;
    private ImageView imgStatus;


    /**
     * Inflates the row layout without attaching it to the parent; RecyclerView attaches the view
     * itself.
     */
    public SeriesBrowseHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_browse, parent, false));
    }

    private SeriesBrowseHolder(@NonNull View itemView) {
        super(itemView);
        imgCover = itemView.findViewById(R.id.imgCover);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvSubtitle = itemView.findViewById(R.id.tvSubtitle);
        tvDate = itemView.findViewById(R.id.tvDate);
        imgStatus = itemView.findViewById(R.id.imgStatus);
    }

    public void bindView(
            Upload podcast,
            int position,
            SeriesBrowseAdapterListener listener,
            CreateSeriesFragmentListener fragmentListener
    ) {
        PlaceholderUtil.into(
                imgCover.getContext(),
                podcast.getImages().getPlaceholder(),
                podcast.getImages().getImage300(),
                imgCover
        );
        // Takes the first entry of getLines(), so that list must hold at least one item here.
        tvTitle.setText(podcast.getLines().get(0));
        tvSubtitle.setText(Strings.secondToTimeFormat(podcast.getDuration()));
        // The pattern gives abbreviated month, two-digit day and four-digit year in the device's
        // default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy");
        tvDate.setText(simpleDateFormat.format(podcast.getCreatedAt()));

        // The handler clears itself after one tap, so repeated taps before the adapter rebinds the
        // row cannot report the same upload twice; position is the value captured at bind time.
        if (podcast.isInList()) {
            imgStatus.setImageResource(R.drawable.ic_done_36dp);
            itemView.setOnClickListener(v -> {
                fragmentListener.onItemRemove(podcast.getId());
                listener.onItemRemoveFromTarget(position);
                itemView.setOnClickListener(null);
            });
        } else {
            imgStatus.setImageResource(R.drawable.ic_add_circle_outline_36dp);
            itemView.setOnClickListener(v -> {
                fragmentListener.onItemAdd(new PodcastCreateModel(podcast));
                listener.onItemAddToTarget(position);
                itemView.setOnClickListener(null);
            });
        }
    }
}
