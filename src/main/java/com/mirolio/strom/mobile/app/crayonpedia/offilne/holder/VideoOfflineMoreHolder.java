/*
 * Binds one offline video into the full-width video layout with a title, subtitle and formatted
 * duration. The cover bitmap is keyed by the video's id, with the video's placeholder and 300
 * image as fallback. The whole row is clickable: a tap plays only this video through PlayVideo. A
 * long press opens the options dialog, which can remove the item via selfListener.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne.holder;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmCoverImage;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.ItemVideoFullBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter.BaseOfflineAdapter;

public class VideoOfflineMoreHolder  extends OfflineItemHolder{
    /**
     * Views of the full video layout; they have the same field names as the sized layout, so the
     * bind logic matches VideoOfflineHolder.
     */
    ItemVideoFullBinding binding;

    public VideoOfflineMoreHolder(ItemVideoFullBinding binding) {
        super(TYPE_VIDEO,binding.getRoot());
        this.binding=binding;
        FontHelper.Bold(binding.getRoot().getContext(),binding.tvTitle);
    }

    @Override
    public void bindView(BaseModel baseModel, int position, BaseOfflineAdapter.OfflineDataListener dataListener, BaseOfflineAdapter.SelfListener selfListener) {
        if(!(baseModel instanceof Video))
            return;
        Video video=(Video)baseModel;
        // getId() is the key here, as in VideoOfflineHolder.
        Bitmap bitmap= RealmCoverImage.getImage(video.getId());
        if (bitmap!=null){
            Glide.with(itemView).load(bitmap).into(binding.imgCover);
        }else {
            PlaceholderUtil.into(itemView.getContext(),
                    video.getImages().getPlaceholder(),
                    video.getImages().getImage300(),
                    binding.imgCover
            );
        }
        // The lines list needs at least two entries.
        binding.tvTitle.setText(video.getLines().get(0));
        binding.tvSubTitle.setText(video.getLines().get(1));
        binding.tvDuration.setText(Strings.secondToTimeFormat(video.getDuration()));

        // Listeners sit on the root view here, while the sized card attaches them to the cover
        // only.
        binding.getRoot().setOnClickListener(v->{
            dataListener.getBaseActivity().PlayVideo(video);
        });
        binding.getRoot().setOnLongClickListener(v->{
            showOption(baseModel,dataListener.getBaseActivity().getSupportFragmentManager(),selfListener,position);
            // True consumes the long press.
            return true;
        });

    }
}
