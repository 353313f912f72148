/*
 * Runs one search query and shows its results as a flat list split into titled sections, each row
 * passing its model to SelectContentFragment when tapped. initData sends the query through an
 * authenticated SearchService. mCallback flattens each returned SearchResult into rows and
 * records, by starting position, a section title in mTitles and whether a see-all link applies in
 * hasMore. onBindViewHolder reads those maps to show a header on the first row of each section,
 * highlights matches of mQuery in every text line, and picks subtitle icons by model class. The
 * load outcome goes to the inherited mOnLoadFinishState when it is set.
 */
package com.mirolio.strom.mobile.app.crayonpedia.post;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SelectSearchAdapter extends ListAdapter<ModelWithAction, RowSearchResultHolder> {

    private final String TEXT_TOP_RESULT = "Top Results";
    private SearchService mSearchService;
    private String mQuery;
    private int mHighlightedTextColor;
    /**
     * Section titles keyed by the adapter position of each section's first row; rows without a key
     * show no header.
     */
    private Map<Integer, String> mTitles;
    /**
     * Uses the same keys as mTitles; true when the section was cut to five rows and a see-all link
     * should appear.
     */
    private Map<Integer, Boolean> hasMore;
    private int mNbRecordPerLoad;
    private BaseActivity mActivity;
    private SelectContentFragment mSelectContentFragment;

    /**
     * Builds the row list and both maps from a search reply before adding the rows to the adapter.
     */
    private Callback<List<SearchResult>> mCallback = new Callback<List<SearchResult>>() {
        @Override
        public void onResponse(Call<List<SearchResult>> call, Response<List<SearchResult>> response) {
            if (response.isSuccessful()) {
                final List items = new ArrayList<>();
                for (SearchResult result : response.body()) {
                    // A non-empty top result becomes its own section with every row kept and no
                    // hasMore entry, so it never shows see-all.
                    if (result.getTopResult() != null && result.getTopResult().getDataList().size() > 0) {
                        mTitles.put(items.size(), TEXT_TOP_RESULT);

                        items.addAll(result.getTopResult().getDataList());
                    } else if (result.getDataList().size() > 5) {
                        List subList = new ArrayList<>();
                        for (int i = 0; i < 5; i++) {
                            subList.add(result.getDataList().get(i));
                        }
                        // Keys use items.size() before the rows are appended, so they point at
                        // each section's first row; they match adapter positions when the adapter
                        // was empty before add(items).
                        mTitles.put(items.size(), result.getContentType());
                        hasMore.put(items.size(), true);
                        items.addAll(subList);
                    } else {
                        mTitles.put(items.size(), result.getContentType());

                        hasMore.put(items.size(), false);
                        items.addAll(result.getDataList());
                    }
                }
                add(items);
                // With no sections, or only empty ones, the adapter stays empty and onEmpty is
                // reported.
                if (mOnLoadFinishState != null) {
                    if (getItemCount() > 0) {
                        mOnLoadFinishState.onLoadFinish();
                    } else {
                        mOnLoadFinishState.onEmpty();
                    }
                }
            } else {
                // Reading the error body can throw, so the fallback logs the code alone; either
                // way, the state listener hears of a connection error.
                try {
                    Timber.e("SearchResultAdapter get error code: %d %s", response.code(), response.errorBody().string());
                } catch (Exception e) {
                    Timber.e("SearchResultAdapter get error code: %d", response.code());
                }

                if (mOnLoadFinishState != null) {
                    mOnLoadFinishState.onConectionError();
                }
            }
        }

        @Override
        public void onFailure(Call<List<SearchResult>> call, Throwable t) {
            // Network failures only show a toast; mOnLoadFinishState is not told.
            Toast.makeText(mActivity, mActivity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
        }
    };

    public SelectSearchAdapter(String query, BaseActivity activity, SelectContentFragment selectContentFragment) {
        mSearchService = ServiceGenerator.createServiceWithAuth(SearchService.class, activity);
        mQuery = query;
        mHighlightedTextColor = ContextCompat.getColor(activity, R.color.watermelon);
        mActivity = activity;
        mTitles = new HashMap<>();
        hasMore = new HashMap<>();
        mSelectContentFragment = selectContentFragment;

    }

    public void initData() {
        new LinkedHashMap<>();
        // The request is asynchronous, so rows appear only once mCallback runs.
        mSearchService.search(mQuery).enqueue(mCallback);
        mActivity.hideKeyBoard();
    }

    @Override
    public RowSearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The remove and more controls are hidden at creation; mBtnMore is hidden again on every
        // bind.
        RowSearchResultHolder searchResultHolder = new RowSearchResultHolder(parent);
        searchResultHolder.viewDoneRemove.setVisibility(View.GONE);
        searchResultHolder.mBtnMore.setVisibility(View.GONE);
        return searchResultHolder;
    }

    @Override
    public void onBindViewHolder(RowSearchResultHolder holder, int position) {
        final ModelWithAction model = get(position);
        // Source fields are set on the model itself on every bind, tagging it as coming from
        // search.
        model.setSourceContentId(" ");
        model.setSourceContentType("Search");
        // getSearchLines must return at least three lines: the title, then two subtitles, each of
        // them highlighted.
        List<CharSequence> searchLines = model.getSearchLines(mActivity);
        holder.mTvTitle.setText(highlight(searchLines.get(0)));
        holder.mTvSubtitle1.setText(highlight(searchLines.get(1)));
        holder.mTvSubtitle2.setText(highlight(searchLines.get(2)));
        String imgUrl = model.getCoverImageMedium();
        // Only http and https URLs are loaded. Anything else shows the default cover again.
        if (imgUrl != null && (URLUtil.isHttpUrl(imgUrl) || URLUtil.isHttpsUrl(imgUrl))) {
            Glide.with(holder.mCoverImage.getContext())
                    .load(model.getCoverImageMedium())
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.mCoverImage);
        } else {
            Glide.with(holder.mCoverImage.getContext()).clear(holder.mCoverImage);
            holder.mCoverImage.setImageResource(R.drawable.default_cover);
        }

        if (model.onOffline()) {
            holder.imgOffline.setVisibility(View.VISIBLE);
        } else {
            holder.imgOffline.setVisibility(View.GONE);
        }
        // Icons depend on the model class. Music shows artist and album icons plus the lower
        // subtitle row; uploads and playlists show a user icon; radio content shows a radio icon;
        // albums show an artist icon; artists, radios and other types hide the upper icon.
        if (model instanceof Music) {
            Glide.with(mActivity)
                    .load(R.drawable.ic_artist_content)
                    .into(holder.icnSubtitleUpper);
            Glide.with(mActivity)
                    .load(R.drawable.ic_album_content)
                    .into(holder.icnSubtitleBottom);
            holder.viewSubBot.setVisibility(View.VISIBLE);
        } else if (model instanceof Upload) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity)
                    .load(R.drawable.ic_user_content)
                    .into(holder.icnSubtitleUpper);
        } else if (model instanceof RadioContent) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity)
                    .load(R.drawable.ic_radio_content)
                    .into(holder.icnSubtitleUpper);
        } else if (model instanceof Playlist) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity)
                    .load(R.drawable.ic_user_content)
                    .into(holder.icnSubtitleUpper);
        } else if (model instanceof Artist) {
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
        } else if (model instanceof Album) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity)
                    .load(R.drawable.ic_artist_content)
                    .into(holder.icnSubtitleUpper);
        } else if (model instanceof Radio) {
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
        } else if (model instanceof RadioContent) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity)
                    .load(R.drawable.ic_radio_content)
                    .into(holder.icnSubtitleUpper);
        } else {
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
            holder.icnSubtitleBottom.setVisibility(View.GONE);
        }
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectContentFragment.onItemSelected(model);
            }
        });

        holder.mBtnMore.setVisibility(View.GONE);

        // Only the first row of a section, as recorded in mTitles, shows the header; its see-all
        // button appears only when hasMore is true for that position.
        if (mTitles.containsKey(position)) {
            holder.mLayoutSectionTitle.setVisibility(View.VISIBLE);
            holder.mTvSectionTitle.setText(mTitles.get(position));
            if (hasMore.containsKey(position) && hasMore.get(position)) {
                // The listener takes its category from this first row's model, so see-all searches
                // that section's content type.
                holder.mLayoutSectionTitle.setOnClickListener(new OnContentTitleClickListener(model));
                holder.btnSeeAll.setVisibility(View.VISIBLE);
            } else {
                holder.btnSeeAll.setVisibility(View.GONE);
            }
        } else {
            holder.mLayoutSectionTitle.setVisibility(View.GONE);
        }

    }

    private CharSequence highlight(CharSequence line) {
        // Accents are stripped by decomposing to NFD and removing combining marks, then the text
        // is lowercased, so 'Café' becomes 'cafe' and the query 'caf' highlights 0 to 3. mQuery is
        // used as it is, so an uppercase or accented query finds nothing in this normalized text.
        String normalizedKey = Normalizer.normalize(line, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
        int indexStart = normalizedKey.indexOf(mQuery);
        // An empty query would match at every index and never advance, so the plain line is
        // returned.
        if (indexStart < 0 || mQuery.isEmpty()) {
            return line;
        } else {
            Spannable spannable = new SpannableString(line);
            while (indexStart >= 0) {
                // Offsets come from the normalized text, so both ends are clamped to the original
                // line's length before the span is set.
                int start = Math.min(indexStart, line.length());
                int end = Math.min(indexStart + mQuery.length(), line.length());
                spannable.setSpan(new ForegroundColorSpan(mHighlightedTextColor),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching resumes at the end of the last match, so matches never overlap.
                indexStart = normalizedKey.indexOf(mQuery, end);
            }

            return spannable;
        }
    }

    private class OnContentTitleClickListener implements View.OnClickListener {
        private int category;

        public OnContentTitleClickListener(ModelWithAction model) {
            // The category is resolved once, when the listener is built.
            category = ModelContract.getCategoryInt(model.getContentTypeString());
        }

        @Override
        public void onClick(View v) {
            mSelectContentFragment.searchSinggle(category);
        }
    }

    /**
     * Changes the term highlighted on later binds and the query sent by the next initData.
     */
    public void setQuery(String query) {
        mQuery = query;
    }

}
