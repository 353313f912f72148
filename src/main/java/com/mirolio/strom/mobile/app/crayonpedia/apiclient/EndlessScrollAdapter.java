package com.mirolio.strom.mobile.app.crayonpedia.apiclient;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;

import java.util.List;

/**
 * Paged list adapter: a null item marks the bottom loading row, and noMoreData gates every further
 * page request. A page that arrives (onLoadFinished) opens the gate again; a subclass that learns
 * there is no more data closes it after that call.
 */
public abstract class EndlessScrollAdapter<T, VH extends RecyclerView.ViewHolder> extends ListAdapter<T, VH> {

    public static final int LAYOUT_LOADMORE = 465; /* nilai bebas, asal jangan sama dengan LAYOUT_DEFAULT (dibawah) */
    public static final int LAYOUT_DEFAULT = 177; /* nilai bebas, asal jangan sama dengan LAYOUT_LOADMORE (atas) */
    public interface FirstLoadFinishedListener{
        void onFirstLoadFinished();
    }

    public interface onLoadFinishState{
        void onLoadFinish();
        void onEmpty();
        void onConectionError();
    }

    FirstLoadFinishedListener mFirstLoadFinishedListener;

    /* artinya, ketika loadmore, dia masih membiarkan user scroll sampai sisa beberapa item */
    private int visibleThreshold = 5; /* bisa diset int (dibawah) */

    /**
     * Incremented before each onLoadMore, so the first scroll-triggered request asks for page 1;
     * initData asks for page 0.
     */
    private int currentPage = 0;
    // jumlah item setelah load terakhir
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private int startingPageIndex = 0;

    private boolean noMoreData = false;

    public EndlessScrollAdapter() {
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPreviousTotalItemCount() {
        return previousTotalItemCount;
    }

    public boolean isFirstLoad() {
        return mFirstLoad;
    }

    private boolean mFirstLoad;
    /**
     * Marks the next result as the first load so onLoadFinished clears old items before adding the
     * new ones.
     */
    public void initData(){
        this.mFirstLoad = true;
        currentPage = startingPageIndex;
        onLoadMore(0, 0);
    }

    public void addLoading(T model) {
        add(model);
        // Blocks further paging while the loading item is at the bottom, until the page arrives.
        noMoreData=true;
    }

    public void refresh(){
        this.noMoreData=true;
        initData();
    }

    public void onNoMoreData() {
        noMoreData =true;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    public void addProgressBarOnBottom() {
        add((T) null);
    }

    public void onLoadFinished(List<T> items) {
        loading = false;
        noMoreData = false;
        if (getItemCount() > 0) {
            // Drops a trailing loading row, either a null or a BaseModel flagged as loading; any
            // non-null item must be a BaseModel here.
            if (get(getItemCount() - 1) == null || ((BaseModel) get(getItemCount() - 1)).isLoadingItem()) {
                remove(getItemCount() - 1);
            }
        }

        if (mFirstLoad) {
            clearAll();
            mFirstLoad = false;
            notifyFirstLoadFinish();
        }
        add(items);

        previousTotalItemCount = getItemCount(); // penting, agar sesudah loadmore, dapat loadmore sama ketika kurang mengisi list view.

        if (mOnLoadFinishState != null) {
            if (getItemCount() > 0) {
                mOnLoadFinishState.onLoadFinish();
            } else mOnLoadFinishState.onEmpty();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return get(position) == null ? LAYOUT_LOADMORE : LAYOUT_DEFAULT;
    }

    public void notifyFirstLoadFinish(){
        if(mFirstLoadFinishedListener !=null)mFirstLoadFinishedListener.onFirstLoadFinished();
    }

    public FirstLoadFinishedListener getFirstLoadFinishedListener() {
        return mFirstLoadFinishedListener;
    }

    public void setFirstLoadFinishedListener(FirstLoadFinishedListener firstLoadFinishedListener) {
        this.mFirstLoadFinishedListener = firstLoadFinishedListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public class EndlessScrollListener extends RecyclerView.OnScrollListener {

        private LinearLayoutManager mLayoutManager;

        public EndlessScrollListener(LinearLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
        }

        public EndlessScrollListener(GridLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
            // For grids the threshold counts rows, e.g. 5 with 3 spans prefetches when within 15
            // items of the end.
            visibleThreshold *= layoutManager.getSpanCount();
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            if(noMoreData )return;

            int vm = mLayoutManager.getItemCount();

            int lastVisible = 0;

            if (mLayoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
                lastVisible = gridLayoutManager.findLastVisibleItemPosition();
            } else if (mLayoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = mLayoutManager;
                lastVisible = linearLayoutManager.findLastVisibleItemPosition();
            }

            // A shrinking list means it was reset, so paging restarts from the starting index.
            if (vm < previousTotalItemCount) {
                currentPage = startingPageIndex;
                previousTotalItemCount = vm;

                if (vm == 0) {loading = true;}
            }

            if (loading && (vm > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = vm;
            }

            // Requests the next page when the last visible item is within visibleThreshold of the
            // end, e.g. 20 items load at position 16.
            if (!loading && (lastVisible + visibleThreshold) > vm) {
                if(!noMoreData) {
                    currentPage++;
                    // Set before the call so repeated scroll events cannot request the same page
                    // twice; onLoadFinished clears it.
                    noMoreData = true;
                    loading = true;
                    onLoadMore(currentPage, vm);
                }
            }
        }
    }

    /**
     * A connection error only reports as such when the list is empty; with items shown it is
     * treated as a finished load.
     */
    public void errorConnection() {
        if (mOnLoadFinishState != null) {
            if (getItemCount() > 0) {
                mOnLoadFinishState.onLoadFinish();
            } else mOnLoadFinishState.onConectionError();
        }
    }
}
