/*
 * Lists an artist's tracks as Row2Line rows, each with the track name, its album name in the
 * theme's colorText1, and a cover or placeholder through PlaceholderUtil. Tapping a row builds a
 * play queue from every item in the adapter, tags each one with source type "Artist" and this
 * artist id, and passes it to the activity's Play with the tapped position as the start index. A
 * long tap on the row and a tap on the more button both call the track's onLongClick.
 */
package com.mirolio.strom.mobile.app.crayonpedia.artist.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.adapter.Row2Line;

import java.util.ArrayList;
import java.util.List;

public class TopTracksAdapter extends ListAdapter<Music, Row2Line> {
    private String mArtistId;
    private BaseActivity mActivity;

    public TopTracksAdapter(String artistId, BaseActivity activity) {
        mArtistId = artistId;
        mActivity = activity;
    }

    @NonNull
    @Override
    public Row2Line onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Row2Line row = new Row2Line(parent);
        // The offline marker is hidden once per holder, and binding never shows it again.
        row.imgOffline.setVisibility(View.GONE);
        return row;
    }

    @Override
    public void onBindViewHolder(@NonNull Row2Line row2Line, int position) {

        // Visibility is set on every bind, so a recycled row is shown whatever state it held
        // before.
        row2Line.itemView.setVisibility(View.VISIBLE);
        Music music = get(position);

        row2Line.mTitle.setText(music.getName());
        row2Line.mSubtitleUpper.setTextColor(ThemeHelper.getColorAttr(
                row2Line.itemView.getContext(), R.attr.colorText1));


        // getAlbum() must be non-null here. A track without an album throws NullPointerException
        // during bind.
        row2Line.mSubtitleUpper.setText(music.getAlbum().getName());

        String imgUrl = music.getCoverImageSmall();

        PlaceholderUtil.into(row2Line.mImg.getContext(), music.getPlaceholder(),
                imgUrl, row2Line.mImg);

        row2Line.itemView.setOnClickListener(view -> {
            List<PlayableModel> listPlayable = new ArrayList<>();
            // The tags are written onto the adapter's own items. Every element must implement
            // PlayableModel, or the cast throws ClassCastException. For example, with 5 tracks,
            // tapping the third gives a queue of 5 and the call Play(queue, 2).
            for (ModelWithAction element : getAll()) {
                element.setSourceContentType("Artist");
                element.setSourceContentId(mArtistId);
                listPlayable.add((PlayableModel) element);
            }
            mActivity.Play(listPlayable, position);
        });

        row2Line.itemView.setOnLongClickListener(view -> {
            music.onLongClick(mActivity);
            return true;
        });

        // A tap here opens the same action as a long tap on the row.
        row2Line.btnMore.setOnClickListener(view ->
                music.onLongClick(mActivity));
    }

}
