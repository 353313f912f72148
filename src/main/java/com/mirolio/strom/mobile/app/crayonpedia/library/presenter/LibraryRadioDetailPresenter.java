/*
 * Builds the radio library screen: a paged list of favourite radios from FavoritesRadioAdapter,
 * plus a header that shows the first subscribed radio. The header is hidden when the view is
 * created. It is shown only when getStayTune gets a successful response with a body whose content
 * type matches ModelContract.getSearchString(4) and whose list is not empty; every other outcome
 * hides it. Pull-to-refresh reloads both the header and the list, and the swipe container stays
 * disabled until the adapter reports that a load ended.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.BaseLibraryAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryFragmentListener;
import com.mirolio.strom.mobile.app.crayonpedia.library.adapter.FavoritesRadioAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioProfileFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryRadioDetailPresenter extends BaseLibraryDetailPresenter {

    private BaseLibraryAdapter libraryAdapter;
    private SwipeRefreshLayout swipeContainer;
    private FavoritesService favoritesService;

    private View headerContainer;
    private ImageView imgStayTuneCover;
    private TextView tvStayTuneLine1;
    private TextView tvStayTuneLine2;
    private TextView tvStayTuneLine3;
    private View btnStayTuneOption;
    private View stayTuneItem;

    /**
     * Builds its own adapter and an authenticated FavoritesService from the base activity, so the
     * listener must already return its activity when this is constructed.
     */
    public LibraryRadioDetailPresenter(String accountId, LibraryFragmentListener presenter) {
        // type 3 is the radio library
        super(accountId, 3, presenter);
        libraryAdapter = new FavoritesRadioAdapter(presenter.getBaseActivity());
        favoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, presenter.getBaseActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached view, so the header request and initData run only on the
        // first creation.
        if(view != null) return view;

        view = inflater.inflate(R.layout.fragment_library_radio_detail, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.rv_library);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        headerContainer = view.findViewById(R.id.headerContainer);
        btnStayTuneOption = view.findViewById(R.id.btnStayTuneOption);
        imgStayTuneCover = view.findViewById(R.id.imgStayTuneCover);
        tvStayTuneLine1 = view.findViewById(R.id.tvStayTuneLine1);
        tvStayTuneLine2= view.findViewById(R.id.tvStayTuneLine2);
        tvStayTuneLine3 = view.findViewById(R.id.tvStayTuneLine3);
        stayTuneItem = view.findViewById(R.id.stayTuneItem);

        // Hidden until getStayTune confirms a subscribed radio, so no empty header shows while the
        // request is pending.
        headerContainer.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(libraryFragmentListener.getBaseActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(libraryAdapter);

        BaseLibraryAdapter.EndlessScrollListener endlessScrollListener = libraryAdapter.new EndlessScrollListener(layoutManager);
        recyclerView.addOnScrollListener(endlessScrollListener);

        // Each outcome stops the refresh indicator and re-enables swiping; the header request
        // plays no part in this.
        libraryAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                swipeContainer.setEnabled(true);
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onEmpty() {
                swipeContainer.setEnabled(true);
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onConectionError() {
                swipeContainer.setEnabled(true);
                swipeContainer.setRefreshing(false);

            }
        });
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(() -> {
            // The header request and the list refresh run independently; swiping is re-enabled by
            // the list's load callback, not by the header response.
            getStayTune();
            libraryAdapter.refresh();
            swipeContainer.setEnabled(false);
        });

        swipeContainer.setEnabled(false);
        swipeContainer.setRefreshing(false);
        getStayTune();
        libraryAdapter.initData();

        return view;
    }

    private void getStayTune() {
        // Requests subscribed radios with a JSON filter string; the call runs asynchronously, and
        // its callback shows or hides the header.
        Call<DataListModel> call = favoritesService.getSubscribedRadio("{\"subscribed\": true}");
        call.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if(response.isSuccessful() && response.body() != null){
                    DataListModel dataListModel = response.body();
                    // The content type check guards the cast below: the first element is treated
                    // as a Radio only when the type equals ModelContract.getSearchString(4).
                    if(dataListModel.getContentType().equals(ModelContract.getSearchString(4))){
                        if(!dataListModel.getDataList().isEmpty()){
                            // Only the first subscribed radio is shown; any further entries are
                            // ignored.
                            bindStayTune((Radio) dataListModel.getDataList().get(0));
                        }
                        else {
                            disableStayTune();
                        }
                    }
                    else {
                        disableStayTune();
                    }
                }
                else {
                    disableStayTune();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                disableStayTune();
            }
        });
    }

    private void disableStayTune() {
        headerContainer.setVisibility(View.GONE);
    }

    /**
     * A null radio hides the header. Otherwise getLines() must hold at least three entries, with
     * indices 0, 1 and 2 filling the three text rows. The listeners are replaced on each bind, so
     * after a refresh they act on the latest radio.
     */
    private void  bindStayTune(Radio radio){
        if(radio == null) {
            disableStayTune();
            return;
        }

        headerContainer.setVisibility(View.VISIBLE);
        PlaceholderUtil.into(imgStayTuneCover.getContext(), radio.getImages().getPlaceholder(), radio.getImages().getImage300(), imgStayTuneCover);
        tvStayTuneLine1.setText(radio.getLines().get(0));
        tvStayTuneLine2.setText(radio.getLines().get(1));
        tvStayTuneLine3.setText(radio.getLines().get(2));

        // The option button reuses the radio's long-click behaviour and hands it the base
        // activity.
        btnStayTuneOption.setOnClickListener( v -> {
            radio.onLongClick(libraryFragmentListener.getBaseActivity());
        });

        // Tapping the header item opens the profile of this radio, looked up by its id.
        stayTuneItem.setOnClickListener(v -> {
            libraryFragmentListener.getBaseActivity().startFragment(RadioProfileFragment.newInstance(radio.getId()));
        });
    }

    @Override
    public void addItem(ModelWithAction modelWithAction) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void updateItem(ModelWithAction modelWithAction) {

    }
}
