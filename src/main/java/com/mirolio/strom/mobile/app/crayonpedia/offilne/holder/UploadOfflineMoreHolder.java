/*
 * Binds one offline upload into the full list row with a cover, three text lines and a formatted
 * duration. The cover is the locally stored bitmap for the upload's album id, or else the upload's
 * own placeholder and 300 image. Any tap on the row plays the adapter's whole list from this
 * position. A long press opens the options dialog inherited from OfflineItemHolder.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne.holder;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmCoverImage;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.OfflineItemListBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter.BaseOfflineAdapter;

public class UploadOfflineMoreHolder extends OfflineItemHolder{
    OfflineItemListBinding binding;

    public UploadOfflineMoreHolder(OfflineItemListBinding binding) {
        super(TYPE_UPLOAD,binding.getRoot());
        this.binding= binding;
        FontHelper.Bold(binding.getRoot().getContext(),binding.tvLine1);
    }

    @Override
    public void bindView(BaseModel baseModel, int position, BaseOfflineAdapter.OfflineDataListener dataListener, BaseOfflineAdapter.SelfListener selfListener) {
        if(!(baseModel instanceof Upload))
            return;

        Upload upload=(Upload) baseModel;
        // A null result means no saved cover for this album id.
        Bitmap bitmap= RealmCoverImage.getImage(upload.getAlbumId());
        if (bitmap!=null){
            Glide.with(itemView).load(bitmap).into(binding.imgCover);
        }else {
            PlaceholderUtil.into(
                    itemView.getContext(),
                    upload.getImages().getPlaceholder(),
                    upload.getImages().getImage300(),
                    binding.imgCover
            );
        }
        binding.tvLine1.setText(upload.getLines().get(0));
        binding.tvLine2.setText(upload.getLines().get(1));
        // lines must hold at least three entries.
        binding.tvLine3.setText(upload.getLines().get(2));
        // The duration is shown as text from Strings.secondToTimeFormat.
        binding.tvDuration.setText(Strings.secondToTimeFormat(upload.getDuration()));

        // Playback gets the whole list, not only this upload, with position as the start index.
        binding.getRoot().setOnClickListener(v->{ dataListener.getBaseActivity().Play(selfListener.getAllData(),position);});
        binding.getRoot().setOnLongClickListener(v->{
            showOption(baseModel,dataListener.getBaseActivity().getSupportFragmentManager(),selfListener,position);
            // Returning true consumes the long press.
            return true;
        });
    }
}
