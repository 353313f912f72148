/*
 * Binds one offline video into the sized video card with a title, subtitle and formatted duration.
 * Its cover bitmap is looked up by the video's own id instead of an album id. Without one, it
 * falls back to the video's placeholder and 300 image through PlaceholderUtil. A tap on the cover
 * passes just this video to PlayVideo, not the whole list, and a long press opens the shared
 * options dialog.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne.holder;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.Realm.RealmCoverImage;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.ItemVideoSizedBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter.BaseOfflineAdapter;

public class VideoOfflineHolder extends OfflineItemHolder{
    ItemVideoSizedBinding binding;

    public VideoOfflineHolder(ItemVideoSizedBinding binding) {
        super(TYPE_VIDEO,binding.getRoot());
        this.binding=binding;
        // Only the title is bolded, once per holder.
        FontHelper.Bold(binding.getRoot().getContext(),binding.tvTitle);

    }

    @Override
    public void bindView(BaseModel baseModel, int position, BaseOfflineAdapter.OfflineDataListener dataListener, BaseOfflineAdapter.SelfListener selfListener) {
        if(!(baseModel instanceof Video))
            return;

        Video video=(Video)baseModel;
        // Keyed by getId(), unlike the music, radio and upload rows, which use getAlbumId().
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
        // At least two lines are needed, for title and subtitle.
        binding.tvTitle.setText(video.getLines().get(0));
        binding.tvSubTitle.setText(video.getLines().get(1));
        binding.tvDuration.setText(Strings.secondToTimeFormat(video.getDuration()));
        binding.imgCover.setOnClickListener(v->{
            // The video captured at this bind is played, so position is not used for playback.
            dataListener.getBaseActivity().PlayVideo(video);
        });

        binding.imgCover.setOnLongClickListener(v->{
            showOption(baseModel,dataListener.getBaseActivity().getSupportFragmentManager(),selfListener,position);
            // True consumes the long press.
            return true;
        });
    }
}
