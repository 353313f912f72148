/*
 * Shows a list of items as a CarouselView slider and starts the matching action when a slide is
 * tapped. The holder keeps its own data list, filled through addData, and the page count is read
 * from that list on bind, so addData must run before onBindViewHolder for slides to appear; the
 * curationItem passed to bind is not used for the slides. Bind installs an image listener that
 * chooses each slide's picture and a click listener that tags items with the curation page as
 * source, then plays a radio queue, plays content, opens the mixer, or calls the item's own
 * onClick.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.helper.Mixer;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CarouselItemAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.synnapps.carouselview.CarouselView;

import java.util.ArrayList;
import java.util.List;

public class CarouselHolder extends BaseCurationItemHolder{
    private CarouselView carouselView;
    CarouselItemAdapter adapter;
    /**
     * Slide positions index this list directly.
     */
    private List<ModelWithAction> data;
    private CarouselHolder(View view,boolean more) {
        super(view,more);
        carouselView = view.findViewById(R.id.carouselView);
        adapter=new CarouselItemAdapter();
        data=new ArrayList<>();
    }

    public void addData(List<ModelWithAction> dataToAdd){
        // Appends rather than replaces, so items passed twice appear twice.
        data.addAll(dataToAdd);
    }

    @Override
    public void onBindViewHolder(CurationPagesMetadata curationPagesMetadata,ModelWithAction curationItem, int lineNumber, View.OnClickListener coverListener, View.OnClickListener playListener, CurationAdapter.CurationListener curationListener) {
        super.onBindViewHolder(curationPagesMetadata,curationItem, lineNumber, coverListener, playListener, curationListener);
        setupCarouselImageListener(curationPagesMetadata);
        // An empty data list gives a carousel with zero pages.
        carouselView.setPageCount(data.size());
        carouselView.setAnimateOnBoundary(true);
        carouselView.setImageClickListener(position -> OnCoverClick(position,curationPagesMetadata,curationListener));
    }

    private void setupCarouselImageListener(CurationPagesMetadata curationPagesMetadata) {
        // Called per page; the rounded flag comes from the metadata with false as its default.
        carouselView.setImageListener((position, imageView) -> {
            boolean isRounded = curationPagesMetadata.isImgRounded(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if(isRounded) {
                imageView.setClipToOutline(true);
                imageView.setBackgroundResource(R.drawable.bg_image_carousel);
            }
            // fall back to the square image when no usable cover URL is present
            String imageUrl = data.get(position).getImages().getCoverImages().getCoverImage640();
            // The null check comes before isEmpty so a missing URL cannot throw, and any value
            // under five characters counts as unusable, e.g. a 3-character string falls back to
            // image300.
            if( imageUrl == null || imageUrl.isEmpty() || imageUrl.length()<5){
                imageUrl = data.get(position).getImages().getImage300();
            }
            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .into(imageView);
        });
    }

    public CarouselHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_carousel,
                parent, false),false);
    }

    @Override
    public void onSelectCompleted(boolean multiSelectOn) {

    }

    /**
     * The tapped item is tagged first, so even the plain onClick branch sees the source fields.
     */
    private void OnCoverClick(int position,CurationPagesMetadata curationPagesMetadata,CurationAdapter.CurationListener curationListener) {
        data.get(position).setSourceContentType("CurationPageContent");
        data.get(position).setSourceContentId(curationPagesMetadata.getCurationPageId());
        // category 4 items are radios and get the whole carousel as their queue
        if(4==ModelContract.getCategoryInt(data.get(position).getContentTypeString())){
            // Every item in data is tagged and cast to PlayableModel; a non-playable item in the
            // list makes the cast throw ClassCastException, and the tapped item must also be a
            // Radio.
            List<PlayableModel> playable=new ArrayList<>();
            for (ModelWithAction b : data){
                b.setSourceContentType("CurationPageContent");
                b.setSourceContentId(curationPagesMetadata.getCurationPageId());
                playable.add((PlayableModel) b);
            }
            ((Radio)data.get(position)).onClick(curationListener.getBaseActivity(),playable,position);
        }else if(data.get(position) instanceof PlayableModel) {
            playContent(position,curationPagesMetadata,curationListener);
        }else {
            data.get(position).onClick(curationListener.getBaseActivity());
        }
    }

    private void playContent(int position,CurationPagesMetadata curationPagesMetadata,CurationAdapter.CurationListener curationListener) {;
        // A user counts as free when the account's music access is not on-demand.
        boolean isFreeUser = !AuthenticationUtils.getAccessibility(itemView.getContext()).getMusicAccess().isOnDemand();

        // users without on-demand access get category 1 content through the mixer
        if(1==ModelContract.getCategoryInt(data.get(position).getContentTypeString())&&isFreeUser){
            Mixer.get(curationListener.getBaseActivity(),data.get(position).getId());
        }else{
            // Otherwise the whole carousel is queued from the tapped index, e.g. tapping slide 2
            // of 5 plays the five-item list starting at index 2; every item must be a
            // PlayableModel for the casts to succeed.
            List<PlayableModel> playable=new ArrayList<>();
            for (ModelWithAction b : data){
                b.setSourceContentType("CurationPageContent");
                b.setSourceContentId(curationPagesMetadata.getCurationPageId());
                playable.add((PlayableModel) b);
            }
            curationListener.getBaseActivity().Play(playable,position);
        }
    }
}
