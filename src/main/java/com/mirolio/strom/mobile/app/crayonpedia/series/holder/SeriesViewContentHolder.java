/*
 * Renders one item of a series' content list, either an upload or a playlist, and also serves as
 * the holder for a loading-indicator row. The constructor inflates the content row and loading()
 * inflates the loader layout. Each bindView returns early for items flagged as loading, so a
 * loader row is never filled. Taps open the item through GotoPodcast using its id and name. Long
 * presses hand the item the activity from ReqBaseActivity via its own onLongClick, and for uploads
 * the play button passes the row's position to PlayAll.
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
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.series.adapter.SeriesViewContentAdapter;

import id.styatmoko.readmore.ReadMore;

import java.text.SimpleDateFormat;

public class SeriesViewContentHolder extends RecyclerView.ViewHolder {

    private ImageView imgCover;
    private TextView tvTitle, tvUsername, tvDate, tvTimeAgo;
    private ReadMore tvDescription;
    private View btnPlay, imgTimeSpace;

    public SeriesViewContentHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series_content, parent, false));
    }

    /**
     * Returns the same holder type as content rows so one adapter can hand it out; only the
     * inflated layout differs.
     */
    public static SeriesViewContentHolder loading(ViewGroup parent) {
        return new SeriesViewContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false));
    }

    private SeriesViewContentHolder(@NonNull View itemView) {
        super(itemView);
        imgCover = itemView.findViewById(R.id.imgCover);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvUsername = itemView.findViewById(R.id.tvUsername);
        tvDate = itemView.findViewById(R.id.tvDate);
        tvTimeAgo = itemView.findViewById(R.id.tvTimeAgo);
        btnPlay = itemView.findViewById(R.id.btnPlay);
        tvDescription = itemView.findViewById(R.id.tvDescription);
        imgTimeSpace = itemView.findViewById(R.id.imgTimeSpace);
    }

    public void bindView(
            Upload upload,
            int position,
            SeriesViewContentAdapter.PlayAll playAll,
            SeriesViewContentAdapter.GotoPodcast gotoPodcast,
            SeriesViewContentAdapter.ReqBaseActivity baseActivity
    ) {
        if (upload.isLoadingItem()) {
            // nothing, just for loader
            return;
        }

        // Resets the cover first so a recycled row does not keep showing the previous item's
        // image.
        imgCover.setImageResource(R.drawable.bg_blur);
        PlaceholderUtil.into(
                imgCover.getContext(),
                upload.getImages().getPlaceholder(),
                upload.getImages().getImage300(),
                imgCover
        );
        tvTitle.setText(upload.getName());
        // For uploads the username field shows the duration; the playlist bind fills it with the
        // owner's name instead.
        tvUsername.setText(Strings.secondToTimeFormat(upload.getDuration()));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy");
        tvDate.setText(simpleDateFormat.format(upload.getCreatedAt()));
        // The time-space view is hidden and the time-ago text emptied in both binds.
        imgTimeSpace.setVisibility(View.GONE);
        tvTimeAgo.setText("");
        tvDescription.setText(upload.getCaption());

        // PlayAll receives the row position captured at bind time.
        btnPlay.setOnClickListener(v -> playAll.play(position));
        itemView.setOnClickListener(v -> gotoPodcast.go(upload.getId(), upload.getName()));
        // Returning true consumes the long press after the item's own handler runs.
        itemView.setOnLongClickListener(v -> {
            upload.onLongClick(baseActivity.get());
            return true;
        });
    }

    public void bindView(
            Playlist playlist,
            SeriesViewContentAdapter.GotoPodcast gotoPodcast,
            SeriesViewContentAdapter.ReqBaseActivity baseActivity
    ) {
        if (playlist.isLoadingItem()){
            return;
        }

        // Unlike the upload bind, the cover is not reset to a default image before loading.
        PlaceholderUtil.into(
                imgCover.getContext(),
                playlist.getImages().getPlaceholder(),
                playlist.getImages().getImage300(),
                imgCover
        );
        tvTitle.setText(playlist.getName());
        tvUsername.setText(tvUsername.getContext().getString(R.string.username_formatted, playlist.getOwner().getUsername()));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy");
        tvDate.setText(simpleDateFormat.format(playlist.getCreatedAt()));
        imgTimeSpace.setVisibility(View.GONE);
        tvTimeAgo.setText("");
        tvDescription.setText(playlist.getCaption());

        // Playlists get no play action, so the button is hidden and no click handler is set on it.
        btnPlay.setVisibility(View.GONE);
        itemView.setOnClickListener(v -> gotoPodcast.go(playlist.getId(), playlist.getName()));
        itemView.setOnLongClickListener(v -> {
            playlist.onLongClick(baseActivity.get());
            return true;
        });
    }
}
