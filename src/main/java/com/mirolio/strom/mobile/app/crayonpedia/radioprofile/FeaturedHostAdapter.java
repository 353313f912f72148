/*
 * Lists hosts as round tiles showing a name and a picture; tapping a host that has an account id
 * opens that account's user profile. The image prefers the host's 300 image and falls back to its
 * plain picture. Either one is expanded by UrlUtil.appendApiUrl and checked with UrlUtil.verifyUrl
 * before Glide loads it center-cropped.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Host;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.ScrollFlatCircleViewHolder;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.fragments.UserProfileFragment;

public class FeaturedHostAdapter extends ListAdapter<Host, ScrollFlatCircleViewHolder>{
    /**
     * Used to push the profile fragment when a host is tapped.
     */
    private BaseActivity baseActivity;

    public FeaturedHostAdapter(BaseActivity baseActivity){
        this.baseActivity = baseActivity;
    }

    @Override
    public ScrollFlatCircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ScrollFlatCircleViewHolder scrollFlatCircleViewHolder =  new ScrollFlatCircleViewHolder(parent);
        // Hidden once when the holder is created; bind never shows it, so every recycled holder
        // keeps it hidden.
        scrollFlatCircleViewHolder.btnPlay.setVisibility(View.GONE);
        return scrollFlatCircleViewHolder;
    }

    @Override
    public void onBindViewHolder(ScrollFlatCircleViewHolder holder, final int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        final Host host = get(position);

        holder.mUpperText.setText(host.getName());
        // The lower text line is not used for hosts and is hidden on each bind.
        holder.mLowerText.setVisibility(View.GONE);

        String picture;
        // A null images object, a null image300 or an empty image300 string all fall back to
        // getPicture().
        if(host.getImages()!=null && host.getImages().getImage300()!=null && !host.getImages().getImage300().equals(""))
            picture = UrlUtil.appendApiUrl(host.getImages().getImage300());
        else
            picture = UrlUtil.appendApiUrl(host.getPicture());

        // When the URL does not verify, no load starts and the image goes back to the layout's
        // default cover, so a recycled holder never keeps showing the previous host's image.
        if( UrlUtil.verifyUrl(picture)){
            Glide.with(holder.mImage)
                    .load(picture)
                    .apply(new RequestOptions()
                            .centerCrop())
                    .into(holder.mImage);
        } else {
            Glide.with(holder.mImage).clear(holder.mImage);
            holder.mImage.setImageResource(R.drawable.default_cover);
        }

        // A null or empty account id clears the listener, so a recycled holder does not keep
        // opening the previous host's profile.
        if(host.getAccountId() == null
                || host.getAccountId().isEmpty()){
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener((View v) -> {
                baseActivity.startFragment(UserProfileFragment.newInstance(host.getAccountId()));
            });
        }
    }
}
