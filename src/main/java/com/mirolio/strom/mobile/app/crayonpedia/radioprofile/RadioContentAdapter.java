/*
 * Lists a radio's contents as three-line rows showing a cover, a title and the radio's name.
 * Tapping a row plays the whole list starting from that row. A long press and the more button both
 * call the item's own onLongClick with the activity.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;

import java.util.ArrayList;
import java.util.List;

public class RadioContentAdapter extends ListAdapter<RadioContent, Row3Line> {
    private BaseActivity mActivity;

    public RadioContentAdapter(BaseActivity baseActivity) {
        this.mActivity = baseActivity;
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        // The bottom subtitle, its icon and the offline marker are hidden once at creation; bind
        // never touches them, so recycled rows keep them hidden.
        final Row3Line row3Line =  new Row3Line(parent);
        row3Line.mSubtitleBottom.setVisibility(View.GONE);
        row3Line.icnSubtitleBottom.setVisibility(View.GONE);
        row3Line.imgOffline.setVisibility(View.GONE);

        return row3Line;
    }

    @Override
    public void onBindViewHolder(Row3Line holder, final int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        final RadioContent radioContent = get(position);

        holder.itemView.setVisibility(View.VISIBLE);
        holder.mTitle.setText(radioContent.getName());
        // getRadio() must be non-null for every item in the list.
        holder.mSubtitleUpper.setText(radioContent.getRadio().getName());
        String picture = radioContent.getCoverImageSmall();
        // PlaceholderUtil gets both the item's placeholder and its small cover URL for the row
        // image.
        PlaceholderUtil.into(holder.mImg.getContext(), radioContent.getPlaceholder(), picture, holder.mImg);
        Glide.with(mActivity)
                .load(R.drawable.ic_radio_content)
                .into(holder.icnSubtitleUpper);
        holder.icnSubtitleUpper.setColorFilter(mActivity.getResources().getColor(R.color.secondary_dark_text));

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The queue is rebuilt on each tap from every item in the adapter. Each item is
                // tagged with source type "Radio" and its own radio id. The tapped position is
                // passed so that playback starts there; for example, tapping the third of five
                // rows plays a five-item queue from index 2.
                List<PlayableModel> playableModels = new ArrayList<>();
                for (RadioContent radioContent : getAll()) {
                    radioContent.setSourceContentType("Radio");
                    radioContent.setSourceContentId(radioContent.getRadioId());

                    playableModels.add(radioContent);
                }
                mActivity.Play(playableModels, position);
            }
        });

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                radioContent.onLongClick(mActivity);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });

        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioContent.onLongClick(mActivity);
            }
        });
    }
}
