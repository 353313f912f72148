/*
 * Handles the reply to List3AdapterPreference's next-page request. A page that is successful and
 * not empty is appended, and its hasNext flag decides whether another page may be fetched.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter.viewTypes;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class List3AdapterPageCallback implements Callback<DataListModel> {
    final List3AdapterPreference adapter;

    List3AdapterPageCallback(List3AdapterPreference adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
        if (response.isSuccessful() && response.body() != null && !response.body().getDataList().isEmpty()) {
            adapter.addData(response.body().getDataList());
            adapter.hasMore = response.body().getHasNext();
        }
    }

    @Override
    public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
        // A failed request turns loading back on, so the next bind of the last row retries. An
        // empty or unsuccessful reply leaves hasMore false.
        adapter.hasMore = true;
    }
}
