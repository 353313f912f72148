/*
 * Binds one offline music item into a compact card with a square cover and two text lines. The
 * cover is a quarter of the screen width in portrait, or of its height otherwise. It comes from a
 * bitmap stored locally under the item's album id; without one, PlaceholderUtil loads the album's
 * placeholder and large cover. A tap on the cover hands the adapter's whole list and this position
 * to the activity's Play, and a long press opens the options dialog inherited from
 * OfflineItemHolder.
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
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.OfflineItemBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter.BaseOfflineAdapter;

public class MusicOfflineHolder extends OfflineItemHolder{

    /**
     * Views of the inflated card, kept so each bind reuses them instead of looking them up again.
     */
    OfflineItemBinding binding;
    public MusicOfflineHolder(OfflineItemBinding binding) {
        super(TYPE_MUSIC,binding.getRoot());
        this.binding= binding;
        // Done once here because the typeface does not change between binds; bindView only
        // replaces text.
        FontHelper.Bold(binding.getRoot().getContext(),binding.tvLine1);
    }

    @Override
    public void bindView(BaseModel baseModel, int position, BaseOfflineAdapter.OfflineDataListener dataListener, BaseOfflineAdapter.SelfListener selfListener) {
        // Other model types return early and leave the views as the previous bind set them.
        if(!(baseModel instanceof Music))
            return;

        Music music= (Music)baseModel;
        // Sizing runs on every bind, so a recycled card also picks up the current orientation.
        setupImageCover(binding.imgCover);
        Bitmap bitmap= RealmCoverImage.getImage(music.getAlbumId());
        if (bitmap!=null){
            Glide.with(itemView).load(bitmap).into(binding.imgCover);
        }else {
            // The fallback reads album images through getAlbum(), so the album must be present
            // when no local cover exists; an album with no images shows the placeholder.
            PlaceholderUtil.into(
                    itemView.getContext(),
                    music.getAlbum().getPlaceholder(),
                    music.getAlbum().getCoverImageLarge(),
                    binding.imgCover
            );
        }
        // The lines list needs at least two entries, or get(1) throws.
        binding.tvLine1.setText(music.getLines().get(0));
        binding.tvLine2.setText(music.getLines().get(1));

        binding.imgCover.setOnClickListener(v->{
            dataListener.getBaseActivity().Play(selfListener.getAllData(),position);
        });

        //more
        binding.imgCover.setOnLongClickListener(v->{
            showOption(baseModel,dataListener.getBaseActivity().getSupportFragmentManager(),selfListener,position);
            // Returning true consumes the long press, so the click listener does not also fire
            // after the options dialog opens.
            return true;
        });
    }

    /**
     * Example: portrait with widthPixels 1080 gives 1080 / 4 = 270, so the cover becomes 270 by
     * 270 pixels; integer division drops any remainder, so 1083 also gives 270.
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
