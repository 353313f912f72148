/*
 * Binds a ModelWithAction into a three-line row with a cover image, and the row's more button runs
 * the model's long-click action.
 */
package com.mirolio.strom.mobile.app.crayonpedia.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.singleList.BaseSingleListHolder;
import com.mirolio.strom.mobile.app.crayonpedia.singleList.SingleListListener;

public class MoreTrackHolder extends BaseSingleListHolder {
    private TextView title, subtitleUpper, subtitleBottom;

    private ImageView imgCover, imgMore;

    MoreTrackHolder(View v) {
        super(v);
        title = v.findViewById(R.id.tv_title);
        subtitleUpper = v.findViewById(R.id.tv_artist);
        subtitleBottom = v.findViewById(R.id.tv_album);
        imgCover = v.findViewById(R.id.img_cover_art);
        ImageView offline = v.findViewById(R.id.offline);
        imgMore = v.findViewById(R.id.img_more);

        // The offline marker in the shared row layout is always hidden for these rows.
        offline.setVisibility(View.GONE);
    }

    @Override
    public void onBindView(ModelWithAction m, int position, SingleListListener listener) {
        // The cover uses the 300-sized image, and PlaceholderUtil is given the model's placeholder
        // alongside it.
        PlaceholderUtil.into(itemView.getContext(), m.getImages().getPlaceholder(), m.getImages().getImage300(), imgCover);

        // getLines must hold at least three entries, used in order as title, upper subtitle and
        // lower subtitle; fewer entries throw IndexOutOfBoundsException.
        title.setText(m.getLines().get(0));
        subtitleUpper.setText(m.getLines().get(1));
        subtitleBottom.setText(m.getLines().get(2));
        // Tapping the more icon runs the same action as a long press, using the activity supplied
        // by the listener.
        imgMore.setOnClickListener(view -> m.onLongClick(listener.getBaseActivity()));
    }
}
