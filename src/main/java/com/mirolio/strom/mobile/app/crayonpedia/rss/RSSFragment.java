/*
 * Lets the user enter an RSS feed URL, check it, attach categories and submit it. Checking rejects
 * URLs without an http prefix and fetches the feed through RssCheckHelper; a channel with a title
 * reveals its title and description, and anything else marks the field invalid. Categories chosen
 * in CategorySelectDialog collect in a horizontal adapter, and submitting posts the URL with their
 * ids through RssService, then goes back on success. Both pending calls are kept in fields so
 * onDestroy can cancel them.
 */
package com.mirolio.strom.mobile.app.crayonpedia.rss;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ErrorResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Playlist;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RssService;
import com.mirolio.strom.mobile.app.crayonpedia.category.adapter.CategoryViewAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.category.fragment.CategorySelectDialog;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.TextWatcherHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RSSFragment extends BaseFragment implements CategorySelectDialog.CategorySelected {

    @Override
    public String getFragmentTitle(Context context) {
        return getString(R.string.add_your_rss);
    }

    /**
     * Created in onCreate, before any view exists, and used only by postRSS.
     */
    RssService rssService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rssService = ServiceGenerator.createRssService(RssService.class,getContext());
        // Made once per fragment instance rather than in onCreateView, so chosen categories stay
        // when the view is rebuilt while the fragment lives.
        categoryViewAdapter = new CategoryViewAdapter();
    }

    private TextInputEditText tiUrl;
    private TextView rssTitle;
    private TextView rssDescription;
    private View btnCheck;
    private View loading;
    private View btnSubmit;
    private View containerCheck;
    private View description;
    private TextInputLayout ilUrl;
    private CategoryViewAdapter categoryViewAdapter;
    private CategorySelectDialog categorySelectDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_rss_input, container, false);

        tiUrl = view.findViewById(R.id.tiUrl);
        rssTitle = view.findViewById(R.id.rssTitle);
        rssDescription = view.findViewById(R.id.rssDescription);
        btnCheck = view.findViewById(R.id.btnCheck);
        loading = view.findViewById(R.id.loading);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        containerCheck = view.findViewById(R.id.containerCheck);
        description = view.findViewById(R.id.description);
        ilUrl = view.findViewById(R.id.ilUrl);

        View btnAddCategory = view.findViewById(R.id.btnAddCategory);
        RecyclerView rvCategory = view.findViewById(R.id.rvCategory);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvCategory.setLayoutManager(layoutManager);
        rvCategory.setAdapter(categoryViewAdapter);
        rvCategory.setNestedScrollingEnabled(false);

        btnCheck.setOnClickListener(v -> check());

        // Any edit clears the error and goes back to the check state, hiding the feed description
        // from an earlier check.
        tiUrl.addTextChangedListener(new TextWatcherHelper() {
            @Override
            public void afterTextChanged(Editable s) {
                ilUrl.setErrorEnabled(false);
                containerCheck.setVisibility(View.VISIBLE);
                description.setVisibility(View.GONE);
            }
        });

        btnSubmit.setOnClickListener(v -> {
            postRSS();
        });

        // Starts in the check state: check container shown, description hidden.
        containerCheck.setVisibility(View.VISIBLE);
        description.setVisibility(View.GONE);

        btnAddCategory.setOnClickListener(v -> {
            // The dialog is built once and reused, with this fragment as listener so picks arrive
            // in onCategorySelected.
            if (categorySelectDialog == null) {
                categorySelectDialog = new CategorySelectDialog().setListener(RSSFragment.this);
            }
            // With no fragment manager, as when not attached, the tap does nothing.
            if (getFragmentManager() == null)
                return;
            categorySelectDialog.show(getFragmentManager(), "Category");
        });

        return view;
    }

    private void check() {
        if (tiUrl.getText() == null
                || tiUrl.getText().toString().isEmpty())
            return;

        getBaseActivity().hideKeyBoard();
        if (!tiUrl.getText().toString().startsWith("http")){
            rssTitle.setText("");
            rssDescription.setText("");
            ilUrl.setError("RSS url is invalid.");
            containerCheck.setVisibility(View.VISIBLE);
            description.setVisibility(View.GONE);
            return;
        }

        btnCheck.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        tiUrl.setEnabled(false);


        // The URL is sent as typed, and the call is kept so onDestroy can cancel it.
        rssModelCall = new RssCheckHelper(tiUrl.getText().toString()).create();
        rssModelCall.enqueue(new ResponseHelper<RssModel>() {
            @Override
            public void onSuccess(RssModel data) {
                // Once the fragment has no context, for example after detaching, the result is
                // dropped and no view is touched.
                if (getContext() == null)
                    return;

                // Input, loading view and check button are restored on every result path.
                loading.setVisibility(View.GONE);
                btnCheck.setVisibility(View.VISIBLE);
                // A response with no channel counts as an invalid feed.
                if (data.getChannel() == null)
                {
                    rssTitle.setText("");
                    rssDescription.setText("");
                    ilUrl.setError("RSS url is invalid.");
                    containerCheck.setVisibility(View.VISIBLE);
                    description.setVisibility(View.GONE);
                    tiUrl.setEnabled(true);
                    return;
                }

                ChannelModel channel = data.getChannel();
                // A channel is accepted only if it has a title; its description is set even when
                // null.
                if (channel.getTitle() != null){
                    rssTitle.setText(channel.getTitle());
                    FontHelper.Bold(getContext(), rssTitle);
                    rssDescription.setText(channel.getDescription());
                    containerCheck.setVisibility(View.GONE);
                    description.setVisibility(View.VISIBLE);
                    // Clears any error left from an earlier check.
                    ilUrl.setError(null);
                }
                else {
                    rssTitle.setText("");
                    rssDescription.setText("");
                    ilUrl.setError("RSS url is invalid.");
                    containerCheck.setVisibility(View.VISIBLE);
                    description.setVisibility(View.GONE);
                }
                tiUrl.setEnabled(true);
            }

            @Override
            public void onError(String message) {
                loading.setVisibility(View.GONE);
                btnCheck.setVisibility(View.VISIBLE);
                rssTitle.setText("");
                rssDescription.setText("");
                ilUrl.setError("RSS url is invalid.");
                containerCheck.setVisibility(View.VISIBLE);
                description.setVisibility(View.GONE);
                tiUrl.setEnabled(true);
            }
        });
    }

    /**
     * Replaced on each check; null until the first one.
     */
    Call<RssModel> rssModelCall;

    /**
     * Replaced on each submit; null until the first one.
     */
    Call<Playlist> rssCall;

    /**
     * The submit listener is removed and the button dimmed to 0.3 alpha, so a second tap can't
     * send a duplicate while the request runs. Each path that doesn't leave the screen reattaches
     * the listener, restores full alpha and enables the input again.
     */
    private void postRSS() {
        if (tiUrl.getText() == null)
            return;
        btnSubmit.setOnClickListener(null);
        btnSubmit.setAlpha(0.3f);
        tiUrl.setEnabled(false);

        RssPostBody rssPostBody = new RssPostBody(tiUrl.getText().toString());
        List<String> ttx = new ArrayList<>();
        // Category ids follow adapter order; with none chosen the list is empty.
        for (TtxModel item: categoryViewAdapter.getAll()){
            ttx.add(item.getId());
        }
        rssPostBody.setTtxIds(ttx);

        rssCall = rssService.postRss(rssPostBody);

        rssCall.enqueue(new Callback<Playlist>() {
            @Override
            public void onResponse(Call<Playlist> call, Response<Playlist> response) {
                if (getContext() == null)
                    return;
                // A 422 carries an ErrorResponse JSON body whose message is shown in a snackbar
                // for 3000 ms. If reading that body fails it is only logged, and the form is
                // enabled again either way.
                if (response.code() == 422){
                    try {
                        Gson gson = new Gson();
                        ErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), ErrorResponse.class);
                        getBaseActivity().showSnackBar(errorResponse.getError().getMessage(), 3000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    btnSubmit.setOnClickListener(v -> postRSS());
                    btnSubmit.setAlpha(1);
                    tiUrl.setEnabled(true);
                    return;
                }
                // Other non-success codes enable the form again with no message.
                if (!response.isSuccessful()){
                    btnSubmit.setOnClickListener(v -> postRSS());
                    btnSubmit.setAlpha(1);
                    tiUrl.setEnabled(true);
                    return;
                }
                // The toast uses whatever title text is shown now, then back navigation leaves the
                // screen.
                Toast.makeText(getContext(), rssTitle.getText().toString() + " processing", Toast.LENGTH_LONG).show();
                getBaseActivity().onBackPressed();
            }

            @Override
            public void onFailure(Call<Playlist> call, Throwable t) {
                if (getContext() == null)
                    return;
                btnSubmit.setOnClickListener(v -> postRSS());
                btnSubmit.setAlpha(1);
                tiUrl.setEnabled(true);
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Either field is null if its action never ran, so only started calls are cancelled.
        if (rssModelCall != null)
            rssModelCall.cancel();
        if (rssCall != null)
            rssCall.cancel();
        super.onDestroy();
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void onCategorySelected(TtxModel item) {
        categoryViewAdapter.add(item);
    }

    @Override
    public void deleteSelected(int position) {

    }
}
