/*
 * Binds one offline radio content item into the full list row: a cover, three text lines and a
 * formatted duration, with the whole row clickable. The cover is the bitmap stored under the album
 * id if present, else the item's own placeholder and 300 image through PlaceholderUtil. A tap
 * plays the adapter's whole list from this position, and a long press opens the options dialog
 * from OfflineItemHolder.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne.holder;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmCoverImage;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.OfflineItemListBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter.BaseOfflineAdapter;

public class RadioContentOfflineMoreHolder extends OfflineItemHolder{
    OfflineItemListBinding binding;

    public RadioContentOfflineMoreHolder(OfflineItemListBinding binding) {
        super(TYPE_RADIO_CONTENT,binding.getRoot());
        this.binding=binding;
        FontHelper.Bold(binding.getRoot().getContext(),binding.tvLine1);
    }

    @Override
    public void bindView(BaseModel baseModel, int position, BaseOfflineAdapter.OfflineDataListener dataListener, BaseOfflineAdapter.SelfListener selfListener) {
        if(!(baseModel instanceof RadioContent))
            return;

        RadioContent radioContent=(RadioContent) baseModel;
        // No cover size is set here; the row layout decides it.
        Bitmap bitmap= RealmCoverImage.getImage(radioContent.getAlbumId());
        if (bitmap!=null){
            // Glide loads into the same ImageView on each bind, replacing the request left by the
            // row's previous item.
            Glide.with(itemView).load(bitmap).into(binding.imgCover);
        }else {
            PlaceholderUtil.into(
                    itemView.getContext(),
                    radioContent.getImages().getPlaceholder(),
                    radioContent.getImages().getImage300(),
                    binding.imgCover
            );
        }
        binding.tvLine1.setText(radioContent.getLines().get(0));
        binding.tvLine2.setText(radioContent.getLines().get(1));
        // Three lines are required here, so get(2) must exist.
        binding.tvLine3.setText(radioContent.getLines().get(2));
        binding.tvDuration.setText(Strings.secondToTimeFormat(radioContent.getDuration()));

        // The listener is on the root view, so any tap on the row starts playback.
        binding.getRoot().setOnClickListener(v->{
            dataListener.getBaseActivity().Play(selfListener.getAllData(),position);
        });

        //more
        binding.getRoot().setOnLongClickListener(v->{
            showOption(baseModel,dataListener.getBaseActivity().getSupportFragmentManager(),selfListener,position);
            // True means the long press is consumed.
            return true;
        });
    }
}
