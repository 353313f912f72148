/*
 * Pages through a radio's content items from RadioService and shows each as a three-line row with
 * a cover, the item's name and the radio's name. EndlessScrollAdapter calls onLoadMore with an
 * offset; this adapter fetches up to 30 items from there, hands them back through onLoadFinished,
 * and signals the end when the server reports no next page. Tapping a row plays the whole loaded
 * list from that row, while a long press or the more button runs the item's own long-click action.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.moreinfo;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MoreRadioContentAdapter extends EndlessScrollAdapter<RadioContent, Row3Line> {

    private BaseActivity mActivity;
    private String mRadioId;
    /**
     * Page size sent with every request.
     */
    private int mLimit = 30;
    private int mOffset;

    public MoreRadioContentAdapter(BaseActivity activity, String radioId) {
        this.mActivity = activity;
        this.mRadioId = radioId;
    }

    @Override
    public void onLoadMore(int loadTimes, int offset) {
        // Kept so the request below uses the offset the base adapter asked for.
        this.mOffset = offset;

        RadioService radioService = ServiceGenerator.createServiceWithAuth(RadioService.class, mActivity);
        Call<DataListModel> call = radioService.getRadioContents(mRadioId,mOffset,mLimit);
        call.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                // A successful reply delivers its page first and only then checks hasNext, so the
                // last page is still shown before loading stops; a null hasNext counts as no more
                // data.
                if (response.isSuccessful()) {
                    List<RadioContent> lst = response.body().getDataList();
                    onLoadFinished(lst);
                    if (response.body().getHasNext() == null || !response.body().getHasNext()){
                        onNoMoreData();
                    }
                } else {
                    // HTTP errors and network failures both end in errorConnection, so the base
                    // adapter treats them the same way.
                    Timber.e("Failed to add radioContent: %d %s", response.code(), response.errorBody());
                    errorConnection();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                Timber.e("Failed load radioContent: %s", t.getMessage());
                errorConnection();
            }
        });
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        Row3Line viewHolder = new Row3Line(parent);

        // These three views are hidden once at creation; binding never shows them, so recycled
        // holders stay hidden without a reset.
        viewHolder.mSubtitleBottom.setVisibility(View.GONE);
        viewHolder.icnSubtitleBottom.setVisibility(View.GONE);
        viewHolder.imgOffline.setVisibility(View.GONE);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Row3Line holder, final int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        final RadioContent radioContent = get(position);

        holder.mTitle.setText(radioContent.getName());
        holder.mSubtitleUpper.setText(radioContent.getRadio().getName());

        String coverArt = radioContent.getCoverImageSmall();
        PlaceholderUtil.into(holder.mImg.getContext(),  radioContent.getPlaceholder(), coverArt, holder.mImg);

        Glide
                .with(mActivity)
                .load(R.drawable.ic_radio_content)
                .into(holder.icnSubtitleUpper);
        holder.icnSubtitleUpper.setColorFilter(mActivity.getResources().getColor(R.color.secondary_dark_text));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<PlayableModel> contentsList = new ArrayList<>();
                // Every loaded item, not just the tapped one, is tagged with the Radio source type
                // and its radio id and passed to Play, and position indexes into that same list.
                // The tags are set on the adapter's own objects.
                for (RadioContent playable : getAll()) {
                    playable.setSourceContentType("Radio");
                    playable.setSourceContentId(playable.getRadioId());
                    contentsList.add(playable);
                }
                mActivity.Play(contentsList, position);
            }
        });

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                radioContent.onLongClick(mActivity);
                // Returning true consumes the long press so the row's click listener does not also
                // fire.
                return true;
            }
        });
        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioContent.onLongClick(mActivity);
            }
        });
    }

}
