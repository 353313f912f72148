/*
 * Binds a list of Show entities to rows that show the name, a day range with a time span and a
 * cover image, and opens a DialogProgramRadio with the large image when a row is tapped. The
 * visible count caps how many items the RecyclerView sees, so the same data can back a short
 * preview or a full list.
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
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Show;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.DialogProgramRadio;

public class ShowsAdapter extends ListAdapter<Show, RowShowViewHolder> {

    private BaseActivity mActivity;
    private Context mContext;
    /**
     * Upper bound on the rows reported by getItemCount; see that method for the negative case.
     */
    private int mVisibleCount;

    public ShowsAdapter(Context context, int visibleCount) {
        this.mContext = context;
        this.mVisibleCount = visibleCount;
    }

    public ShowsAdapter(BaseActivity activity, int visibleCount) {
        this.mContext = activity;
        this.mActivity = activity;
        this.mVisibleCount = visibleCount;
    }

    @Override
    public RowShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowShowViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RowShowViewHolder holder, int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        final Show show = get(position);

        holder.mTitle.setText(show.getName());
        StringBuffer timePlay = new StringBuffer();
        try {
            // Only the first and last entries of the comma-separated day list are used, and a
            // single day gives no dash. For days "Mon,Wed,Fri" with times "08:00:00" and
            // "10:00:00", the text is the local names of Mon and Fri joined by '-', a newline,
            // then "08:00-10:00".
            String[] titleWeekday = show.getDays().split(",");
            if (titleWeekday.length > 0) {
                timePlay.append(Util.convertToLocalDay(titleWeekday[0], mContext));
                if (titleWeekday.length > 1) {
                    timePlay.append('-').append(Util.convertToLocalDay(titleWeekday[titleWeekday.length - 1], mContext));
                }
                timePlay.append('\n');
            }
            // substring(0, 5) keeps hours and minutes and throws on a time shorter than five
            // characters, which lands in the catch below.
            timePlay.append(show.getStartTime().substring(0, 5)).append('-').append(show.getFinishTime().substring(0, 5));
            holder.mTime.setText(timePlay);
        } catch (Exception e) {
            holder.mTime.setText(" ");
        }
        final String coverArt;
        String coverArtBig = show.getImages().getImage150();
        String bigPhoto = show.getImages().getImage640();
        coverArt = UrlUtil.appendApiUrl(coverArtBig);
        final String imageUrlBig = UrlUtil.appendApiUrl(bigPhoto);

        // With no valid URL Glide is not called and the default cover is shown again, so a
        // recycled holder never keeps the previous row's cover.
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
                DialogProgramRadio d = DialogProgramRadio.newInstance(mContext, imageUrlBig, show);
                d.show(mActivity.getSupportFragmentManager(), "dialog");
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // a negative visible count shows every item
        if (mVisibleCount < 0) {
            return count;
        }
        // Reports the smaller of list size and cap: with 10 shows and a cap of 3, only 3 rows
        // show; with 2 shows, both do.
        if (count > mVisibleCount) {
            return mVisibleCount;
        } else {
            return count;
        }
    }

}
