/*
 * Lists the current account's roles as radios and, on a tap, sets the chosen radio on a playlist.
 * Loading builds the whole list once from stored roles and then reports that no more data follows.
 * Each row click sends an authenticated playlist edit carrying the radio id and closes the screen
 * at once, without waiting for the server's answer.
 */
package com.mirolio.strom.mobile.app.crayonpedia.singleList.adapters;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.account.AccountCurrentRolesAll;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Radio;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.playlist.PlaylistRwquest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.PlaylistService;
import com.mirolio.strom.mobile.app.crayonpedia.singleList.BaseSingleListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.singleList.BaseSingleListHolder;
import com.mirolio.strom.mobile.app.crayonpedia.singleList.holders.ListOneLine;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddToRadioAdapter extends BaseSingleListAdapter {

    private BaseActivity baseActivity;
    /**
     * Id of the playlist whose radio a tap changes; passed to every edit request.
     */
    private String playlistId;

    public AddToRadioAdapter(BaseActivity baseActivity, String playlistId) {
        this.baseActivity = baseActivity;
        this.playlistId = playlistId;
    }

    /**
     * Page and limit are ignored: one load gives the whole role list from stored authentication
     * data (none when that data is null or empty), so no page follows it.
     */
    @Override
    public void onLoadMore(int page, int limit) {
        AccountCurrentRolesAll.RoleGroup rolesData = AuthenticationUtils.getRolesData(baseActivity);
        List<ModelWithAction> radios = new ArrayList<>();
        if (rolesData != null && rolesData.getDataList() != null) {
            for (AccountCurrentRolesAll.RoleGroup.BaseRole br : rolesData.getDataList()) {
                // Each role becomes a Radio with the same id and name, so the role id is what the
                // edit later sends as the radio id.
                Radio radio = new Radio();
                radio.setId(br.getId());
                radio.setName(br.getName());
                radios.add(radio);
            }
        }
        // Delivers the rows first, possibly none, and only then marks the end of data.
        onLoadFinished(radios);
        onNoMoreData();
    }

    @NonNull
    @Override
    public BaseSingleListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same one-line text holder, whatever the view type.
        return new ListOneLine(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseSingleListHolder holder, int position) {
        // The listener lambda gives the row the activity this adapter was built with.
        holder.onBindView(get(position), position, () -> baseActivity);
        holder.itemView.setOnClickListener(e -> {
            PlaylistRwquest playlistRwquest = new PlaylistRwquest();
            // The position is the one captured when this row was last bound; each rebind replaces
            // the click listener.
            playlistRwquest.setRadioId(get(position).getId());
            PlaylistService playlistService = ServiceGenerator.createServiceWithAuth(PlaylistService.class, baseActivity);
            // Sends the playlist edit that sets the selected radio; failures are logged and shown to the user.
            playlistService.edit(playlistId, playlistRwquest).enqueue(new Callback<Playlist>() {
                @Override
                public void onResponse(Call<Playlist> call, Response<Playlist> response) {
                    // Only a reply outside the 2xx range is reported; a successful edit shows
                    // nothing.
                    if (!response.isSuccessful()) {
                        Log.d("onResponse", "onResponse: " + response.code());
                        Toast.makeText(baseActivity.getApplicationContext(), "Could not set the radio", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Playlist> call, Throwable t) {
                    Log.d("onFailure", "onFailure: " + t.getMessage());
                    Toast.makeText(baseActivity.getApplicationContext(), "Could not set the radio", Toast.LENGTH_SHORT).show();
                }
            });
            // Runs right after the request is queued, not on its reply, so the screen closes
            // before the result is known; the toasts use the application context.
            baseActivity.onBackPressed();
        });
    }
}
