/*
 * Runs a search for the query and shows the results as sectioned rows whose items can be picked
 * for a new playlist. initData sends one request; the callback drops groups of some categories and
 * flattens the rest into one list. It records a section title and a see-all flag at the position
 * of each group's first row, then appends the list. Binding highlights the query in each text
 * line, shows type icons and selection state, and toggles the item in the selection list shared
 * with the caller. Tapping a header that has more items asks the fragment to search that one
 * category.
 */
package com.mirolio.strom.mobile.app.crayonpedia.playlist;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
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

/**
 * Adapter showing search results that can be selected for a new playlist.
 */

public class NewPlaylistSearchAdapter extends ListAdapter<ModelWithAction,  RowSearchResultHolder> {
    /**
     * Section title used when a group carries top results instead of its own list.
     */
    private final String TEXT_TOP_RESULT = "Top Results";

    private int mNbRecordPerLoad;

    private BaseActivity mActivity;
    private NewPlaylistMoreContentAdapter.OnItemSelectedListener mListener;
    private NewPlaylistAddMoreContentFragment mNewPlaylistAddMoreContentFragment;

    private String mQuery;

    private int mHighlightedTextColor;

    private SearchService mSearchService;

    /**
     * Both maps are keyed by the adapter position of a section's first row; mTitles marks which
     * rows draw a header and hasMore which headers offer see all.
     */
    private Map<Integer, String> mTitles;
    private Map<Integer, Boolean> hasMore;

    /**
     * Selection list owned by the caller and edited in place on each row tap, so the caller sees
     * every change.
     */
    private List<ModelWithAction> mSelectedItems;

    public NewPlaylistSearchAdapter(String query, BaseActivity activity,
                                    NewPlaylistMoreContentAdapter.OnItemSelectedListener listener,
                                    List<ModelWithAction> selectedItems,
                                    NewPlaylistAddMoreContentFragment fragment) {
        mSearchService = ServiceGenerator.createServiceWithAuth(SearchService.class, activity);
        mQuery = query;
        mHighlightedTextColor = ContextCompat.getColor(activity, R.color.watermelon);
        mActivity = activity;
        mTitles = new HashMap<>();
        hasMore = new HashMap<>();
        mListener = listener;
        mSelectedItems = selectedItems;
        mNewPlaylistAddMoreContentFragment = fragment;
    }

    /**
     * Starts the search with the current query, type music, 0 and 15, and hides the keyboard;
     * results arrive in mCallback.
     */
    public void initData()
    {
        Map<String, List<SearchResult>> listSearchResults = new LinkedHashMap<String, List<SearchResult>>();
        mSearchService.search(mQuery, "music", 0, 15).enqueue(mCallback);
        mActivity.hideKeyBoard();
    }

