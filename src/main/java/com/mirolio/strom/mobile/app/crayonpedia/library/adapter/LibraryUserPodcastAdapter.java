/*
 * Pages through the user's favorite uploads from the favorites service and shows each one in a
 * LibraryPodcastHolder row, the same holder the radio adapter uses. The endless-scroll base class
 * calls onLoadMore with a page index, and the Retrofit request runs asynchronously. On a
 * successful reply with a body, the uploads go to onLoadFinished and the paging flags follow the
 * reply's hasNext value. Any failure calls errorConnection.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.adapter;

import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.library.holder.LibraryPodcastHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryUserPodcastAdapter extends EndlessScrollAdapter<Upload, LibraryPodcastHolder> {
    /**
     * Each request asks for at most 15 uploads for the given page index.
     */
    private final int ITEM_PER_PAGE = 15;

    LibraryFragmentListener libraryFragmentListener;
    FavoritesService favoritesService;

    public LibraryUserPodcastAdapter(LibraryFragmentListener libraryFragmentListener) {
        this.libraryFragmentListener = libraryFragmentListener;
        // The authenticated service is built once from the listener's activity and reused for
        // every page.
        favoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, libraryFragmentListener.getBaseActivity());
    }

    @Override
    public LibraryPodcastHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LibraryPodcastHolder(parent);
    }

    @Override
    public void onBindViewHolder(LibraryPodcastHolder holder, int position) {
        holder.bindView(get(position), libraryFragmentListener);
    }

    @Override
    public void onLoadMore(final int currentPage, final int pageIndex) {
        favoritesService.getFavoritesUpload(pageIndex, ITEM_PER_PAGE).enqueue(new Callback<DataListModel>() {

            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if(response.isSuccessful() && response.body() != null) {
                    List<Upload> uploadList = response.body().getDataList();
                    onLoadFinished(uploadList);
                    // When hasNext is false, the no-more-data and loading flags are both set to
                    // true. Otherwise both are set back to false.
                    if(!response.body().getHasNext()){
                        setNoMoreData(true);
                        setLoading(true);
                    } else {
                        setNoMoreData(false);
                        setLoading(false);
                    }
                }else{
                    // An unsuccessful status or a missing body is treated like onFailure, and no
                    // items are added.
                    errorConnection();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                errorConnection();
            }
        });
    }
}
