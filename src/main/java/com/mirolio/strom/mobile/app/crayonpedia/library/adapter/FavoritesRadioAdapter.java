/*
 * Shows the user's favourite radio stations as a paged list, fetching pages of ten from the
 * favorites service with a subscribed-false filter and passing each page to the base adapter's
 * onLoadFinished. The base adapter calls onLoadMore with an offset, and the response's hasNext
 * flag decides whether the no-more-data and loading flags are set or cleared. Rows are either
 * section titles or radio entries, told apart by instanceof. Each radio row shows its name, city
 * and frequency, and its touch handlers hand off to the Radio model.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseLibraryAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;
import com.mirolio.strom.mobile.app.crayonpedia.models.SectionTitle;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The items are typed as ModelWithAction so that SectionTitle rows and Radio rows can share one
 * list.
 */
public class FavoritesRadioAdapter extends BaseLibraryAdapter<ModelWithAction, Row3Line> {

    /**
     * Page size sent with every request; it is also the limit argument.
     */
    private static final int ITEM_PER_PAGE = 10;
    private FavoritesService mFavoritesService;
    private BaseActivity mActivity;

    /**
     * View types returned by getItemViewType and checked again in onCreateViewHolder.
     */
    private final int TYPE_CONTENT = 0;
    private final int TYPE_TITLE = 1;

    public FavoritesRadioAdapter(BaseActivity baseActivity) {
        mActivity = baseActivity;
        // The service is built with authentication taken from the activity, so every request goes
        // out as the signed-in user.
        mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, mActivity);
    }


    @Override
    public void onLoadMore(int position, int offset) {
        // Requests ITEM_PER_PAGE items from offset; the JSON string goes to the service unchanged
        // as its filter argument.
        mFavoritesService.getFavoritesRadio(offset, ITEM_PER_PAGE, "{\"subscribed\": false}")
                .enqueue(new Callback<DataListModel>() {
                    @Override
                    public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                        if (response.isSuccessful()) {
                            // The list is raw because the adapter holds ModelWithAction; its
                            // elements are passed to onLoadFinished without any type check here.
                            List radios = response.body().getDataList();

                            onLoadFinished(radios);
                            // When hasNext is false, no-more-data and loading are both set to
                            // true; otherwise both are cleared, ready for the next onLoadMore
                            // call.
                            if (!response.body().getHasNext()) {
                                setNoMoreData(true);
                                setLoading(true);
                            } else {
                                setNoMoreData(false);
                                setLoading(false);
                            }
                        } else {
                            // A non-2xx response and a connection failure both end in
                            // errorConnection; this branch also logs the status code and error
                            // body.
                            Timber.e("Response failed: %d, %s", response.code(), response.errorBody());
                            errorConnection();
                        }
                    }

                    @Override
                    public void onFailure(Call<DataListModel> call, Throwable t) {
                        Timber.e("Failed to connect");
                        errorConnection();
                    }
                });
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        // Section titles reuse Row3Line with the section-title layout; every other view type gets
        // Row3Line's default layout.
        if (viewType == TYPE_TITLE) {
            return new Row3Line(parent, R.layout.item_section_title);
        } else {
            return new Row3Line(parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any SectionTitle gets TYPE_TITLE; everything else is treated as content and cast to
        // Radio in onBindViewHolder.
        return get(position) instanceof SectionTitle ? TYPE_TITLE : TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(Row3Line holder, int position) {
        if (get(position) instanceof SectionTitle) {
            SectionTitle sectionTitle = (SectionTitle) get(position);
            holder.mTitle.setText(sectionTitle.getTitle());
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setVisibility(View.VISIBLE);
            Radio radio = (Radio) get(position);
            // Each bind marks the radio as free and sets its source id to a single space and its
            // source type to Library, before the click handlers below use the same object.
            radio.setFree(true);
            radio.setSourceContentId(" ");
            radio.setSourceContentType("Library");
            holder.mTitle.setText(radio.getName());
            holder.mSubtitleUpper.setText(radio.getCity());
            holder.icnSubtitleUpper.setVisibility(View.GONE);
            // Frequency and band are joined with one space, so frequency 101.1 and band FM display
            // as "101.1 FM"; both subtitle icons and the offline badge are hidden.
            holder.mSubtitleBottom.setText(String.format("%s %s", radio.getFrequency(), radio.getBand()));
            holder.icnSubtitleBottom.setVisibility(View.GONE);
            holder.imgOffline.setVisibility(View.GONE);
            String coverImage = UrlUtil.appendApiUrl(radio.getCoverImageMedium());
            // The cover path is turned into a full API URL and loaded into the image view together
            // with the model's placeholder image.
            PlaceholderUtil.into(mActivity, radio.getImages().getPlaceholder(),
                    coverImage, holder.mImg);

            // A tap opens the radio through its own onClick; a long press and the more button both
            // call onLongClick, and the long press returns true to consume the event.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radio.onClick(mActivity);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    radio.onLongClick(mActivity);
                    return true;
                }
            });

            holder.imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radio.onLongClick(mActivity);
                }
            });
        }
    }
}
