/*
 * Counts down a fixed number of pending loads and calls the listener once the count reaches zero;
 * each finished load should call notifyLoadFinished once.
 */
package com.mirolio.strom.mobile.app.crayonpedia.apiclient;

public class LoadingCounter {
    private OnAllLoadFinishedListener mListener;
    private int mLoadingCount;

    public LoadingCounter(int loadingCount, OnAllLoadFinishedListener mListener) {
        this.mLoadingCount = loadingCount;
        this.mListener = mListener;
    }

    public void notifyLoadFinished() {
        mLoadingCount--;
        // The listener fires only on exactly zero, so a starting count of zero or any extra calls
        // never trigger it.
        if (mLoadingCount == 0) {
            mListener.OnAllLoadFinished();
        }
    }

    public interface OnAllLoadFinishedListener {
        void OnAllLoadFinished();
    }
}
