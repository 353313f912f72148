/*
 * Binds a curation item into a single-line list row, with a small cover image beside a title that
 * joins the model's first two text lines. After the base bind, the model is tagged with its
 * curation page, the title is built, the cover is loaded and the row's click and long-click
 * listeners are set.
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
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;

public class ListOneLineViewHolder extends BaseCurationItemHolder {
    public View mRow;
    public TextView mTvTitle;
    public ImageView mImgCover;

    public ListOneLineViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_one_line, parent, false));
    }

    private ListOneLineViewHolder(View v) {
        super(v,false);
        mRow = v.findViewById(R.id.row);
        mTvTitle = v.findViewById(R.id.tv_title);
        mImgCover = v.findViewById(R.id.img_cover_art);
    }

    @Override
    public void onSelectCompleted(boolean isSelected) {

    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata element, ModelWithAction contentModel, int position, View.OnClickListener clickListener, View.OnClickListener onClickListener, CurationAdapter.CurationListener mListener) {
        super.onBindViewHolder(element, contentModel, position, clickListener, onClickListener, mListener);

        String title;

        // setup action
        contentModel.setSourceContentId(element.getCurationPageId());
        contentModel.setSourceContentType("CurationPageContent");

        title = contentModel.getLines().get(0).toString();
        if(contentModel.getLines().get(1)!=null&&!contentModel.getLines().get(1).toString().isEmpty()) {
            title = title.concat(" - ").concat(contentModel.getLines().get(1).toString());
        }


        mTvTitle.setText(title);

        // The blur drawable replaces a recycled row's old cover before the small cover is
        // requested.
        Glide.with(mImgCover)
                .load(R.drawable.bg_blur)
                .into(mImgCover);


        String imgSmall = contentModel.getCoverImageSmall();
        PlaceholderUtil.into(mImgCover.getContext(), contentModel.getPlaceholder(), imgSmall, mImgCover);

        itemView.setOnClickListener(clickListener);
        // A long press opens the model's own action, using the activity taken from the listener,
        // and the event is consumed.
        itemView.setOnLongClickListener(v -> {
            contentModel.onLongClick(mListener.getBaseActivity());

            return true;
        });
    }

    @Override
    protected int getAnimation() {
        return R.anim.fade_in;
    }
}
