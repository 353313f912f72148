/*
 * Backs the "more" list of a curation page. It pages contents from the curation service into a
 * RecyclerView and turns taps into navigation or playback. The constructor fixes the page size and
 * offset in the metadata's data filter and adds a loading placeholder. onLoadMore then sends that
 * filter with the offset moved to the current item count and hands each page to onLoadFinished.
 * The metadata's layout value picks the layout manager, grid span and item decoration. Subclasses
 * supply holders and binding, and the nested click listeners tag items with the curation page as
 * their source before opening or playing them.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.curation.more.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Loading;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.helper.Mixer;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.adapter.CurationAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.home.fragment.TtxFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MoreCurationAdapter extends EndlessScrollAdapter<ModelWithAction, BaseCurationItemHolder> {


    /**
     * Sent as the data filter's limit, so each request asks for at most 30 items; the offset moves
     * by the current item count, not by this value.
     */
    private static final int ITEMS_PER_PAGE = 30;


    /**
     * May be null; getGridSpan and setUpItemDecoration then fall back to one column and no
     * decoration. The click listeners, playContent and the failure toast reach the base activity
     * through it.
     */
    protected CurationAdapter.CurationListener curationListener;


    /**
     * Subclasses decide how a page enters the list; five of the six here pass it straight to add,
     * while the carousel keeps only each page's first item as a row.
     */
    protected abstract void addData(List<ModelWithAction> dataList);

    /**
     * Passed to each holder's bind; every subclass shown returns 0.
     */
    protected abstract int getLineNumber();

    /**
     * The caller's object is kept, not copied: the constructor and onLoadMore write limit and
     * offset into its data filter, and that same filter is sent with every request.
     */
    protected CurationPagesMetadata curationPagesMetadata;

    /**
     * Used for the layout managers, the curation service call and the access check in playContent.
     */
    private Context context;

    protected RecyclerView.LayoutManager getGridLayoutManager(int gridSpan, int orientMode){
        return new GridLayoutManager(context, gridSpan, orientMode, false);
    }

    protected RecyclerView.LayoutManager getLinearLayoutManager(int orientMode){
        return new LinearLayoutManager(context, orientMode, false);
    }


    /**
     * While the placeholder sits at index 0, a single-column vertical grid is returned whatever
     * the layout value. Afterwards any grid value, "grid-1" included, gives a grid with
     * getGridSpan columns, and every other value gives a vertical linear list. A new manager is
     * built on each call, so the result reflects the list at call time.
     */
    public RecyclerView.LayoutManager getLayoutManager() {

        if (hasItemLoading()){
            return new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        }

        switch (curationPagesMetadata.getLayoutOnMore()){
            case "grid":
            case "grid-2":
            case "grid-3":
            case "grid-4":
            case "grid-1":{
                return getGridLayoutManager(getGridSpan(), RecyclerView.VERTICAL);
            }
            default:
                return getLinearLayoutManager(RecyclerView.VERTICAL);
        }

    }


    /**
     * Maps the layout value to a column count: "grid-2" gives 2, "grid" and "grid-3" give 3, and
     * "grid-4" gives 4. "grid-1" or any other value falls to 1. With no listener it returns 1
     * before the metadata is read.
     */
    public int getGridSpan(){
        if(curationListener == null){
            return 1;
        }

        switch (curationPagesMetadata.getLayoutOnMore()){
            case "grid-2":{
                return 2;
            }

            case "grid":
            case "grid-3":{
                return 3;
            }

            case "grid-4":{
                return 4;
            }

            default:
                return 1;
        }
    }



    /**
     * Adds a decoration only for the grid values and "scroll"; other values, or a null listener,
     * leave the view undecorated. Each call adds a fresh decoration, so calling it twice on one
     * view stacks two.
     */
    public void setUpItemDecoration(@NonNull RecyclerView rvCuration){
        if(curationListener == null){
            return;
        }
        switch (curationPagesMetadata.getLayoutOnMore()){
            case "grid-1":
            case "grid-2":
            case "grid-3":
            case "grid-4":
            case "grid":
            case "scroll":{
                rvCuration.addItemDecoration(getItemDecoration());
            }
            break;
        }

    }


    /**
     * A new instance is made on each call; only onDraw is overridden, and it calls the superclass.
     */
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);


            }
        };
    }


    /**
     * The metadata must carry a data filter, which is changed in place, so two adapters built on
     * one metadata object share the same limit and offset.
     */
    public MoreCurationAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationAdapter.CurationListener curationListener) {
        super();
        this.context = context;
        this.curationPagesMetadata = curationPagesMetadata;
        this.curationListener = curationListener;
        /*
         * initialize paging filter
         */
        curationPagesMetadata.getDataFilter().setLimit(String.valueOf(ITEMS_PER_PAGE));
        curationPagesMetadata.getDataFilter().setOffset("0");
        // Called before the placeholder is added, so the loading model ends up at index 0, where
        // hasItemLoading and getItemViewType look for it.
        onNoMoreData();
        addLoading(getLoadingModel()); //add loading placeholder item



    }

    /**
     * The loading flag is what makes getItemViewType return 101 for this item and lets
     * hasItemLoading detect it.
     */
    private ModelWithAction getLoadingModel() {
        ModelWithAction model = new Loading();
        model.setLoadingItem(true);
        return model;
    }

    /**
     * Only index 0 is checked; an empty list gives false without calling get.
     */
    public boolean hasItemLoading() {
        return this.getItemCount() > 0 && get(0).isLoadingItem();
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // The offset is the current item count. For example, after one page of 30 items the next
        // request goes out with offset "30" and limit "30".
        curationPagesMetadata.getDataFilter().setOffset(String.valueOf(totalItemsCount));

        //request data from server
        Call<DataListModel> contentListCall = ServiceGenerator.createCurationService(context).getCurationPagesContents(curationPagesMetadata.getDataFilter());
        // Retrofit's enqueue runs the request asynchronously and, on Android, delivers the
        // callbacks on the main thread, so the adapter changes below happen on the UI thread.
        contentListCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                // Only a successful response with a body delivers data. The page is added first,
                // then hasNext decides whether paging may continue, and loading is cleared last.
                if (response.isSuccessful() && response.body() != null) {
                    onLoadFinished(response.body().getDataList());
                    if (response.body().getHasNext() == false) {
                        onNoMoreData();

                    }else {
                        setNoMoreData(false);
                    }
                    setLoading(false);
                } else {
                    // An error status or an empty body ends paging just as a network failure does,
                    // but without the toast.
                    setLoading(false);
                    onNoMoreData();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                // A network failure ends paging and shows a short toast on the listener's base
                // activity.
                setLoading(false);
                onNoMoreData();
                Toast.makeText(curationListener.getBaseActivity(),curationListener.getBaseActivity().getString(R.string.network_failure),  Toast.LENGTH_SHORT).show();
            }
        });

    }






    /**
     * Returns 101 for the loading placeholder and 0 for every other item; the grid subclasses
     * check for 103 first and fall back here.
     */
    @Override
    public int getItemViewType(int position) {
        if (get(position).isLoadingItem()){
            return 101; //loading item view type
        }else {
            return 0;
        }
    }


    /**
     * Read from the metadata on each call rather than cached.
     */
    protected String getSourceContentId(){
        return curationPagesMetadata.getSourceContentId();
    }






    /**
     * Keeps the position captured at bind time and reads the item at that position only when
     * clicked. The item is tagged with the curation page as source first. TTX items then open a
     * TtxFragment, and category 4 starts radio with every playable item. Other playable items go
     * to playContent, and the rest handle the click themselves.
     */
    public class OnCoverClick implements View.OnClickListener {
        int position;

        public OnCoverClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            get(position).setSourceContentType("CurationPageContent");   //set source content type
            get(position).setSourceContentId(curationPagesMetadata.getCurationPageId());            //set source content id

            //Check if content is ttx
            if (get(position) instanceof TtxModel) {
                TtxModel ttxModel = (TtxModel) get(position);
                curationListener.getBaseActivity().startFragment(TtxFragment.newInstance(ttxModel));
                return;
            }
            //radio content
            if (ModelContract.getCategoryInt(get(position).getContentTypeString()) == 4){
                // Every item is tagged, and each PlayableModel joins the playlist in list order.
                // For example, items [A not playable, B playable, C playable] with C tapped give
                // the list [B, C] and radioPosition 1.
                List<PlayableModel> list = new ArrayList<>();
                int radioPosition = position;
                for (ModelWithAction modelDashboard : getAll()) {
                    modelDashboard.setSourceContentType("CurationPageContent");   //set source content type
                    modelDashboard.setSourceContentId(curationPagesMetadata.getCurationPageId());            //set source content id
                    if (modelDashboard instanceof PlayableModel) {
                        // This is an identity comparison, so only the tapped object itself sets
                        // the start index.
                        if (modelDashboard == get(position)) {
                            radioPosition = list.size();
                        }
                        list.add((PlayableModel) modelDashboard);
                    }
                }
                ((Radio) get(position)).onClick(curationListener.getBaseActivity(), list, radioPosition);
                return;
            }

            if (get(position) instanceof PlayableModel) {   //if the content is playable
                playContent(position);
                return;
            }
            get(position).onClick(curationListener.getBaseActivity());
        }
    }


    /**
     * Playable items go straight to playContent, which does its own tagging; other items are
     * tagged here before their own play is called.
     */
    public class OnPlayClick implements View.OnClickListener{
        int position;

        public OnPlayClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (get(position) instanceof PlayableModel) {   //if the content is playable
                playContent(position);
                return;
            }
            get(position).setSourceContentType("CurationPageContent");   //set source content type
            get(position).setSourceContentId(curationPagesMetadata.getCurationPageId());            //set source content id

            get(position).play(curationListener.getBaseActivity());
        }
    }



    /**
     * Category 1 content starts the mixer when music access is not on demand. Everything else
     * builds a playlist around the tapped item and hands it, with a start index, to the activity's
     * Play.
     */
    private void playContent(int position){
        // isOnAir is the inverse of the on-demand flag in the current accessibility settings.
        boolean isOnAir = !AuthenticationUtils.getAccessibility(context).getMusicAccess().isOnDemand();
        if (ModelContract.getCategoryInt(get(position).getContentTypeString()) == 1 && isOnAir) {
            Mixer.get(curationListener.getBaseActivity(), get(position).getId());
        }else{
            // Set in both branches below before Play reads it.
            int newPosition;
            List<PlayableModel> dataMix = new ArrayList<>();
            // With 50 items or fewer the whole list becomes the playlist, and the start index
            // is the tapped item's place in that playlist.
            if (getItemCount() <= 50) {
                newPosition = position;
                for (ModelWithAction modelDashboard : getAll()) {
                    modelDashboard.setSourceContentType("CurationPageContent");   //set source content type
                    modelDashboard.setSourceContentId(curationPagesMetadata.getCurationPageId());            //set source content id
                    if (modelDashboard instanceof PlayableModel) {
                        if (modelDashboard == get(position)) {
                            newPosition = dataMix.size();
                        }
                        dataMix.add((PlayableModel) modelDashboard);
                    }
                }
            }else {
                /*
                 * copy up to 25 previous items
                 */
                for (int n = position-25; n < position; n++) {
                    // n runs from position-25 to position-1, and negative indices are skipped, so
                    // near the top fewer items come first. For example, a tap at position 10 can
                    // collect only indices 0 to 9.
                    if (n >= 0 && get(n) instanceof PlayableModel) {
                        ModelWithAction model = get(n);
                        model.setSourceContentType("CurationPageContent");   //set source content type
                        model.setSourceContentId(curationPagesMetadata.getCurationPageId());            //set source content id
                        dataMix.add((PlayableModel) model);
                    }
                }

                // The start index equals the number of playable items already collected. For
                // example, a tap at position 60 with indices 35 to 59 all playable gives 25.
                newPosition = dataMix.size();

                /*
                 * copy current item
                 */
                ModelWithAction model = get(position);
                model.setSourceContentType("CurationPageContent");   //set source content type
                model.setSourceContentId(curationPagesMetadata.getCurationPageId());            //set source content id
                dataMix.add((PlayableModel) model);

                /*
                 * copy following items
                 */
                for (int n = position+1; n < position+25; n++) {
                    // n runs from position+1 to position+24 and stops at the list end. For
                    // example, position 60 in a list of 100 collects indices 61 to 84, so the
                    // playlist holds at most 50 items.
                    if (n < getItemCount() && get(n) instanceof PlayableModel) {
                        ModelWithAction model_ = get(n);
                        model_.setSourceContentType("CurationPageContent");   //set source content type
                        model_.setSourceContentId(curationPagesMetadata.getCurationPageId());            //set source content id
                        dataMix.add((PlayableModel) model_);
                    }
                }


            }

            // Play receives the built list and start index; playContent keeps no state between
            // taps.
            curationListener.getBaseActivity().Play(dataMix, newPosition);

        }

    }


}
