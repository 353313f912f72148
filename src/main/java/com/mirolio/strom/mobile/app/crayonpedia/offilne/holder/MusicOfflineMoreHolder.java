/*
 * Binds one offline music item into a full-width list row with three text lines and a formatted
 * duration. The cover is a locally stored bitmap keyed by album id, or else the album's
 * placeholder and large cover through PlaceholderUtil. Unlike the compact card, its size is left
 * to the layout. A tap anywhere on the row plays the adapter's whole list from this position, and
 * a long press opens the shared options dialog.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne.holder;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmCoverImage;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.OfflineItemListBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter.BaseOfflineAdapter;

public class MusicOfflineMoreHolder extends OfflineItemHolder{
    OfflineItemListBinding binding;
    public MusicOfflineMoreHolder(OfflineItemListBinding binding) {
        super(TYPE_MUSIC,binding.getRoot());
        this.binding= binding;
        FontHelper.Bold(binding.getRoot().getContext(),binding.tvLine1);
    }

    @Override
    public void bindView(BaseModel baseModel, int position, BaseOfflineAdapter.OfflineDataListener dataListener, BaseOfflineAdapter.SelfListener selfListener) {
        if(!(baseModel instanceof Music))
            return;
        Music music= (Music)baseModel;
        // A null bitmap means no cover was saved for this album, so the fallback below needs
        // getAlbum() to be non-null.
        Bitmap bitmap= RealmCoverImage.getImage(music.getAlbumId());
        if (bitmap!=null){
            Glide.with(itemView).load(bitmap).into(binding.imgCover);
        }else {
            PlaceholderUtil.into(
                    itemView.getContext(),
                    music.getAlbum().getPlaceholder(),
                    music.getAlbum().getCoverImageLarge(),
                    binding.imgCover
            );
        }
        binding.tvLine1.setText(music.getLines().get(0));
        binding.tvLine2.setText(music.getLines().get(1));
        // The row needs at least three lines, one more than the compact card.
        binding.tvLine3.setText(music.getLines().get(2));
        // The duration goes through Strings.secondToTimeFormat, the same call the upload, radio
        // and video rows use.
        binding.tvDuration.setText(Strings.secondToTimeFormat(music.getDuration()));


        // The listener sits on the root view, so a tap anywhere on the row starts playback.
        binding.getRoot().setOnClickListener(v->{dataListener.getBaseActivity().Play(selfListener.getAllData(),position);});

        //more
        binding.getRoot().setOnLongClickListener(v->{
            showOption(baseModel,dataListener.getBaseActivity().getSupportFragmentManager(),selfListener,position);
            // True consumes the long press.
            return true;
        });
    }
}
