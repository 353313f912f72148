/*
 * Pages search results for one category into a list from which the user picks one item. onLoadMore
 * sends the query, the category's search string, an offset and a page size to SearchService.
 * mCallback takes the item list out of the response, passes it to onLoadFinished, then tells
 * mOnLoadFinishState whether rows are shown, the result is empty or the connection failed.
 * onBindViewHolder fills each row from the model's search lines, colours the query inside the
 * title, and passes taps to SelectContentFragment.onItemSelected. setQuery and setCategory only
 * replace fields, so they affect later requests and binds.
 */
package com.mirolio.strom.mobile.app.crayonpedia.post;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.BaseCallback;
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
import com.mirolio.strom.mobile.app.crayonpedia.search.RowSearchResultHolder;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Items are ModelWithAction values of several entity types, and each row's icons depend on the
 * item's runtime type.
 */
public class SelectSearchSinggleAdapter extends EndlessScrollAdapter<ModelWithAction, RowSearchResultHolder> {

    /**
     * Page size used when the four-argument constructor is called.
     */
    private static final int DEFAULT_RECORD_PER_LOAD = 20;

    /**
     * Resolved once from R.color.watermelon in the constructor and reused for every highlight
     * span.
     */
    private int mHighlightedTextColor;

    /**
     * Sent as is to the search service and matched against lower-cased, accent-stripped titles in
     * highlight.
     */
    private String mQuery;
    private int mCategory;
    private int mNbRecordPerLoad;
    private BaseActivity mActivity;
    private SearchService mSearchService;

    private SelectContentFragment mSelectContentFragment;


    public SelectSearchSinggleAdapter(int category, String query, int nbRecordPerLoad, BaseActivity activity, SelectContentFragment mSelectContentFragment) {
        mCategory = category;
        // Built once, with authentication, and reused for every page request.
        mSearchService = ServiceGenerator.createServiceWithAuth(SearchService.class, activity);
        mQuery = query;
        mNbRecordPerLoad = nbRecordPerLoad;
        mHighlightedTextColor = ContextCompat.getColor(activity, R.color.watermelon);
        mActivity = activity;
        this.mSelectContentFragment = mSelectContentFragment;
    }

    public SelectSearchSinggleAdapter(int category, String query, BaseActivity activity, SelectContentFragment mSelectContentFragment) {
        this(category, query, DEFAULT_RECORD_PER_LOAD, activity, mSelectContentFragment);
    }



