/*
 * Binds a wide card from row_image_rectangle: two text lines, a wide cover loaded through
 * PlaceholderUtil, the adapter's click listener on the row, and a long press routed to the item's
 * onLongClick with the listener's activity. Each bind also tags the item with the curation page id
 * and the source type "CurationPageContent", changing the model before any click can read it. It
 * uses the fade_in animation instead of the base one.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;

public class CardViewHolder extends BaseCurationItemHolder{
    public TextView mUpperText;
    public TextView mLowerText;
    public ImageView btnPlay;
    private CardViewHolder(View itemView,boolean more) {
        super(itemView,more);
        mUpperText =  itemView.findViewById(R.id.tv_upper);
        mLowerText = itemView.findViewById(R.id.tv_below);
        mLayout = itemView.findViewById(R.id.layout_main);
        mCoverArt = itemView.findViewById(R.id.img_cover_art);
        btnPlay = itemView.findViewById(R.id.btn_play);
    }

    public CardViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_image_rectangle, parent, false),false);
    }
    /**
     * Filled by the private constructor along with the other view fields.
     */
    public View mLayout;
    public ImageView mCoverArt;
    @Override
    protected int getAnimation() {
        return R.anim.fade_in;
    }
    @Override
    public void onSelectCompleted(boolean multiSelectOn) {
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata curationPagesMetadata, ModelWithAction curationItem, int lineNumber, View.OnClickListener coverListener, View.OnClickListener playListener, CurationAdapter.CurationListener curationListener){
        // The base implementation is empty, so this call has no effect.
        super.onBindViewHolder(curationPagesMetadata, curationItem, lineNumber, coverListener, playListener, curationListener);
        // The category number is derived from the item's content type string by ModelContract.
        int contentCat =ModelContract.getCategoryInt(curationItem.getContentTypeString());
        // the play button stays hidden; only categories other than 5 and 12 get the play listener
        if(5==contentCat||12==contentCat) {
            btnPlay.setVisibility(View.GONE);
        }else{
            btnPlay.setVisibility(View.GONE);
            btnPlay.setOnClickListener(playListener);
        }
        // Tagging happens on bind, so a later click or long press on this row carries the curation
        // page as its source.
        curationItem.setSourceContentId(curationPagesMetadata.getCurationPageId());
        curationItem.setSourceContentType("CurationPageContent");
        mUpperText.setText(curationItem.getLines().get(0));
        mLowerText.setText(curationItem.getLines().get(1));
        // The wide cover URL is paired with the wide placeholder.
        String coverUrl = curationItem.getCoverImageWide();

        PlaceholderUtil.into(
                mCoverArt.getContext(),
                curationItem.getImages().getPlaceholderWide(),
                coverUrl,
                mCoverArt
        );
        itemView.setOnClickListener(coverListener);
        // Returning true consumes the long press, so the row's normal click listener does not also
        // fire.
        itemView.setOnLongClickListener(view -> {
            curationItem.onLongClick(curationListener.getBaseActivity());
            return true;
        });
    }

}
