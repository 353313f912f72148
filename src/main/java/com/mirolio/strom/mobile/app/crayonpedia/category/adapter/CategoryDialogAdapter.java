/*
 * Fills the category-selection dialog's list with playlist categories fetched from the server.
 * Construction starts the request at once. On success, the items are added and the same list goes
 * to the listener, which each bound row also gets for reporting a selection. The host should call
 * onDestroy when the dialog goes away, so that the pending request is cancelled.
 */
package com.mirolio.strom.mobile.app.crayonpedia.category.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.CategoryService;
import com.mirolio.strom.mobile.app.crayonpedia.category.holder.CategoryDialogHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryDialogAdapter extends ListAdapter<TtxModel, CategoryDialogHolder> {

    private CategorySelectDialogListener categorySelectDialogListener;
    private CategoryService categoryService;
    /**
     * Kept so that onDestroy can cancel the request while it is still in flight.
     */
    private Call<List<TtxModel>> listCall;

    public CategoryDialogAdapter(Context context, CategorySelectDialogListener listener) {
        this.categorySelectDialogListener = listener;
        categoryService = ServiceGenerator.createServiceWithAuth(CategoryService.class, context);
        // The fetch starts inside the constructor, so the listener must be usable before
        // construction returns.
        getData();
    }

    @Override
    public CategoryDialogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryDialogHolder(parent);
    }

    @Override
    public void onBindViewHolder(CategoryDialogHolder holder, int position) {
        holder.bindView(get(position), position, categorySelectDialogListener);
    }

    private void getData() {
        listCall = categoryService.getPlaylistCategory();
        listCall.enqueue(new Callback<List<TtxModel>>() {
            @Override
            public void onResponse(Call<List<TtxModel>> call, Response<List<TtxModel>> response) {
                if (response.isSuccessful()) {
                    // An unsuccessful reply or an empty body leaves the list unchanged and does
                    // not notify the listener.
                    if (response.body() != null) {
                        add(response.body());
                        categorySelectDialogListener.onDataReceived(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<TtxModel>> call, Throwable t) {
            }
        });
    }

    public void replaceData(List<TtxModel> data) {
        // Clearing first means the adapter shows only the given list, not the new items added to
        // the old ones.
        clearAll();
        add(data);
    }

    public void onDestroy() {
        if (listCall != null)
            listCall.cancel();
    }

    public interface CategorySelectDialogListener {
        void onCategorySelected(TtxModel beanCateg);

        void onDataReceived(List<TtxModel> resultList);
    }

}
