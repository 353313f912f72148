/*
 * Runs one search across all categories and flattens the grouped answer into a single list, where
 * the first item of each group also shows a section header. initData sends the request, and
 * mCallback builds the flat list while recording, by flat position, each header's title and
 * whether its group was cut short. onBindViewHolder reads those two maps to show headers and the
 * see-all arrow, which opens the single-category results for the same query. Query matches in each
 * row's text are coloured, and load outcomes are reported through the inherited
 * mOnLoadFinishState.
 */
package com.mirolio.strom.mobile.app.crayonpedia.search.allcategory;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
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
import com.mirolio.strom.mobile.app.crayonpedia.helper.Mixer;
import com.mirolio.strom.mobile.app.crayonpedia.search.RowSearchResultHolder;
import com.mirolio.strom.mobile.app.crayonpedia.search.singlecategory.SingleCategorySearchResultFragment;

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

public class SearchAllResultAdapter extends ListAdapter<ModelWithAction, RowSearchResultHolder> {
    /**
     * Header for groups that carry a top result; these groups get no hasMore entry, so they never
     * show the see-all arrow.
     */
    private final String TEXT_TOP_RESULT = "Top Results";
    private int mNbRecordPerLoad;
    private BaseActivity mActivity;
    private SearchService mSearchService;
    private int mHighlightedTextColor;
    private String mQuery;
    /**
     * Key is the flat position where a group starts, and the value is the header text shown above
     * that row.
     */
    private Map<Integer, String> mTitles;
    /**
     * Shares keys with mTitles; the value is true when the group had more than five items and was
     * cut to five.
     */
    private Map<Integer, Boolean> hasMore;

    public SearchAllResultAdapter(String query, BaseActivity activity) {
        this.mSearchService = ServiceGenerator.createServiceWithAuth(SearchService.class, activity);
        this.mQuery = query;
        this.mHighlightedTextColor = ContextCompat.getColor(activity, R.color.watermelon);
        this.mActivity= activity;
        mTitles = new HashMap<>();
        hasMore= new HashMap<>();
    }

    /**
     * Must be called once after construction. The callback appends to what the adapter already
     * holds and counts header positions from zero, which lines up only with an empty list.
     */
    public void initData(){
        Map<String, String> map = new LinkedHashMap<>();
        mSearchService.search(mQuery).enqueue(mCallback);
        // The keyboard is hidden as soon as the request goes out, without waiting for the answer.
        mActivity.hideKeyBoard();
    }

    @Override
    public RowSearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowSearchResultHolder(parent);
    }

    @Override
    public void onBindViewHolder(RowSearchResultHolder holder, int position) {

        final ModelWithAction model = get(position);

        // Every bound item is tagged as coming from search, with a single space as its source id,
        // before any click can use it.
        model.setSourceContentId(" ");
        model.setSourceContentType("Search");


        // Reads entries 0 to 2, so getSearchLines must return at least three lines for every model
        // type shown here.
        List<CharSequence> lines = model.getSearchLines(mActivity);
        holder.mTvTitle.setText(highlight(lines.get(0)));
        holder.mTvSubtitle1.setText(highlight(lines.get(1)));
        holder.mTvSubtitle2.setText(highlight(lines.get(2)));
        // Both branches set visibility because a recycled holder keeps whatever the previous item
        // left.
        if(model.onOffline()){
            holder.imgOffline.setVisibility(View.VISIBLE);
        }else{
            holder.imgOffline.setVisibility(View.GONE);
        }
        // Each branch sets the subtitle icons for its type; both are shown first, as a recycled
        // holder may have them hidden.
        holder.icnSubtitleUpper.setVisibility(View.VISIBLE);
        holder.icnSubtitleBottom.setVisibility(View.VISIBLE);
        // Branches are tried in order and the first matching type wins. Only Music keeps the
        // bottom subtitle row visible, and the final branch hides both icons for any other type.
        if (model instanceof Music){
            Glide.with(mActivity).load(R.drawable.ic_artist_content).into(holder.icnSubtitleUpper);
            Glide.with(mActivity).load(R.drawable.ic_album_content).into(holder.icnSubtitleBottom);
            holder.viewSubBot.setVisibility(View.VISIBLE);
        }else if(model instanceof Upload){
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_user_content).into(holder.icnSubtitleUpper);
        }else if(model instanceof  RadioContent){
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_radio_content).into(holder.icnSubtitleUpper);
        }else if(model instanceof Playlist){
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_user_content).into(holder.icnSubtitleUpper);
        }else if(model instanceof Artist){
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
        }else if(model instanceof Album){
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_artist_content).into(holder.icnSubtitleUpper);
        }else if (model instanceof Radio){
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
        }else if(model instanceof RadioContent){
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_radio_content).into(holder.icnSubtitleUpper);
        }else {
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
            holder.icnSubtitleBottom.setVisibility(View.GONE);
        }

