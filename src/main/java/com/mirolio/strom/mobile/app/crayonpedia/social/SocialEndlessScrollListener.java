/*
 * Asks for the next page of a RecyclerView list when the user scrolls near its end. Each
 * onScrolled call reads the item count and the last visible position, then updates the shared
 * paging state: the current page, the last seen count and the loading flag. onLoadMore is called
 * once per trigger, and no further page is requested until the item count grows.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class SocialEndlessScrollListener extends RecyclerView.OnScrollListener {

	/**
	 * The look-ahead is five items; the grid constructors multiply it by the span count, so a
	 * 3-span grid uses 15.
	 */
	private int visibleThreshold = 5;
	private int currentPage = 0;
	private int previousTotalItemCount = 0;
	/**
	 * Starts true, so the first scroll that sees items only records the count instead of loading
	 * at once.
	 */
	private boolean loading = true;
	private int startingPageIndex = 0;

	RecyclerView.LayoutManager mLayoutManager;

	public SocialEndlessScrollListener(GridLayoutManager layoutManager) {
		this.mLayoutManager = layoutManager;
		this.visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
	}

	public SocialEndlessScrollListener(LinearLayoutManager layoutManager) {
		this.mLayoutManager = layoutManager;
	}

	public SocialEndlessScrollListener(StaggeredGridLayoutManager layoutManager) {
		this.mLayoutManager = layoutManager;
		this.visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
	}

	/**
	 * Returns the largest of the per-span positions; an empty array gives 0.
	 */
	public int getLastVisibleItem(int[] lastVisibleItemPositions) {
		int maxSize = 0;
		for (int i = 0; i < lastVisibleItemPositions.length; i++) {
			if (i == 0) {
				maxSize = lastVisibleItemPositions[i];
			}
			else if (lastVisibleItemPositions[i] > maxSize) {
				maxSize = lastVisibleItemPositions[i];
			}
		}
		return maxSize;
	}

	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		int lastVisibleItemPosition = 0;
		int totalItemCount = mLayoutManager.getItemCount();
		// GridLayoutManager is tested before LinearLayoutManager because it is a subclass of it.
		if (mLayoutManager instanceof StaggeredGridLayoutManager) {
			int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
			lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
		}
		else if (mLayoutManager instanceof GridLayoutManager) {
			lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
		}
		else if (mLayoutManager instanceof LinearLayoutManager) {
			lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
		}
		// A smaller count means the list was cleared or replaced, so paging restarts from
		// startingPageIndex.
		if (totalItemCount < previousTotalItemCount) {
			this.currentPage = this.startingPageIndex;
			this.previousTotalItemCount = totalItemCount;
			if (totalItemCount == 0) {
				this.loading = true;
			}
		}
		if (loading && (totalItemCount > previousTotalItemCount)) {
			loading = false;
			previousTotalItemCount = totalItemCount;
		}
		// Example with a threshold of 5 and 20 items: last visible 15 gives 20, which is not above
		// 20; at 16 it gives 21 and page 1 is requested.
		if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
			currentPage++;
			onLoadMore(currentPage, totalItemCount, view);
			loading = true;
		}
	}

	public void resetState() {
		this.currentPage = this.startingPageIndex;
		this.previousTotalItemCount = 0;
		this.loading = true;
	}

	public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
