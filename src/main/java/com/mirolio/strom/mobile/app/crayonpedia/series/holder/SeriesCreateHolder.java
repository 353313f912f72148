/*
 * Binds one entry of a series being built into an editable row: cover loaded by Glide from the
 * model's image URL, title, formatted duration, and edit and delete buttons wired to the fragment
 * listener. Edit is offered only when the entry carries an audio file.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.series.CreateSeriesFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.series.model.PodcastCreateModel;

public class SeriesCreateHolder extends RecyclerView.ViewHolder {

    private ImageView imgCover;
    private TextView tvTitle, tvSubtitle;
    private View btnEdit, btnDelete;


    public SeriesCreateHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_create, parent, false));
    }

    private SeriesCreateHolder(@NonNull View itemView) {
        super(itemView);
        imgCover = itemView.findViewById(R.id.imgCover);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvSubtitle = itemView.findViewById(R.id.tvSubtitle);
        btnEdit = itemView.findViewById(R.id.btnEdit);
        btnDelete = itemView.findViewById(R.id.btnDelete);
    }

    public void bindView(
            PodcastCreateModel podcast,
            int position,
            CreateSeriesFragmentListener listener
    ) {
        Glide.with(imgCover)
                .load(podcast.getImageUrl())
                .into(imgCover);
        tvTitle.setText(podcast.getTitle());
        tvSubtitle.setText(Strings.secondToTimeFormat(podcast.getDuration()));

        // When the button is hidden, a listener from an earlier bind stays attached but cannot
        // fire, since a GONE view receives no clicks.
        if (podcast.getAudioFile() == null) {
            // no edit action
            btnEdit.setVisibility(View.GONE);
        } else {
            btnEdit.setVisibility(View.VISIBLE);
            // The listener gets both the model and the position captured when this row was bound.
            btnEdit.setOnClickListener(v -> {
                listener.editPodcast(podcast, position);
            });
        }

        // Delete identifies the entry by id rather than by position, and is wired on every bind
        // whether or not there is an audio file.
        btnDelete.setOnClickListener(v -> {
            listener.onItemRemove(podcast.getId());
        });
    }
}
