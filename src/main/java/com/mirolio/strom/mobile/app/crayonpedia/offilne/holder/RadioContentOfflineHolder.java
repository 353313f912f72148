/*
 * Binds one offline radio content item into the compact card shared with the music and upload
 * rows. Its square cover is a quarter of the screen width in portrait, or of its height otherwise.
 * A bitmap stored under the item's album id takes priority; without one, PlaceholderUtil uses the
 * item's own placeholder and 300 image rather than album images. Tapping the cover plays the
 * adapter's whole list from this position, and a long press opens the shared options dialog.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne.holder;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmCoverImage;
import com.mirolio.strom.mobile.app.crayonpedia.SvaraApplication;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.OfflineItemBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter.BaseOfflineAdapter;

public class RadioContentOfflineHolder extends OfflineItemHolder{
    OfflineItemBinding binding;
    public RadioContentOfflineHolder(OfflineItemBinding binding) {
        super(TYPE_RADIO_CONTENT,binding.getRoot());
        this.binding=binding;
        // The bold typeface is set once per holder; binds only change text.
        FontHelper.Bold(binding.getRoot().getContext(),binding.tvLine1);
    }

    @Override
    public void bindView(BaseModel baseModel, int position, BaseOfflineAdapter.OfflineDataListener dataListener, BaseOfflineAdapter.SelfListener selfListener) {
        // A model of another type returns without touching the card, so it keeps whatever the last
        // bind showed.
        if(!(baseModel instanceof RadioContent))
            return;

        RadioContent radioContent=(RadioContent) baseModel;
        setupImageCover(binding.imgCover);
        Bitmap bitmap= RealmCoverImage.getImage(radioContent.getAlbumId());
        if (bitmap!=null){
            Glide.with(itemView).load(bitmap).into(binding.imgCover);
        }else {
            // getImages() must be non-null whenever no local cover exists.
            PlaceholderUtil.into(
                    itemView.getContext(),
                    radioContent.getImages().getPlaceholder(),
                    radioContent.getImages().getImage300(),
                    binding.imgCover
            );
        }
        // At least two lines are required.
        binding.tvLine1.setText(radioContent.getLines().get(0));
        binding.tvLine2.setText(radioContent.getLines().get(1));

        binding.imgCover.setOnClickListener(v->{
            dataListener.getBaseActivity().Play(selfListener.getAllData(),position);
        });

        //more
        binding.imgCover.setOnLongClickListener(v->{
            showOption(baseModel,dataListener.getBaseActivity().getSupportFragmentManager(),selfListener,position);
            // Returning true consumes the long press.
            return true;
        });
    }

    /**
     * Landscape example: heightPixels 720 gives 720 / 4 = 180, so both layout dimensions become
     * 180 pixels.
     */
    private void setupImageCover(ImageView view) {
        int orientation= SvaraApplication.getAppResources().getConfiguration().orientation;
        DisplayMetrics displayMetrics= SvaraApplication.getAppResources().getDisplayMetrics();
        int w;
        if (orientation== Configuration.ORIENTATION_PORTRAIT){
            w=displayMetrics.widthPixels;

        }else {
            w=displayMetrics.heightPixels;

        }
        int size=w/4;
        view.getLayoutParams().width=size;
        view.getLayoutParams().height=size;
    }
}