    @Override
    public RowSearchResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Set once per holder: the done/remove area is shown and the more button hidden.
        RowSearchResultHolder holder = new RowSearchResultHolder(parent);
        holder.viewDoneRemove.setVisibility(View.VISIBLE);
        holder.mBtnMore.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(RowSearchResultHolder holder, final int position) {
        final ModelWithAction model = get(position);

        // Every bound model is marked with source type Search, and the same object goes into the
        // selection list when tapped, so it carries that mark.
        model.setSourceContentId(" ");
        model.setSourceContentType("Search");

        // getSearchLines must return at least three lines; each line is highlighted separately.
        List<CharSequence> lines = model.getSearchLines(mActivity);
        holder.mTvTitle.setText(highlight(lines.get(0)));
        holder.mTvSubtitle1.setText(highlight(lines.get(1)));
        holder.mTvSubtitle2.setText(highlight(lines.get(2)));

        String coverImage = model.getCoverImageMedium();
        // A cover is loaded only for absolute http or https URLs; otherwise the row shows the
        // default cover, as a new row does.
        if (coverImage != null && (URLUtil.isHttpUrl(coverImage) || URLUtil.isHttpsUrl(coverImage))) {
            PlaceholderUtil.into(
                    holder.mCoverImage.getContext(),
                    model.getPlaceholder(),
                    coverImage,
                    holder.mCoverImage);
        } else {
            Glide.with(mActivity).clear(holder.mCoverImage);
            holder.mCoverImage.setImageResource(R.drawable.default_cover);
        }

        if (model.onOffline()) {
            holder.imgOffline.setVisibility(View.VISIBLE);
        } else {
            holder.imgOffline.setVisibility(View.GONE);
        }

        // The first matching type wins, so the later RadioContent branch is never reached; icons
        // hidden for a recycled holder are shown again first.
        holder.icnSubtitleUpper.setVisibility(View.VISIBLE);
        holder.icnSubtitleBottom.setVisibility(View.VISIBLE);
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
        } else if(model instanceof Playlist) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_user_content).into(holder.icnSubtitleUpper);
        } else if (model instanceof Artist) {
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
        }
        else if (model instanceof Album) {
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

        // Selected rows show the done button, other rows the add button.
        if(mSelectedItems.contains(model))
        {
            holder.btnDone.setVisibility(View.VISIBLE);
            holder.btnAdd.setVisibility(View.GONE);
        }
        else
        {
            holder.btnDone.setVisibility(View.GONE);
            holder.btnAdd.setVisibility(View.VISIBLE);
        }

        //Toggle selection when the row is clicked.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the model in the shared list, redraws this row so the buttons swap, then
                // tells the listener, which gets the same call for adding and removing.
                if(mSelectedItems.contains(model))
                {
                    mSelectedItems.remove(model);
                }
                else
                {
                    mSelectedItems.add(model);
                }

                notifyItemChanged(position);
                mListener.onItemSelected(model);
            }
        });

        // The more button is hidden again on every bind, not only when the holder is created.
        holder.mBtnMore.setVisibility(View.GONE);
        // A header is drawn only on rows that start a section. Example: groups of 3 and 8 items
        // give titles at 0 and 3, with rows 3 to 7 holding the second group's first five.
        if (mTitles.containsKey(position)) {
            holder.mLayoutSectionTitle.setVisibility(View.VISIBLE);
            holder.mTvSectionTitle.setText(mTitles.get(position));

            // See all is offered only where the group was cut to five items; containsKey guards
            // the unboxing of an entry that is missing, as for top results.
            if (hasMore.containsKey(position) && hasMore.get(position)) {
                holder.mLayoutSectionTitle.setOnClickListener(new OnContentTitleClickListener(model));
                holder.btnSeeAll.setVisibility(View.VISIBLE);
            } else {
                holder.btnSeeAll.setVisibility(View.GONE);
            }
        } else {
            holder.mLayoutSectionTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the category of the header row's model from bind time; a tap asks the fragment to
     * search only that category with the query current at tap time.
     */
    private class OnContentTitleClickListener implements View.OnClickListener {
        private int category;

        public OnContentTitleClickListener(ModelWithAction model) {
            category = ModelContract.getCategoryInt(model.getContentTypeString());
        }

        @Override
        public void onClick(View v) {
            mNewPlaylistAddMoreContentFragment.searchSingle(category, mQuery);
        }
    }

    /**
     * Colors every match of mQuery in text. Matching runs on a lowercased copy with combining
     * marks removed after NFD decomposition, so an accented letter in the text matches its plain
     * form; spans use the copy's indices, clamped to the text's length. Example: Café becomes
     * cafe, and query caf starts at 0 and colors 0 to 3.
     */
    private CharSequence highlight(CharSequence text) {
        String normalizedString = Normalizer.normalize(text, Normalizer.Form.NFD);

        normalizedString = normalizedString.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        normalizedString = normalizedString.toLowerCase();

        int start = normalizedString.indexOf(mQuery);
        // A missing match or an empty query returns the text unchanged; without the empty check
        // the loop would find an empty query at the same index forever.
        if (start < 0 || mQuery.isEmpty()) {
            return text;
        } else {
            Spannable highlighted = new SpannableString(text);
            while (start >= 0) {
                int spanStart = Math.min(start, text.length());
                int spanEnd = Math.min(start + mQuery.length(), text.length());

                highlighted.setSpan(new ForegroundColorSpan(mHighlightedTextColor), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The next search starts at the end of this match, so matches never overlap.
                start = normalizedString.indexOf(mQuery, spanEnd);
            }

            return highlighted;
        }
    }

    /**
     * Changes the term used for highlighting and for see all; it does not send a new request.
     */
    public void setQuery(String query) {
        mQuery = query;
    }

    private Callback<List<SearchResult>> mCallback = new Callback<List<SearchResult>>() {

        @Override
        public void onResponse(Call<List<SearchResult>> call, Response<List<SearchResult>> response) {


            if (response.isSuccessful()) {

                List<ModelWithAction> models = new ArrayList<ModelWithAction>();

                List<SearchResult> searchResults = response.body();

                // Groups whose category number is 2, 3, 4, 5 or 7 are skipped; each other group
                // becomes one section.
                for (SearchResult searchResult : searchResults) {
                    int category = ModelContract.getCategoryInt(searchResult.getContentType());
                    if (category != 5
                            && category != 3
                            && category != 2
                            && category != 7
                            && category != 4) {
                        // A non-empty top result list replaces the group's own list under the Top
                        // Results title, with no see-all flag.
                        if (searchResult.getTopResult() != null
                                && searchResult.getTopResult().getDataList().size() > 0) {
                            // models.size() before adding is the section's first position; keys
                            // count from zero in each response, so they match adapter positions
                            // when the adapter held no rows before.
                            mTitles.put(models.size(), TEXT_TOP_RESULT);
                            models.addAll(searchResult.getTopResult().getDataList());
                        } else if (searchResult.getDataList().size() > 5) {
                            // Show only the first five items and offer "see all".
                            List<ModelWithAction> modelsLimited = new ArrayList<ModelWithAction>();
                            // Groups of more than five items keep the first five and flag the
                            // header for see all; groups of five or fewer are added whole with the
                            // flag false.
                            for (int i = 0; i < 5; i++) {
                                modelsLimited.add(searchResult.getDataList().get(i));
                            }
                            mTitles.put(models.size(), searchResult.getContentType());
                            hasMore.put(models.size(), true);
                            models.addAll(modelsLimited);
                        } else {
                            mTitles.put(models.size(), searchResult.getContentType());
                            hasMore.put(models.size(), false);
                            models.addAll(searchResult.getDataList());
                        }
                    }
                }

                // After adding, the state listener hears load finish or empty based on the total
                // row count.
                NewPlaylistSearchAdapter.this.add(models);

                if (mOnLoadFinishState != null) {
                    if (NewPlaylistSearchAdapter.this.getItemCount() > 0) {
                        mOnLoadFinishState.onLoadFinish();
                    } else {
                        mOnLoadFinishState.onEmpty();
                    }
                }

            } else {
                // Reading the error body can throw, so the fallback logs only the status code; in
                // either case an error reply is reported as a connection error.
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
            // A network failure shows a toast and notifies mOnLoadFinishState.
            Toast.makeText(mActivity, mActivity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
            if (mOnLoadFinishState != null) {
                mOnLoadFinishState.onConectionError();
            }
        }
    };

}
