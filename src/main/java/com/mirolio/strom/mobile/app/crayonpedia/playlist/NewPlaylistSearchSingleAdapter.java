/*
 * Shows one category of search results as selectable rows for building a playlist, loaded page by
 * page from the search service. onLoadMore sends the current query and category at a given offset.
 * The shared callback takes the data list from the reply, passes it to onLoadFinished and then
 * reports loaded or empty to the load-state listener. Binding highlights query matches in the
 * three search lines, picks icons per content type, and shows add or done depending on whether the
 * model is in the caller's selected list. Tapping a row toggles that list in place and notifies
 * the listener.
 */
package com.mirolio.strom.mobile.app.crayonpedia.playlist;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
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
import com.mirolio.strom.mobile.app.crayonpedia.search.RowSearchResultHolder;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class NewPlaylistSearchSingleAdapter extends EndlessScrollAdapter<ModelWithAction, RowSearchResultHolder> {
    /**
     * Page size sent as the limit of every search request.
     */
    private int mNbRecordPerLoad = 100;
    private final String TEXT_TOP_RESULT = "Top Results";
    private SearchService mSearchService;

    private String mQuery;
    private int mCategory;
    private int mHighlightedTextColor;
    private BaseActivity mActivity;
    /**
     * Section titles keyed by adapter position; a row whose position is a key shows a section
     * header with that text.
     */
    private Map<Integer, String> mTitles;
    private Map<Integer, Boolean> hasMore;
    private NewPlaylistMoreContentAdapter.OnItemSelectedListener mListener;

    /**
     * The caller's own list, changed in place by row taps, so the caller sees the same selection
     * and rebinding reads the current state.
     */
    private List<ModelWithAction> mSelectedItems;

    /**
     * The highlight colour is resolved once here rather than for every row. mCategory stays 0
     * until setCategory is called.
     */
    public NewPlaylistSearchSingleAdapter(String query, BaseActivity activity, NewPlaylistMoreContentAdapter.OnItemSelectedListener listener, List<ModelWithAction> selectedItems) {
        mSearchService = ServiceGenerator.createServiceWithAuth(SearchService.class, activity);
        mQuery = query;
        mHighlightedTextColor = ContextCompat.getColor(activity, R.color.watermelon);
        mActivity = activity;
        mTitles = new HashMap<>();
        hasMore = new HashMap<>();
        mListener = listener;
        mSelectedItems = selectedItems;
    }

    @Override
    public void onLoadMore(int page, int offset){
        mActivity.hideKeyBoard();
        mSearchService.search(mQuery, ModelContract.getSearchString(mCategory), offset, mNbRecordPerLoad).enqueue(mCallback);
    }

    /**
     * One callback instance serves every page request, so each reply is handled the same way
     * whatever offset it came from.
     */
    private Callback<List<SearchResult>> mCallback = new Callback<List<SearchResult>>(){
        @Override
        public void onResponse(Call<List<SearchResult>> call, Response<List<SearchResult>> response) {
            // Only a successful reply with a non-empty body counts as data; any other reply loads
            // an empty page and ends paging.
            if(response.isSuccessful() && response.body() != null && response.body().size() > 0){
                List<ModelWithAction> mData = null;
                // The reply may hold several result groups. The first group's list is used, or the
                // second group's if the first is null. If neither is available, mData stays null
                // and is passed on as null.
                if(response.body().get(0).getDataList() != null){
                    mData = response.body().get(0).getDataList();
                }else{
                    if(response.body().size() > 1)
                        mData = response.body().get(1).getDataList();
                }
                onLoadFinished(mData);
            }else {
                onLoadFinished(new ArrayList<>());
                onNoMoreData();
            }

            // Loaded versus empty is decided by the adapter's total item count, not by the size of
            // this page.
            if(null != mOnLoadFinishState){
                if(getItemCount() > 0){
                    mOnLoadFinishState.onLoadFinish();
                }else{
                    mOnLoadFinishState.onEmpty();
                }
            }else {
                try {
                    Timber.e("SearchResultAdapter get error code: %d %s", response.code(), response.errorBody().string());
                } catch (Exception e){
                    Timber.e("SearchResultAdapter get error code: %d", response.code());
                }
                if(null != mOnLoadFinishState) {
                    mOnLoadFinishState.onConectionError();
                }
            }
        }

        @Override
        public void onFailure(Call<List<SearchResult>> call, Throwable t) {
            Toast.makeText(mActivity, mActivity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public RowSearchResultHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every row shows the done/remove area and hides the more button; per-item state is set
        // during binding.
        RowSearchResultHolder resultHolder = new RowSearchResultHolder(viewGroup);
        resultHolder.viewDoneRemove.setVisibility(View.VISIBLE);
        resultHolder.mBtnMore.setVisibility(View.GONE);
        return resultHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RowSearchResultHolder viewHolder, final int position) {
        // Each bound model is tagged as coming from a search, with a single-space source content
        // id.
        ModelWithAction model = get(position);
        model.setSourceContentId(" ");
        model.setSourceContentType("Search");

        // Indexes 0 to 2 are read, so the list must hold at least three lines, or an
        // IndexOutOfBoundsException is thrown.
        List<CharSequence> lines = model.getSearchLines(mActivity);
        viewHolder.mTvTitle.setText(highlight(lines.get(0)));
        viewHolder.mTvSubtitle1.setText(highlight(lines.get(1)));
        viewHolder.mTvSubtitle2.setText(highlight(lines.get(2)));

        String url = model.getCoverImageMedium();
        // Only http and https cover URLs are loaded; any other value shows the default cover, as a
        // new row does.
        if(url != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
            PlaceholderUtil.into(viewHolder.mCoverImage.getContext(), model.getPlaceholder(), url, viewHolder.mCoverImage);
        } else {
            Glide.with(mActivity).clear(viewHolder.mCoverImage);
            viewHolder.mCoverImage.setImageResource(R.drawable.default_cover);
        }
        if(model.onOffline()){
            viewHolder.imgOffline.setVisibility(View.VISIBLE);
        }else {
            viewHolder.imgOffline.setVisibility(View.GONE);
        }

        // Both subtitle icons are made visible first, and each branch hides what it does not use.
        // Recycled holders may still carry the previous row's visibility.
        viewHolder.icnSubtitleUpper.setVisibility(View.VISIBLE);
        viewHolder.icnSubtitleBottom.setVisibility(View.VISIBLE);
        // Music shows artist and album icons on two subtitle lines. Upload, radio content,
        // playlist and album show one line with a type icon. Artist, Radio and other types show no
        // icon.
        if(model instanceof Music){
            Glide.with(mActivity).load(R.drawable.ic_artist_content).into(viewHolder.icnSubtitleUpper);
            Glide.with(mActivity).load(R.drawable.ic_album_content).into(viewHolder.icnSubtitleBottom);
            viewHolder.viewSubBot.setVisibility(View.VISIBLE);
        }else if(model instanceof Upload){
            viewHolder.viewSubBot.setVisibility(View.GONE);

            Glide.with(mActivity).load(R.drawable.ic_user_content).into(viewHolder.icnSubtitleUpper);
        }else if(model instanceof RadioContent){
            viewHolder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_radio_content).into(viewHolder.icnSubtitleUpper);
        }else if(model instanceof Playlist){
            viewHolder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_user_content).into(viewHolder.icnSubtitleUpper);
        }else if(model instanceof Artist){
            viewHolder.viewSubBot.setVisibility(View.GONE);
            viewHolder.icnSubtitleUpper.setVisibility(View.GONE);
        }else if(model instanceof Album){
            viewHolder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_artist_content).into(viewHolder.icnSubtitleUpper);
        }else if (model instanceof Radio){
            viewHolder.viewSubBot.setVisibility(View.GONE);
            viewHolder.icnSubtitleUpper.setVisibility(View.GONE);
        }else if (model instanceof RadioContent){
            viewHolder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_radio_content).into(viewHolder.icnSubtitleUpper);
        }else {
            viewHolder.viewSubBot.setVisibility(View.GONE);
            viewHolder.icnSubtitleUpper.setVisibility(View.GONE);
            viewHolder.icnSubtitleBottom.setVisibility(View.GONE);
        }

        // set selected or not selected
        if (mSelectedItems.contains(model)){
            viewHolder.btnDone.setVisibility(View.VISIBLE);
            viewHolder.btnAdd.setVisibility(View.GONE);
        }else {
            viewHolder.btnDone.setVisibility(View.GONE);
            viewHolder.btnAdd.setVisibility(View.VISIBLE);
        }

        // The click listener captures this model and position at bind time. A tap toggles
        // membership, rebinds the row so done and add swap, then reports the model to the
        // listener.
        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // on select item
                if (mSelectedItems.contains(model)){
                    mSelectedItems.remove(model);
                }else{
                    mSelectedItems.add(model);
                }
                notifyItemChanged(position);
                mListener.onItemSelected(model);
            }
        });

        viewHolder.mBtnMore.setVisibility(View.GONE);

        // Every titled row hides its see-all button; rows without a title hide the header
        // entirely.
        if (mTitles.containsKey(position)) {
            viewHolder.mLayoutSectionTitle.setVisibility(View.VISIBLE);
            viewHolder.mTvSectionTitle.setText(mTitles.get(position));

            viewHolder.btnSeeAll.setVisibility(View.GONE);
        } else {
            viewHolder.mLayoutSectionTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Finds mQuery in an accent-stripped, lower-cased copy of text and colours the same index
     * ranges in the original text. For example, "Café Cafe" with query "cafe" becomes "cafe cafe",
     * and ranges 0–4 and 5–9 are coloured. Offsets are clamped to the original length so a span
     * never runs past its end.
     */
    private CharSequence highlight(CharSequence text){

        final String normalizedText = Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .toLowerCase();

        int startPos = normalizedText.indexOf(mQuery);
        // an empty query would match at the same index forever
        if (startPos < 0 || mQuery.isEmpty()) {
            return text;
        }

        Spannable highlightedString = new SpannableString(text);
        // Each search resumes at the end of the previous match, so coloured ranges never overlap.
        while (startPos >= 0) {
            int start = Math.min(startPos, text.length());
            int end = Math.min(startPos + mQuery.length(), text.length());

            highlightedString.setSpan(new ForegroundColorSpan(mHighlightedTextColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            startPos = normalizedText.indexOf(mQuery, end);
        }

        return highlightedString;
    }

    /**
     * Only requests made after this call use the new category.
     */
    public void setCategory(int category){
        mCategory = category;
    }

    /**
     * Applies to later requests and to highlighting on the next bind.
     */
    public void setQuery(String query){
        mQuery = query;
    }
}
