/*
 * Binds a curation item into a three-line row with a rounded cover, used by two adapters,
 * CurationAdapter and CurationPreferenceAdapter. Each public onBindViewHolder overload runs the
 * matching base bind and then the private onBindViewHolder they share, which tags the model with
 * its curation page, applies line limits and dynamic text chosen by the page metadata, and picks
 * subtitle icons by model type. The overload then adds listeners specific to its adapter. Callers
 * can also recolor the whole row through setTextColor and setBackgroundColor, and
 * onSelectCompleted drives the selection tick in preference lists.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.CurationPreferenceAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

public class Row3Line extends BaseCurationItemHolder {

    public TextView mTitle;
    public TextView mSubtitleUpper;
    public TextView mSubtitleBottom;
    public TextView mChartPositionChange;
    public TextView mChartPosition;

    public ImageView imgChartPositionChange;
    public View viewChartContainer;
    public ImageView icnSubtitleUpper;
    public ImageView icnSubtitleBottom;
    public RoundedImageView mImg;
    public ImageView imgOffline;
    public View viewSubBot;
    /**
     * layout is the inflated root view, so row clicks and the background color apply to the whole
     * row.
     */
    public View layout;
    public ImageView imgSelected;
    public ImageView imgMore;

    /**
     * Every other constructor ends here. The flag is handed to the base class and read back as
     * isOnMorePage when deciding outline and rounding.
     */
    public Row3Line(View v, boolean isOnMorePage) {

        super(v,isOnMorePage);
        layout = v;

        mTitle = v.findViewById(R.id.tv_title);
        // The bold title font is set once here, not on every bind.
        FontHelper.Bold(v.getContext(), mTitle);
        mSubtitleUpper = v.findViewById(R.id.tv_artist);
        mSubtitleBottom = v.findViewById(R.id.tv_album);
        mImg = v.findViewById(R.id.img_cover_art);
        imgOffline = v.findViewById(R.id.offline);
        icnSubtitleUpper = v.findViewById(R.id.icn_artist);
        icnSubtitleBottom = v.findViewById(R.id.icn_album);
        imgMore = v.findViewById(R.id.img_more);
        viewSubBot = v.findViewById(R.id.p_album);
        mChartPosition = v.findViewById(R.id.tv_chart_position);
        mChartPositionChange = v.findViewById(R.id.tv_chart_position_change);
        imgChartPositionChange = v.findViewById(R.id.img_chart_position_change);
        viewChartContainer = v.findViewById(R.id.chart_container);

        imgSelected = v.findViewById(R.id.img_selected);
    }

    public Row3Line(ViewGroup parent) {
        this(parent, false);
    }

    public Row3Line(ViewGroup parent, boolean isOnMorePage) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_3_line, parent, false), isOnMorePage);
    }


    /**
     * Lets a caller inflate a different layout, but it must still contain every id looked up by
     * the view constructor, or the bind calls methods on null views.
     */
    public Row3Line(ViewGroup parent, int layoutId) {
        this(parent, layoutId,false);
    }

    public Row3Line(ViewGroup parent, int layoutId, boolean isOnMorePage) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), isOnMorePage);
    }


    @Override
    public void onSelectCompleted(boolean isSelected) {
        // Only the preference overload calls this during bind, passing the model's selected state,
        // and the tick's visibility follows it.
        if (isSelected) {
            imgSelected.setVisibility(View.VISIBLE);
        } else {
            imgSelected.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by both public overloads. It sets up views and the model but no listeners, so each
     * overload adds its own click handling afterwards.
     */
    private void onBindViewHolder(CurationPagesMetadata element, ModelWithAction contentModel, int position, View.OnClickListener clickListener, View.OnClickListener onClickListener){
        // In transparent mode the text and both icons take colorText1 up front; otherwise only the
        // icons are tinted, further down.
        if (CustomProject.isListThreeTransparent) {
            mTitle.setTextColor(ThemeHelper.getColorAttr(itemView.getContext(),R.attr.colorText1));
            mSubtitleUpper.setTextColor(ThemeHelper.getColorAttr(itemView.getContext(),R.attr.colorText1));
            mSubtitleBottom.setTextColor(ThemeHelper.getColorAttr(itemView.getContext(),R.attr.colorText1));
            icnSubtitleBottom.setColorFilter(ThemeHelper.getColorAttr(itemView.getContext(), R.attr.colorText1));
            icnSubtitleUpper.setColorFilter(ThemeHelper.getColorAttr(itemView.getContext(), R.attr.colorText1));

        }

        // setup action
        contentModel.setSourceContentId(element.getCurationPageId());
        contentModel.setSourceContentType("CurationPageContent");

        // The offline marker is set both ways so a recycled row never keeps the previous item's
        // state.
        if (contentModel.onOffline()) {
            imgOffline.setVisibility(View.VISIBLE);
        } else {
            imgOffline.setVisibility(View.GONE);
        }


        // Row limits come from the page metadata, and both subtitles share the second field's
        // limit.
        mTitle.setMaxLines(element.getmDynamicField1Row());
        mSubtitleUpper.setMaxLines(element.getmDynamicField2Row());
        mSubtitleBottom.setMaxLines(element.getmDynamicField2Row());

        // The metadata's dynamic field keys choose which model value fills each line; it is not
        // fixed per type.
        mTitle.setText(contentModel.getDynamicField1(element.getmDynamicField1()));
        mSubtitleUpper.setText(contentModel.getDynamicField2(element.getmDynamicField2()));
        mSubtitleBottom.setText(contentModel.getDynamicField3(element.getmDynamicField3()));


        // Music is the only type that keeps the bottom subtitle row visible. Icons a recycled
        // holder had hidden are shown again first.
        icnSubtitleUpper.setVisibility(View.VISIBLE);
        icnSubtitleBottom.setVisibility(View.VISIBLE);
        // Upload and Playlist share the user icon and Album reuses the artist icon. Artist and
        // Radio show no upper icon, and any type not listed hides both icons.
        if (contentModel instanceof Music) {
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_artist_content)
                    .into(icnSubtitleUpper);
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_album_content)
                    .into(icnSubtitleBottom);

            viewSubBot.setVisibility(View.VISIBLE);

        } else if (contentModel instanceof Upload) {
            viewSubBot.setVisibility(View.GONE);
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_user_content)
                    .into(icnSubtitleUpper);
        }  else if (contentModel instanceof RadioContent) {
            viewSubBot.setVisibility(View.GONE);
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_radio_content)
                    .into(icnSubtitleUpper);
        }  else if (contentModel instanceof Playlist) {
            viewSubBot.setVisibility(View.GONE);
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_user_content)
                    .into(icnSubtitleUpper);
        }  else if (contentModel instanceof Artist) {
            viewSubBot.setVisibility(View.GONE);
            icnSubtitleUpper.setVisibility(View.GONE);
        }  else if (contentModel instanceof Album) {
            viewSubBot.setVisibility(View.GONE);
            Glide.with(itemView.getContext())
                    .load(R.drawable.ic_artist_content)
                    .into(icnSubtitleUpper);
        } else if (contentModel instanceof Radio) {
            viewSubBot.setVisibility(View.GONE);
            icnSubtitleUpper.setVisibility(View.GONE);
        }   else {
            icnSubtitleUpper.setVisibility(View.GONE);
            icnSubtitleBottom.setVisibility(View.GONE);
        }


        // Together with the block at the top, this leaves both icons tinted with colorText1 in
        // either mode.
        if (!CustomProject.isListThreeTransparent) {
            icnSubtitleUpper.setColorFilter(ThemeHelper.getColorAttr(itemView.getContext(),R.attr.colorText1));
            icnSubtitleBottom.setColorFilter(ThemeHelper.getColorAttr(itemView.getContext(),R.attr.colorText1));
        }

        Glide.with(mImg)
                .load(R.drawable.bg_blur)
                .into(mImg);

        // The cover uses the 300-size image from the model's image set, with the model's own
        // placeholder.
        PlaceholderUtil.into(mImg.getContext(), contentModel.getPlaceholder(), contentModel.getImages().getImage300(), mImg);

    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata element,
                                 ModelWithAction contentModel,
                                 int position,
                                 View.OnClickListener clickListener,
                                 View.OnClickListener onClickListener,
                                 CurationAdapter.CurationListener mListener) {

        super.onBindViewHolder(element, contentModel, position, clickListener, onClickListener, mListener);

        // Border and corner sizes are given in dp and converted to pixels with the activity's
        // display metrics. Whether each applies depends on the metadata and on isOnMorePage, and 0
        // means none.
        DisplayMetrics dm = mListener.getBaseActivity().getResources().getDisplayMetrics();
        mImg.setBorderWidth((float) (element.isImgOutline(isOnMorePage)
                ? PixelHelper.dpToPixel(1f, dm)
                : 0));

        mImg.setCornerRadius(element.isImgRounded(isOnMorePage)
                ? PixelHelper.dpToPixel(5f, dm)
                : 0f);

        onBindViewHolder(element,
                contentModel,
                position,
                clickListener,
                onClickListener);


        // The long press and the more button both open the model's long-click action. The long
        // press returns true so the row click does not also fire.
        layout.setOnLongClickListener(v -> {
            contentModel.onLongClick(mListener.getBaseActivity());

            return true;
        });

        layout.setOnClickListener(clickListener);
        imgMore.setOnClickListener(v-> contentModel.onLongClick(mListener.getBaseActivity()));


    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata element,
                                 ModelWithAction contentModel,
                                 int position,
                                 View.OnClickListener clickListener,
                                 View.OnClickListener onClickListener,
                                 CurationPreferenceAdapter.CurationListener mListener) {

        super.onBindViewHolder(element, contentModel, position, clickListener, onClickListener, mListener);
        onBindViewHolder(element,
                contentModel,
                position,
                clickListener,
                onClickListener);

        // Preference lists get no more button and no long press: the more button is hidden and
        // only the plain click is set, after the selection tick is synced with the model.
        imgMore.setVisibility(View.GONE);

        onSelectCompleted(contentModel.isSelected());
        layout.setOnClickListener(clickListener);

    }

    @Override
    protected int getAnimation() {
        return R.anim.fade_in;
    }

    /**
     * Applies one color to every text line, the chart position texts and all icon tints, including
     * the more and offline icons. It does not touch the background.
     */
    public void setTextColor(int color){
        mTitle.setTextColor(color);
        mSubtitleUpper.setTextColor(color);

        imgMore.setColorFilter(color);
        imgOffline.setColorFilter(color);

        mSubtitleBottom.setTextColor(color);
        icnSubtitleBottom.setColorFilter(color);
        icnSubtitleUpper.setColorFilter(color);
        mChartPositionChange.setTextColor(color);
        mChartPosition.setTextColor(color);
    }

    /**
     * Colors the root view, so the whole row background changes.
     */
    public void setBackgroundColor(int color){
        layout.setBackgroundColor(color);
    }
}
