/*
 * Binds a card from card_bg_col: a background image from the item's 640 cover, a foreground cover
 * from its 300 image, three text lines with a bold title, and the adapter's listeners on the row
 * and the play button. Only the ViewGroup constructor is public; it inflates the layout unattached
 * and defaults more to false, while the private constructor caches the view lookups.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;

public class CardBgColHolder extends BaseCurationItemHolder{
    ImageView imgBg;
    ImageView imgCover;
    View btnPlay;
    TextView tvTitle,tvSubtitle,tvSubtitle1;
    private CardBgColHolder(View view,boolean more) {
        super(view,more);
        imgBg = view.findViewById(R.id.imgBg);
        imgCover = view.findViewById(R.id.imgCover);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvSubtitle = view.findViewById(R.id.tvSubtitle);
        tvSubtitle1 = view.findViewById(R.id.tvSubtitle1);
        btnPlay = view.findViewById(R.id.btnPlay);
    }
    public CardBgColHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_bg_col,
                parent, false),false);
    }
    @Override
    public void onSelectCompleted(boolean multiSelectOn) {

    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata curationPagesMetadata, ModelWithAction data, int lineNumber, View.OnClickListener coverListener, View.OnClickListener playListener, CurationAdapter.CurationListener curationListener) {

        // Clearing the background and showing the blur drawable on the cover keeps a recycled row
        // from displaying the previous item's images while the new ones load.
        imgBg.setImageDrawable(null);
        Glide.with(imgCover).load(R.drawable.bg_blur).into(imgCover);
        // The title font is applied again on every bind.
        FontHelper.Bold(itemView.getContext(),tvTitle);
        // Three lines are read, so the item needs at least three entries.
        tvTitle.setText(data.getLines().get(0));
        tvSubtitle.setText(data.getLines().get(1));
        tvSubtitle1.setText(data.getLines().get(2));
        PlaceholderUtil.into(itemView.getContext(),
                data.getImages().getCoverImages().getPlaceholder(),
                data.getImages().getCoverImages().getCoverImage640(),imgBg);
        PlaceholderUtil.into(itemView.getContext(),
                data.getImages().getPlaceholder(),
                data.getImages().getImage300(),imgCover);
        // Unlike the video holder, both click targets use the listeners supplied by the adapter.
        itemView.setOnClickListener(coverListener);
        btnPlay.setOnClickListener(playListener);
    }
}
