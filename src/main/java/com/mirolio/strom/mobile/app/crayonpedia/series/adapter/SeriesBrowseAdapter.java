/*
 * Lists an account's uploads page by page so the user can pick some for a series. Each page that
 * onLoadMore requests is fetched from the accounts service. Every item is flagged as in-list when
 * its id appears in the creation screen's id list, and the page is then handed to the
 * endless-scroll base. Rows receive both this adapter, whose callbacks flip an item's flag and
 * redraw that row, and the creation listener.
 */
package com.mirolio.strom.mobile.app.crayonpedia.series.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AccountsService;
import com.mirolio.strom.mobile.app.crayonpedia.series.CreateSeriesFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.series.SeriesBrowseAdapterListener;
import com.mirolio.strom.mobile.app.crayonpedia.series.holder.SeriesBrowseHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeriesBrowseAdapter extends EndlessScrollAdapter<ModelWithAction, SeriesBrowseHolder>
        implements SeriesBrowseAdapterListener {

    private AccountsService accountsService;
    private String accountId;
    private CreateSeriesFragmentListener createSeriesFragmentListener;

    /**
     * Fields are assigned before initData() so the service, account id and listener are already in
     * place if loading starts from it.
     */
    public SeriesBrowseAdapter(Context context,
                               String accountId,
                               CreateSeriesFragmentListener createSeriesFragmentListener) {
        this.accountId = accountId;
        accountsService = ServiceGenerator.createServiceWithAuth(AccountsService.class, context);
        this.createSeriesFragmentListener = createSeriesFragmentListener;
        initData();
    }

    @Override
    public SeriesBrowseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeriesBrowseHolder(parent);
    }

    @Override
    public void onBindViewHolder(SeriesBrowseHolder holder, int position) {
        // Every item is cast to Upload, so the loaded data must hold Upload instances; any other
        // type fails here with ClassCastException.
        holder.bindView((Upload) get(position), position, this, createSeriesFragmentListener);
    }

    @Override
    public void onLoadMore(int start, int page) {
        // Requests the given page with a fixed size of 30; start is not used.
        accountsService.getAcountUploads(accountId, page, 30).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                // A failed status or a null body goes to errorConnection, and so does a network
                // failure in onFailure below.
                if (response.isSuccessful() && response.body() != null) {
                    // The id list is read once per response, so the flags match the selection at
                    // the moment this page arrives.
                    List<String> idList = createSeriesFragmentListener.getIdList();
                    for (int i = 0; i < response.body().getDataList().size(); i++) {
                        // Example: with ids [a, b], an upload with id b gives indexOf 1 and is
                        // flagged in-list, while id c gives -1 and is not.
                        ModelWithAction podcast = (ModelWithAction) response.body().getDataList().get(i);
                        ((ModelWithAction) response.body().getDataList().get(i)).
                                setInList(idList.indexOf(podcast.getId()) >= 0);
                    }
                    onLoadFinished(response.body().getDataList());
                    // onNoMoreData runs only after the page is delivered, so the last page is
                    // still shown.
                    if (!response.body().getHasNext()) onNoMoreData();
                } else errorConnection();
            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                errorConnection();
            }
        });

    }

    @Override
    public void onItemAddToTarget(int position) {
        get(position).setInList(true);
        // Redraws only the changed row so its holder picks up the new flag.
        notifyItemChanged(position);
    }

    @Override
    public void onItemRemoveFromTarget(int position) {
        get(position).setInList(false);
        notifyItemChanged(position);
    }
}