    @Override
    public RowSearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowSearchResultHolder viewHolder = new RowSearchResultHolder(parent);
        // mBtnMore is made visible here, but every bind hides it again, so a bound row never shows
        // it.
        viewHolder.viewDoneRemove.setVisibility(View.GONE);
        viewHolder.mBtnMore.setVisibility(View.VISIBLE);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RowSearchResultHolder holder, final int position) {

        final ModelWithAction model = this.get(position);

        // Every bind overwrites these source fields on the shared model, marking it as coming from
        // search with a blank content id.
        model.setSourceContentId(" ");
        model.setSourceContentType("Search");

        // Indexes 0 to 2 are read below, so getSearchLines must return at least three lines or the
        // bind throws IndexOutOfBoundsException.
        List<CharSequence> lines = model.getSearchLines(mActivity);

        holder.mTvTitle.setText(highlight(lines.get(0)));
        holder.mTvSubtitle1.setText(lines.get(1));
        holder.mTvSubtitle2.setText(lines.get(2));

        String coverImageUrl = model.getCoverImageMedium();

        // Only http and https URLs are handed to Glide; otherwise the default cover is shown
        // again, so a recycled holder never keeps the image it last showed.
        if (coverImageUrl != null && (URLUtil.isHttpUrl(coverImageUrl) || URLUtil.isHttpsUrl(coverImageUrl))) {
            Glide.with(holder.mCoverImage.getContext())
                    .load(model.getCoverImageMedium())
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.mCoverImage);
        } else {
            Glide.with(holder.mCoverImage.getContext()).clear(holder.mCoverImage);
            holder.mCoverImage.setImageResource(R.drawable.default_cover);
        }

        if (model.onOffline())
            holder.imgOffline.setVisibility(View.VISIBLE);
        else
            holder.imgOffline.setVisibility(View.GONE);

        // Music gets both subtitle icons, Artist and Radio hide the upper icon, and any type not
        // tested here hides both icons and the lower row.
        if (model instanceof Music) {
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

        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // model is the final local captured at bind time, so the tap passes the object
                // that was bound.
                mSelectContentFragment.onItemSelected(model);
            }
        });

        holder.mBtnMore.setVisibility(View.GONE);
    }

    private BaseCallback<List<SearchResult>> mCallback = new BaseCallback<List<SearchResult>>() {
        @Override
        public void onSuccess(Call<List<SearchResult>> call, Response<List<SearchResult>> response) {
            // Uses the first SearchResult's data list, or the second's when the first has none; if
            // neither has one, data stays null.
            List<ModelWithAction> data = null;
            if (response.isSuccessful() && response.body().size() > 0) {
                if (response.body().get(0).getDataList() != null) {
                    data = response.body().get(0).getDataList();
                } else if (response.body().size() > 1) {
                    data = response.body().get(1).getDataList();
                }
                onLoadFinished(data);
            } else {
                // An unsuccessful or empty response still ends the load, with an empty page,
                // before onNoMoreData is called.
                onLoadFinished(new ArrayList<ModelWithAction>());
                onNoMoreData();
            }
            if (mOnLoadFinishState != null) {
                // getItemCount runs after onLoadFinished, so it counts the page just added.
                if (getItemCount() > 0) {
                    mOnLoadFinishState.onLoadFinish();
                } else {
                    mOnLoadFinishState.onEmpty();
                }
            }
        }

        @Override
        public void onResponse(Call<List<SearchResult>> call, Response<List<SearchResult>> response) {
            // Non-2xx responses are logged and then finish the load as empty, so
            // onLoadFinished and mOnLoadFinishState are still notified.
            if (response.isSuccessful()) {
                onSuccess(call, response);
            } else {
                try {
                    Timber.e("SearchResultAdapter get error code: %d %s", response.code(), response.errorBody().string());
                } catch (Exception e) {
                    Timber.e("SearchResultAdapter get error code: %d", response.code());
                }
                onSuccess(call, response);
            }
        }

        @Override
        public void onError() {
            // After the base handling, the listener hears of a connection error rather than of an
            // empty result.
            super.onError();
            if (mOnLoadFinishState != null) {
                mOnLoadFinishState.onConectionError();
            }
        }
    };

    @Override
    public void onLoadMore(int page, int offset) {
        // The offset and mNbRecordPerLoad choose the window, e.g. offset 40 with 20 per load asks
        // for records 40 to 59; the reply is handled by mCallback.
        Call<List<SearchResult>> call = mSearchService.search(mQuery, ModelContract.getSearchString(mCategory), offset, mNbRecordPerLoad);
        call.enqueue(mCallback);
    }

    private CharSequence highlight(CharSequence original) {
        // Strips accents and lower-cases, so for query "cafe" the title "Café Café" becomes "cafe
        // cafe" and matches at 0 and 5, and spans 0 to 4 and 5 to 9 are set on the original text.
        String originalText = Normalizer.normalize(original, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .toLowerCase();
        int firstIndex = originalText.indexOf(mQuery);
        // an empty query would match at every position without advancing
        if (firstIndex < 0 || mQuery.isEmpty()) {
            return original;
        } else {
            Spannable spannable = new SpannableString(original);
            while (firstIndex >= 0) {
                // Indexes come from the normalized text, so both ends are clamped to keep setSpan
                // inside the original when its length differs.
                int start = Math.min(firstIndex, original.length());
                int end = Math.min(firstIndex + mQuery.length(), original.length());

                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mHighlightedTextColor);
                // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right after a match take the colour
                // too.
                spannable.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                // Searching resumes at end, so matches never overlap: query "aa" in "aaa" colours
                // only 0 to 2.
                firstIndex = originalText.indexOf(mQuery, end);
            }

            return spannable;
        }
    }

    public void setCategory(int category) {
        // Only the field changes; the next onLoadMore sends the new category.
        mCategory = category;
    }

    public void setQuery(String query) {
        // Also changes which text later binds highlight.
        mQuery = query;
    }
}
