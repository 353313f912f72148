/*
 * Base for adapters that list ModelWithAction items belonging to one curation page and let the
 * user toggle each item as a preference. Subclasses supply the layout manager, how data is added
 * and a line number, and can build grid or linear managers with the protected helpers. A cover
 * click goes through OnCoverClick, which reads the item's selected flag and calls removePreference
 * or addPreference. Each of these calls the preference service, then sets the item's selected flag
 * from the outcome and reports the final flag through PreferenceCallback. The holder can then show
 * that flag through onSelectCompleted.
 */
package com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation.CurationPagesMetadata;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AppService;
import com.mirolio.strom.mobile.app.crayonpedia.home.curation.viewholder.BaseCurationItemHolder;
import com.mirolio.strom.mobile.app.crayonpedia.preference.PreferenceCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCurationItemPreferenceAdapter extends ListAdapter<ModelWithAction, BaseCurationItemHolder> {

    private Context context;

    protected CurationPagesMetadata curationPagesMetadata;
    public boolean hasMore;
    protected CurationPreferenceAdapter.CurationListener curationListener;

    public BaseCurationItemPreferenceAdapter(Context context, CurationPagesMetadata curationPagesMetadata, CurationPreferenceAdapter.CurationListener curationListener) {
        this.context = context;
        this.curationPagesMetadata = curationPagesMetadata;
        this.curationListener = curationListener;
        // hasMore starts from the page's isDirectDataList flag.
        hasMore = curationPagesMetadata.isDirectDataList();
    }

    protected Context getContext() {
        return context;
    }

    /**
     * lineNumber becomes the span count and spanDeriction the orientation, without reversed
     * layout.
     */
    protected RecyclerView.LayoutManager getGridLayoutManager(int lineNumber, int spanDeriction) {
        return new GridLayoutManager(context, lineNumber, spanDeriction, false);
    }

    protected RecyclerView.LayoutManager getLinearLayoutManager(int direction) {
        return new LinearLayoutManager(context, direction, false);
    }

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract void addData(List<ModelWithAction> list);

    protected abstract int getLineNumber();

    /**
     * Passes the final selection state, as reported through PreferenceCallback, to the holder so
     * it can redraw.
     */
    public void onSelectCompleted(boolean isSelected, BaseCurationItemHolder holder) {
        holder.onSelectCompleted(isSelected);
    }

    /**
     * Records the clicked position; its click handler performs no action.
     */
    public class OnPlayClick implements View.OnClickListener {
        int position;

        public OnPlayClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * The position is fixed when the listener is built, so it must still point at the same item
     * when the click arrives.
     */
    public class OnCoverClick implements View.OnClickListener {
        int position;
        PreferenceCallback callback;

        public OnCoverClick(int position, PreferenceCallback callback) {
            this.position = position;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            // A new authenticated service is built from the stored context on every click.
            AppService appService = ServiceGenerator.createServiceWithAuth(AppService.class, context);

            // The current flag picks the direction: a selected item is removed, any other item is
            // added.
            if (get(position).isSelected()) {
                removePreference(position, context, appService, callback);
            } else {
                addPreference(position, context, appService, callback);
            }
        }
    }

    /**
     * Sends the logged-in user id, app user id, content type and item id. A successful response
     * marks the item selected, while an error response or network failure leaves it unselected.
     * For example, an unselected item answered with a 500 status ends with setSelected(false) and
     * onComplate(false).
     */
    private void addPreference(int position, Context context, AppService appService, PreferenceCallback callBack) {
        Call<Void> call = appService.setPreference(
                AuthenticationUtils.getLoggeInUserId(context),
                AuthenticationUtils.getLoggeInAppUserId(context),
                get(position).getContentTypeString(),
                get(position).getId()
        );
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.e("Add Preference", response.message());
                Log.e("Add Preference",
                        AuthenticationUtils.getLoggeInUserId(context) + ", "
                                + AuthenticationUtils.getLoggeInAppUserId(context) + ", "
                                + get(position).getContentTypeString() + ", "
                                + get(position).getId()
                );
                // get(position) is read again when the response arrives, so the list must not have
                // shifted since the click.
                if (response.isSuccessful()) {
                    get(position).setSelected(true);
                } else
                    get(position).setSelected(false);
                callBack.onComplate(get(position).isSelected());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("Add Preference", String.valueOf(t.getMessage()));
                get(position).setSelected(false);
                callBack.onComplate(get(position).isSelected());
            }
        });
    }

    /**
     * Mirror of addPreference: success clears the flag, while an error response or a network
     * failure keeps the item selected, and the callback receives the resulting flag.
     */
    private void removePreference(int position, Context context, AppService appService, PreferenceCallback callback) {
        Call<Void> call = appService.removePreference(
                AuthenticationUtils.getLoggeInUserId(context),
                AuthenticationUtils.getLoggeInAppUserId(context),
                get(position).getContentTypeString(),
                get(position).getId()
        );
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.e("remove Preference", response.message());
                if (response.isSuccessful()) {
                    get(position).setSelected(false);
                } else {
                    get(position).setSelected(true);
                }
                callback.onComplate(get(position).isSelected());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("remove Preference", String.valueOf(t.getMessage()));
                get(position).setSelected(true);
                callback.onComplate(get(position).isSelected());
            }
        });
    }

}
