/*
 * Loads search results for one category in pages and renders each row. EndlessScrollAdapter calls
 * onLoadMore with an offset, and the request goes through SearchService with the stored query, the
 * category's search string and the page size. mCallback then hands the result list back through
 * onLoadFinished, or ends paging through onNoMoreData. Each bound row shows its three search lines
 * with query matches coloured in the title, a cover image, a type icon, and click handlers chosen
 * by the model's content type.
 */
package com.mirolio.strom.mobile.app.crayonpedia.search.singlecategory;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Album;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Artist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.search.SearchResult;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.SearchService;
import com.mirolio.strom.mobile.app.crayonpedia.helper.Mixer;
import com.mirolio.strom.mobile.app.crayonpedia.search.RowSearchResultHolder;

import java.text.Normalizer;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultAdapter extends EndlessScrollAdapter<ModelWithAction, RowSearchResultHolder> {

    /**
     * Page size used when the three-argument constructor is called.
     */
    private static final int DEFAULT_RECORD_PER_LOAD = 20;

    private SearchService mSearchService;

    private int mCategory;
    private String mQuery;
    private int mNbRecordPerLoad;
    private int mHighlightedTextColor;
    private BaseActivity mActivity;

    public SearchResultAdapter(int mCategory, String mQuery, BaseActivity activity) {
        this(mCategory, mQuery, DEFAULT_RECORD_PER_LOAD, activity);
    }

    public SearchResultAdapter(int category, String query, int nbRecordPerLoad, BaseActivity activity) {
        this.mCategory = category;
        // The service is built once per adapter from the activity and reused for every page
        // request.
        this.mSearchService = ServiceGenerator.createServiceWithAuth(SearchService.class, activity);
        this.mQuery = query;
        this.mNbRecordPerLoad = nbRecordPerLoad;
        // The highlight colour is resolved once here rather than on every bind.
        this.mHighlightedTextColor = ContextCompat.getColor(activity, R.color.watermelon);
        this.mActivity = activity;
    }

    @Override
    public RowSearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowSearchResultHolder vh = new RowSearchResultHolder(parent);
        // Search rows always show the overflow button and never show the remove marker.
        vh.viewDoneRemove.setVisibility(View.GONE);
        vh.mBtnMore.setVisibility(View.VISIBLE);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RowSearchResultHolder holder, final int position) {
        final ModelWithAction model = get(position);
        // Each model is tagged with a search source at bind time, before any click handler below
        // reads it.
        model.setSourceContentId(" ");
        model.setSourceContentType("Search");
        // getSearchLines must return at least three lines, because indexes 0 to 2 are read below.
        List<CharSequence> searchLines = model.getSearchLines(mActivity);

        holder.mLayoutSectionTitle.setVisibility(View.GONE);


        holder.mTvTitle.setText(highlight(searchLines.get(0)));
        holder.mTvSubtitle1.setText(searchLines.get(1));
        holder.mTvSubtitle2.setText(searchLines.get(2));

        String url = model.getCoverImageMedium();
        // Only http(s) covers are loaded. Otherwise the row shows the default cover, as a new row does.
        if (url != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)))
            PlaceholderUtil.into(holder.mCoverImage.getContext(), model.getPlaceholder(), url, holder.mCoverImage);
        else {
            // Clearing the Glide request first stops an earlier load on a recycled holder from
            // overwriting the default cover later.
            Glide.with(mActivity).clear(holder.mCoverImage);
            holder.mCoverImage.setImageResource(R.drawable.default_cover);
        }

        if (model.onOffline()) {
            holder.imgOffline.setVisibility(View.VISIBLE);
        }else holder.imgOffline.setVisibility(View.GONE);

        // Set detail type icon
        if (model instanceof Music) {

            // Only music rows show the lower subtitle row, with an album icon. Every other branch
            // hides that row.
            Glide.with(mActivity).load(R.drawable.ic_artist_content).into(holder.icnSubtitleUpper);
            Glide.with(mActivity).load(R.drawable.ic_album_content).into(holder.icnSubtitleBottom);
            holder.viewSubBot.setVisibility(View.VISIBLE);
        } else if (model instanceof Upload) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_user_content).into(holder.icnSubtitleUpper);

        } else if (model instanceof RadioContent) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_radio_content).into(holder.icnSubtitleUpper);
        } else if (model instanceof Playlist) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_user_content).into(holder.icnSubtitleUpper);
        } else if (model instanceof Artist) {
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
        } else if (model instanceof Album) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_artist_content).into(holder.icnSubtitleUpper);
        } else if (model instanceof Radio) {
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
        } else if (model instanceof RadioContent) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_radio_content).into(holder.icnSubtitleUpper);
        } else {
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
            holder.icnSubtitleBottom.setVisibility(View.GONE);
        }

        // The content-type category picks the action. Category 7 calls onClick with the position,
        // category 1 opens Mixer with the model id, other playable models start playback, and
        // anything else uses the model's own onClick. The tests run in this order, so a playable
        // model in category 7 or 1 never reaches Play.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ModelContract.getCategoryInt(model.getContentTypeString()) == 7) {
                    model.onClick(mActivity, position);
                } else if (ModelContract.getCategoryInt(model.getContentTypeString()) == 1) {
                    Mixer.get(mActivity, model.getId());
                } else if (model instanceof PlayableModel) {
                    mActivity.Play((PlayableModel) model);
                } else {
                    model.onClick(mActivity);
                }
            }
        });

        // A long press and the more button both open the same model action. Returning true
        // consumes the long press so no click follows it.
        holder.mLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                model.onLongClick(mActivity);
                return true;
            }
        });

        holder.mBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onLongClick(mActivity);
            }
        });
    }

    /**
     * Only offset and mNbRecordPerLoad page the request, and page is not used. For example, offset
     * 40 with 20 per load asks for the 20 records after the first 40.
     */
    @Override
    public void onLoadMore(final int page, int offset) {
        Call<List<SearchResult>> call = mSearchService.search(
                mQuery,
                ModelContract.getSearchString(mCategory),
                offset,
                mNbRecordPerLoad);

        call.enqueue(mCallback);
    }

    /**
     * One callback instance is shared by every page request, so it holds no per-request state.
     */
    private Callback<List<SearchResult>> mCallback = new Callback<List<SearchResult>>() {

        @Override
        public void onResponse(Call<List<SearchResult>> call, Response<List<SearchResult>> response) {

            // verify the response body is not null
            if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                // The body is a list of result groups. The first group's data list is used, or the
                // second group's when the first has none. With a single group and no list, null is
                // passed to onLoadFinished.
                List searchRes = null;
                if (response.body().get(0).getDataList() != null) {
                    searchRes = response.body().get(0).getDataList();
                } else {
                    if (response.body().size() > 1) {
                        searchRes = response.body().get(1).getDataList();
                    }
                }
                onLoadFinished(searchRes);
            } else {
                // no more item
                onNoMoreData();
            }
        }

        @Override
        public void onFailure(Call<List<SearchResult>> call, Throwable t) {
            // no more item
            onNoMoreData();
            // A failure after rows are loaded only ends paging. The connection error is reported
            // only when no rows have been shown yet.
            if (getItemCount() < 1)
                errorConnection();
        }
    };

    /**
     * Finds each match of the query in an accent-stripped, lower-cased copy of text and colours
     * the same ranges in the original. For the title "Café del Mar" and the query "CAFE", the copy
     * is "cafe del mar", the match spans 0 to 4 and "Café" is coloured. The search then resumes at
     * 4 and finds nothing more.
     */
    private CharSequence highlight(CharSequence text) {
        // first normalize the text to get rid of accents
        String normalizedText = Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
        // match against the query in the same case as the normalized text
        String query = mQuery.toLowerCase();

        int start = normalizedText.indexOf(query);
        if (start < 0) {
            return text;
        } else {
            Spannable highlighted = new SpannableString(text);
            while (start >= 0) {
                // Both ends are clamped to the original length because the stripped copy can
                // differ in length from text.
                int spanStart = Math.min(start, text.length());
                int spanEnd = Math.min(start + query.length(), text.length());
                highlighted.setSpan(new ForegroundColorSpan(mHighlightedTextColor), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Resuming the search at spanEnd keeps the coloured matches from overlapping.
                start = normalizedText.indexOf(query, spanEnd);
            }
            return highlighted;
        }
    }
}