// ada cover image
        String url = model.getCoverImageMedium();
        // Only http and https covers are loaded; otherwise the row shows the default cover, as a new row does.
        if (url != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
            PlaceholderUtil.into(holder.mCoverImage.getContext(), model.getPlaceholder(), url, holder.mCoverImage);
        } else {
            // Clearing cancels any Glide load still pending for this view from an earlier binding,
            // so it cannot later replace the default cover.
            Glide.with(mActivity).clear(holder.mCoverImage);
            holder.mCoverImage.setImageResource(R.drawable.default_cover);
        }
        // The listener captures the model and position of this binding. Codes 7, 1 and 4 each get
        // their own action, and any other playable model starts playing directly.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // category codes as returned by ModelContract.getCategoryInt
                if (ModelContract.getCategoryInt(model.getContentTypeString()) == 7) {
                    model.onClick(mActivity, position);
                } else if (ModelContract.getCategoryInt(model.getContentTypeString()) == 1) {
                    Mixer.get(mActivity, model.getId());
                } else if (ModelContract.getCategoryInt(model.getContentTypeString()) == 4) {
                    model.onClick(mActivity);
                }else {
                    if (model instanceof PlayableModel) {
                        mActivity.Play((PlayableModel) model);
                    } else {
                        model.onClick(mActivity);
                    }
                }
            }
        });
        // The more button and a long press both open the same action, which is the model's
        // onLongClick.
        holder.mBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onLongClick(mActivity);
            }
        });
        holder.mLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                model.onLongClick(mActivity);
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
        // Only rows whose position is a group start in mTitles show a header; all other rows hide
        // it.
        if (mTitles.containsKey(position)) {
            holder.mLayoutSectionTitle.setVisibility(View.VISIBLE);
            holder.mTvSectionTitle.setText(mTitles.get(position));
            // containsKey is checked first because get would return null for top-result headers,
            // and unboxing null would throw.
            if (hasMore.containsKey(position) && hasMore.get(position)){
                // The category comes from the model in the header row, which is the first item of
                // its group.
                holder.mLayoutSectionTitle.setOnClickListener(new OnContentTitleClickListener(model));
                holder.btnSeeAll.setVisibility(View.VISIBLE);
            }else {
                holder.btnSeeAll.setVisibility(View.GONE);
            }
        } else {
            holder.mLayoutSectionTitle.setVisibility(View.GONE);
        }
        // The add/remove control is hidden on every row of this list.
        holder.viewDoneRemove.setVisibility(View.GONE);

        }

    /**
     * Finds the matches in a normalized copy: the text is decomposed to NFD, combining marks are
     * stripped and the result is lowercased. The colour spans are then placed at the same offsets
     * in the original text. For example, "Café" normalizes to "cafe", so the query "cafe" matches
     * at 0 to 4 and colours all of "Café". A match counts only when mQuery equals the normalized
     * text, because mQuery is compared exactly as given.
     */
    private CharSequence highlight(CharSequence text) {
        String query = Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();
        int high = query.indexOf(mQuery);
        if (high < 0) {
            return text;
        }

        Spannable highlighted = new SpannableString(text);
        while (high >= 0) {
            // The stripped copy can be a different length from the original, so both ends are
            // clamped to keep setSpan inside the text.
            high = Math.min(high, text.length());
            int end = Math.min(high + mQuery.length(), text.length());
            highlighted.setSpan(new ForegroundColorSpan(mHighlightedTextColor), high, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts at this match's end, so matches never overlap.
            high = query.indexOf(mQuery, end);
        }
        return highlighted;
    }

    /**
     * For each group, the top result is used whenever it is non-null and has items, and that group
     * gets the "Top Results" header with all of its items. Otherwise the group's list is used if
     * it is non-null, keeping at most five items and flagging the cut in hasMore. Each header is
     * keyed at data.size() before the group's items are added. For example, a group of 8 followed
     * by a group of 3 gives headers at 0 (has more) and 5 (no more), with 8 rows in total. A group
     * with an empty list adds no rows, so its key is overwritten by the next group's header.
     */
    private Callback<List<SearchResult>> mCallback = new Callback<List<SearchResult>>() {
        @Override
        public void onResponse(Call<List<SearchResult>> call, Response<List<SearchResult>> response) {
            if (response.isSuccessful()) {
                List<ModelWithAction> data = new ArrayList<>();
                for (SearchResult item : response.body()) {
                  if (item.getTopResult()==null ||item.getTopResult().getDataList().size()<=0 ){
                      if(item.getDataList()!=null){
                          if (item.getDataList().size()>5){
                              List<ModelWithAction> temp= new ArrayList<>();
                              for (int i=0; i<5; i++){
                                  temp.add(item.getDataList().get(i));
                              }
                              mTitles.put(data.size(), item.getContentType());
                              hasMore.put(data.size(),true);
                              data.addAll(temp);

                          }else {
                              mTitles.put(data.size(), item.getContentType());
                              hasMore.put(data.size(),false);
                              data.addAll(item.getDataList());

                          }
                      }
                   }else {
                      mTitles.put(data.size(),TEXT_TOP_RESULT);
                      data.addAll(item.getTopResult().getDataList());
                  }
                }
                add(data);
                notifyDataSetChanged();
                // The listener is optional. The outcome depends on every item the adapter holds:
                // at least one item reports a finished load, and none reports empty.
                if (mOnLoadFinishState != null) {
                    if (getItemCount() > 0) {
                        mOnLoadFinishState.onLoadFinish();
                    } else {
                        mOnLoadFinishState.onEmpty();
                    }
                }
            } else {
                // Reading the error body can throw, or the body can be absent, so the catch falls
                // back to logging only the status code.
                try {
                    Timber.e("SearchResultAdapter get error code: %d %s", response.code(),
                            response
                            .errorBody().string());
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
            Toast.makeText(mActivity, mActivity.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
            if (mOnLoadFinishState != null) {
                mOnLoadFinishState.onConectionError();
            }
        }
    };

    /**
     * Built while binding a header row, and it fixes that row's category at that moment for the
     * see-all click.
     */
    private class OnContentTitleClickListener implements View.OnClickListener {

        private int category;

        public OnContentTitleClickListener(ModelWithAction modelWithAction) {
            category = ModelContract.getCategoryInt(modelWithAction.getContentTypeString());
        }

        @Override
        public void onClick(View view) {
            mActivity.startFragment(SingleCategorySearchResultFragment.newInstance(category, mQuery));
        }
    }

}
