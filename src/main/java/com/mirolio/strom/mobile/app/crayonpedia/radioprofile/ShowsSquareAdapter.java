/*
 * Binds Show entities to square tiles that show only a cover image; tapping a tile opens a
 * DialogProgramRadio with the show and its large image in the activity's fragment manager.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Show;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.DialogProgramRadio;

public class ShowsSquareAdapter extends ListAdapter<Show, ShowsSquareViewHolder> {

    private BaseActivity mActivity;
    private Context mContext;
    private int mVisibleCount;

      public ShowsSquareAdapter(BaseActivity activity, int visibleCount) {
        this.mContext = activity;
        this.mActivity = activity;
        this.mVisibleCount = visibleCount;
    }

    @Override
    public ShowsSquareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShowsSquareViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ShowsSquareViewHolder holder, int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        final Show show = get(position);

        // The 150 image feeds the tile and the 640 image is handed to the dialog; both go through
        // appendApiUrl before use.
        String coverArtBig = show.getImages().getImage150();
        String bigPhoto = show.getImages().getImage640();
        final String coverArt = UrlUtil.appendApiUrl(coverArtBig);
        final String imageUrlBig = UrlUtil.appendApiUrl(bigPhoto);

        // When the URL fails verification, the pending Glide request on the view is cleared before
        // the default cover is set, so a recycled tile neither keeps the previous show's cover nor
        // gets it back from a late load.
        if (UrlUtil.verifyUrl(coverArt))
            Glide
                    .with(mContext)
                    .load(coverArt)
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.mCoverArt);
        else {
            Glide.with(mContext).clear(holder.mCoverArt);
            holder.mCoverArt.setImageResource(R.drawable.default_cover);
        }
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this bind's show and large URL, and each rebind replaces
                // it, so a reused tile opens its current show.
                DialogProgramRadio d = DialogProgramRadio.newInstance(mContext, imageUrlBig, show);
                d.show(mActivity.getSupportFragmentManager(), "dialog");
            }
        });
    }

}
