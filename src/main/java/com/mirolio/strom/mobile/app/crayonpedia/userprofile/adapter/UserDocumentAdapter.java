/*
 * Pages through a user's documents in an endless-scroll list and opens a document fragment when a
 * row is clicked. onLoadMore sends the base adapter's offset with a fixed limit and appends the
 * returned data list. The server's hasNext flag then decides whether paging goes on.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Document;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AccountsService;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.ItemUserDocumentBinding;
import com.mirolio.strom.mobile.app.crayonpedia.document.FragmentDocument;
import com.mirolio.strom.mobile.app.crayonpedia.userprofile.viewHolder.UserDocumentHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDocumentAdapter extends EndlessScrollAdapter<Document, UserDocumentHolder> {
    private static final int ITEM_PER_PAGE = 30;

    private BaseActivity mActivity;
    private AccountsService mService;
    private String mUserId;

    /**
     * Offset of the most recent request, set at the start of each onLoadMore.
     */
    private int mOffset;
    /**
     * Limit sent with every request, so each page asks for 15 documents.
     */
    private int mLimit = 15;

    public UserDocumentAdapter(BaseActivity fragment, String userId) {
        super();
        mActivity = fragment;
        mUserId = userId;
        mService = ServiceGenerator.createServiceWithAuth(AccountsService.class, fragment);
    }

    @Override
    public void onLoadMore(int totalItems, int remainingSpace) {
        // The offset comes from the base adapter, for example 0 for the first page and 15 after
        // one full page.
        this.mOffset = remainingSpace;
        mService.getAccountDocument(mUserId, mOffset, mLimit).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A raw list from the generic data model, passed on unchecked as documents.
                    List data = response.body().getDataList();
                    onLoadFinished(data);

                    // hasNext, not the page size, decides the end: a full page of 15 with hasNext
                    // false still ends paging.
                    if (response.body().getHasNext())
                    {
                        setLoading(false);
                        setNoMoreData(false);
                    }
                    else {
                        setLoading(false);
                        onNoMoreData();
                    }
                } else {
                    // A failed status or a missing body clears loading and reports an error but
                    // leaves the no-more-data flag untouched.
                    setLoading(false);
                    errorConnection();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                setLoading(false);
                errorConnection();
            }
        });
    }

    @NonNull
    @Override
    public UserDocumentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserDocumentHolder(ItemUserDocumentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(UserDocumentHolder holder, int position) {
        // The handler looks the document up by the bound position when clicked and opens its
        // fragment by id.
        holder.bindView(get(position), view -> {
            mActivity.startFragment(FragmentDocument.newInstance(get(position).getId()));
        });
    }
}
