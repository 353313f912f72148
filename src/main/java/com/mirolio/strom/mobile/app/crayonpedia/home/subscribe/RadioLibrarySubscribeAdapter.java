/*
 * Shows subscribed radio stations as three-line rows and loads that list from the favorites
 * service. getSubscribe sends an authenticated request and, on a matching response, swaps the
 * adapter's contents through clearAll and add. Those items then feed onBindViewHolder. Each bind
 * stamps the item with library-source values, fills the row, and routes clicks to the item's own
 * handlers with the host activity.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.subscribe;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.FavoritesService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.Row3Line;
import com.mirolio.strom.mobile.app.crayonpedia.home.fragment.RadioSubscribeFragment;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RadioLibrarySubscribeAdapter extends ListAdapter<Radio, Row3Line> {
    private static final String TAG = "RadioSubscribeAdapter";

    /**
     * Host activity handed to each Radio's onClick and onLongClick handlers.
     */
    private BaseActivity baseActivity;

    public RadioLibrarySubscribeAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row3Line(parent);
    }

    @Override
    public void onBindViewHolder(final Row3Line holder, int position) {
        // Rows are recycled, so the row is made visible on every bind rather than keeping whatever
        // state an earlier use left.
        holder.itemView.setVisibility(View.VISIBLE);

        final Radio model = get(position);

        // These setters change the object returned by get before the click handlers below receive
        // it.
        model.setFree(true);
        model.setSourceContentId(" ");
        model.setSourceContentType("Library");

        holder.mTitle.setText(model.getName());
        holder.mSubtitleUpper.setText(model.getCity());
        holder.icnSubtitleUpper.setVisibility(View.GONE);

        // Frequency and band are joined by one space; for example, frequency 101.1 and band FM
        // give "101.1 FM".
        holder.mSubtitleBottom.setText(model.getFrequency() + " " + model.getBand());
        holder.icnSubtitleBottom.setVisibility(View.GONE);

        holder.imgOffline.setVisibility(View.GONE);

        // The cover path gets the API base URL prepended and is loaded together with the item's
        // placeholder image.
        String img_url = UrlUtil.appendApiUrl(model.getCoverImageMedium());
        PlaceholderUtil.into(holder.mImg.getContext(), model.getImages().getPlaceholder(),
                img_url, holder.mImg);

        holder.itemView.setOnClickListener(view -> model.onClick(baseActivity));
        holder.itemView.setOnLongClickListener(view -> {
            model.onLongClick(baseActivity);
            return true;
        });
        // The more icon triggers the same action as a long press on the row.
        holder.imgMore.setOnClickListener(view -> model.onLongClick(baseActivity));

    }

    /**
     * Fetches subscribed radios and replaces the list contents; the listener is told whether any
     * arrived.
     */
    public void getSubscribe(Context context, RadioSubscribeFragment.SubScribeListener subScribeListener) {
        FavoritesService service = ServiceGenerator.createServiceWithAuth(
                FavoritesService.class, context);
        // enqueue runs the request asynchronously, so the list is not yet updated when this method
        // returns.
        service.getSubscribedRadio("{\"subscribed\": true}")
                .enqueue(new Callback<DataListModel>() {
                    @Override
                    public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                        Log.d(TAG, "onResponse: " + new Gson().toJson(response.body()));

                        DataListModel responseBody = response.body();

                        // A missing body, as Retrofit gives for an error status, reports no data
                        // and leaves the current list as it is.
                        if (responseBody == null) {
                            subScribeListener.onDataReceived(false);
                            return;
                        }

                        // Only a content type equal to ModelContract.getSearchString(4) changes
                        // anything; any other type leaves both the list and the listener
                        // untouched.
                        if (responseBody.getContentType().equals(ModelContract
                                .getSearchString(4))) {
                            // The listener gets true when at least one station arrived, and it is
                            // told before the list is replaced.
                            subScribeListener.onDataReceived(!responseBody.getDataList().isEmpty());

                            List dataModels = responseBody.getDataList();

                            // Clearing first makes the response replace the old rows instead of
                            // being appended to them.
                            clearAll();
                            add(dataModels);
                        }
                    }

                    @Override
                    public void onFailure(Call<DataListModel> call, Throwable t) {
                        //if error do nothing
                    }
                });
    }

}
