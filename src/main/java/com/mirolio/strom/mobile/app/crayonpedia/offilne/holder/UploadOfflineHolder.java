/*
 * Binds one offline upload into the compact card: a square cover and two text lines. The cover is
 * a quarter of the screen width in portrait, or of its height otherwise. A bitmap stored under the
 * upload's album id is shown if found; otherwise PlaceholderUtil loads the upload's placeholder
 * and 300 image. A tap on the cover plays the adapter's whole list starting at this position. A
 * long press opens the shared options dialog, whose removal callback drops the item through
 * selfListener.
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
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.OfflineItemBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter.BaseOfflineAdapter;

public class UploadOfflineHolder extends OfflineItemHolder{
    OfflineItemBinding binding;
    public UploadOfflineHolder(OfflineItemBinding binding) {
        super(TYPE_UPLOAD,binding.getRoot());
        this.binding=binding;
        FontHelper.Bold(binding.getRoot().getContext(),binding.tvLine1);
    }

    @Override
    public void bindView(BaseModel baseModel, int position, BaseOfflineAdapter.OfflineDataListener dataListener, BaseOfflineAdapter.SelfListener selfListener) {
        if(!(baseModel instanceof Upload))
            return;
        Upload upload=(Upload)baseModel;

        // Layout params are set before the image loads, so the cover is sized to the current
        // orientation on each bind.
        setupImageCover(binding.imgCover);

        Bitmap albumCover=RealmCoverImage.getImage(upload.getAlbumId());
        if(albumCover!=null){
            Glide.with(itemView).load(albumCover).into(binding.imgCover);
        }else {
            // getImages() must be non-null whenever no local cover was saved.
            PlaceholderUtil.into(itemView.getContext(),upload.getImages().getPlaceholder(),upload.getImages().getImage300(),binding.imgCover);
        }

        binding.tvLine1.setText(upload.getLines().get(0));
        binding.tvLine2.setText(upload.getLines().get(1));

        // position is the value captured at this bind.
        binding.imgCover.setOnClickListener(v->{dataListener.getBaseActivity().Play(selfListener.getAllData(),position);});
        binding.imgCover.setOnLongClickListener(v->{
            showOption(baseModel,dataListener.getBaseActivity().getSupportFragmentManager(),selfListener,position);
            // The long press is consumed.
            return true;
        });


    }

    /**
     * Example: portrait widthPixels 1080 gives 270; in landscape with heightPixels 1080 the result
     * is again 270.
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
