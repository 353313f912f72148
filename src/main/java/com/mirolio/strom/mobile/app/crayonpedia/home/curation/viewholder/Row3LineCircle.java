/*
 * Binds a curation item into a row built from the row_3_line_circle layout, of which only two text
 * lines are used. The public bind runs the base bind and then the private one, which loads the
 * cover, sets the name, the first subtitle and the row click. Finally it wires the option button
 * to the model's long-click action.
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

public class Row3LineCircle extends BaseCurationItemHolder {

    private View btnOption;

    private ImageView imgCover;
    private TextView tvName, tvSubtitle, tvSubtitle2;

    public Row3LineCircle(ViewGroup parent) {
        this(parent, false);
    }

    public Row3LineCircle(ViewGroup parent, boolean isOnMorePage) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_3_line_circle, parent, false), isOnMorePage);
    }

    private Row3LineCircle(View v,boolean isOnMorePage) {
        super(v, isOnMorePage);

        imgCover = v.findViewById(R.id.imgCover);

        tvName = v.findViewById(R.id.tvName);
        tvSubtitle = v.findViewById(R.id.tvSubtitle);
        tvSubtitle2 = v.findViewById(R.id.tvSubtitle2);

        btnOption = v.findViewById(R.id.btnOption);

    }

    @Override
    public void onSelectCompleted(boolean isSelected) {

    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata element,
                                 ModelWithAction contentModel,
                                 int position,
                                 View.OnClickListener clickListener,
                                 View.OnClickListener onClickListener,
                                 CurationAdapter.CurationListener mListener) {

        super.onBindViewHolder(element, contentModel, position, clickListener, onClickListener, mListener);

        onBindViewHolder(
                contentModel,
                clickListener
        );


        // Tapping the option button opens the same long-click action the other rows give on long
        // press; the row itself has no long-press handler.
        btnOption.setOnClickListener(v -> contentModel.onLongClick(mListener.getBaseActivity()));
    }




    private void onBindViewHolder(ModelWithAction model, View.OnClickListener clickListener ) {

        Glide.with(imgCover)
                .load(R.drawable.bg_blur)
                .into(imgCover);

        // Unlike Row3Line, the placeholder comes from the image set rather than the model, and the
        // smaller 150-size image is used.
        PlaceholderUtil.into(itemView.getContext(), model.getImages().getPlaceholder(), model.getImages().getImage150(), imgCover);
        FontHelper.Bold(itemView.getContext(), tvName);
        tvName.setText(model.getLines().get(0));
        tvSubtitle.setText(model.getLines().get(1));
        tvSubtitle2.setVisibility(View.GONE);

        itemView.setOnClickListener(clickListener);
    }


}
