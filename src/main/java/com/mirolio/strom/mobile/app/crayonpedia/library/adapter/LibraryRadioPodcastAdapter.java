/*
 * Pages through the user's favorite radio contents from the favorites service and shows each one
 * as a LibraryPodcastHolder row. The endless-scroll base class calls onLoadMore with a page index,
 * and the request is sent asynchronously with Retrofit. A successful reply with a body passes its
 * items to onLoadFinished and sets the paging flags from the reply's hasNext value. A failed call,
 * an unsuccessful status or an empty body goes to errorConnection.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.adapter;

import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.library.holder.LibraryPodcastHolder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryRadioPodcastAdapter extends EndlessScrollAdapter<RadioContent, LibraryPodcastHolder> {

    /**
     * Page size sent with every request, so each call asks for up to 15 items at the given page
     * index.
     */
    private final int ITEM_PER_PAGE = 15;

    LibraryFragmentListener libraryFragmentListener;
    FavoritesService favoritesService;

    public LibraryRadioPodcastAdapter(LibraryFragmentListener libraryFragmentListener) {
        this.libraryFragmentListener = libraryFragmentListener;
        // The service is created once, with authentication taken from the listener's activity, so
        // the listener must already return an activity when the adapter is built.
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
        favoritesService.getFavoritesRadioContents(pageIndex, ITEM_PER_PAGE).enqueue(new Callback<DataListModel>() {

            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if(response.isSuccessful() && response.body() != null) {
                    List<RadioContent> radioContentList = response.body().getDataList();
                    onLoadFinished(radioContentList);
                    // On the last page both the no-more-data flag and the loading flag are set to
                    // true. When more pages exist, both are cleared.
                    if(!response.body().getHasNext()){
                        setNoMoreData(true);
                        setLoading(true);
                    } else {
                        setNoMoreData(false);
                        setLoading(false);
                    }
                }else{
                    // A non-success status or a null body adds nothing and is reported the same
                    // way as a network failure.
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
