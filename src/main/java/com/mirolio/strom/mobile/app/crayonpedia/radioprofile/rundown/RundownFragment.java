/*
 * Shows one radio's current program, its rundown list and, in a sliding layer, its listener
 * requests with a box for sending a new one. The radio id from the arguments drives three
 * independent Retrofit loads: the current program header, the rundown and the requests. They are
 * fired together on view creation and again on swipe. Their callbacks write straight into the
 * views and adapters bound in onCreateView, so those must exist first. The menu item toggles the
 * layer, the overlay tap and back press close it, and the layer's listener keeps the overlay, the
 * menu icon and isDoSomethinkOnBack in step.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.rundown;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.Radio.SendRequest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.CurrentDayPrograms;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioProgram;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Request;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Rundown;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioService;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.request.RequestAdapter;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RundownFragment extends BaseFragment{

    private String mRadioId;
    private String mRadioName;
    RundownAdapter rundownAdapter;
    RequestAdapter requestAdapter;
    private RadioService mRadioService;
    /**
     * Set only by the three-argument newInstance; when true, onCreateView toggles the request
     * layer right after starting the loads. It is a plain field, not an argument, so it reaches
     * only the instance that newInstance returns.
     */
    private boolean isRequestAction = false;
    //ui refference
    RecyclerView mRecyclerview;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView textPrimary, textsecondary;
    ImageView imgRunning;
    SlidingLayer slidingLayer;
    /**
     * Overlay shown while the request layer is open; tapping it closes the layer.
     */
    View slider;

    // request

    RecyclerView recyclerRequest;
    SwipeRefreshLayout swipeRequest;
    EditText editMesage;
    ImageView imgSend;

    /**
     * Menu item that toggles the request layer; it is null until onCreateOptionsMenu runs, which
     * is why every use checks it.
     */
    private MenuItem mMenuDone;

    /**
     * Full refresh that reloads the header, rundown and requests in parallel. The rundown callback
     * stops this spinner, and the request callback stops the request spinner; the header call
     * stops neither.
     */
    private SwipeRefreshLayout.OnRefreshListener onSwipe = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            PrepareData();
            getDataRundown();

            // get request
            getRequest();


        }
    };

    /**
     *  swipe to refresh the requests
     */
    private SwipeRefreshLayout.OnRefreshListener onRequestSwipe = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloads the header and the requests but not the rundown; getRequest's response stops
            // this spinner.
            PrepareData();
            getRequest();

        }
    };

    private View.OnClickListener onSLideClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            slidingLayer.closeLayer(true);

        }
    };

    /**
     * Opening shows the overlay and sets isDoSomethinkOnBack, and closing hides the overlay. The
     * flag is cleared only once closing has finished, in onClosed, or directly in onBackPressed.
     */
    private SlidingLayer.OnInteractListener SlidingOnScroll = new SlidingLayer.OnInteractListener() {
        @Override
        public void onOpen() {
            slider.setVisibility(View.VISIBLE);
            isDoSomethinkOnBack = true;

            if (mMenuDone != null)
            {
                // setIcon installs a fresh, untinted drawable, so the white tint has to be applied
                // again after each swap.
                mMenuDone.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_24dp));
                setMenuDoneTint(getContext());
            }


        }

        @Override
        public void onShowPreview() {

        }

        @Override
        public void onClose() {
            slider.setVisibility(View.INVISIBLE);

            if (mMenuDone != null)
            {
                mMenuDone.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_comments));
                setMenuDoneTint(getContext());
            }

        }

        @Override
        public void onOpened() {

        }

        @Override
        public void onClosed() {
            isDoSomethinkOnBack = false;

        }

        @Override
        public void onPreviewShowed() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match those written by newInstance for the same profile value: lowercase for
        // profile 1, camel case for every other value.
        if (CustomProject.pageRadioProfile == CustomProject.PAGE_RADIO_PROFILE_1){
            mRadioId = getArguments().getString("radioid");
            mRadioName = getArguments().getString("radioname");
        } else
        if (CustomProject.pageRadioProfile == CustomProject.PAGE_RADIO_PROFILE_2){
            mRadioId = getArguments().getString("radioId");
            mRadioName = getArguments().getString("radioName");
        } else{
            mRadioId = getArguments().getString("radioId");
            mRadioName = getArguments().getString("radioName");
        }


        mRadioService = ServiceGenerator.createServiceWithAuth(RadioService.class, getContext());
        // Needed for onCreateOptionsMenu to be called, which creates the toggle item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rundown, container, false);

        // binding
        mRecyclerview = view.findViewById(R.id.rv_content);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        textPrimary = view.findViewById(R.id.txt_primary);
        textsecondary = view.findViewById(R.id.txt_secondary);
        imgRunning = view.findViewById(R.id.img_running);
        slidingLayer = view.findViewById(R.id.request_slide);
        slider = view.findViewById(R.id.slider);
        recyclerRequest= view.findViewById(R.id.rv_request);
        swipeRequest = view.findViewById(R.id.swipe_request);
        editMesage =  view.findViewById(R.id.edit_new_comment);
        imgSend = view.findViewById(R.id.img_new_comment);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        // request
        recyclerRequest.setLayoutManager(new LinearLayoutManager(getContext()));

        rundownAdapter =  new RundownAdapter(getContext());
        requestAdapter = new RequestAdapter(getContext());
        mRecyclerview.setAdapter(rundownAdapter);
        recyclerRequest.setAdapter(requestAdapter);
        swipeRefreshLayout.setOnRefreshListener(onSwipe);

        swipeRequest.setOnRefreshListener(onRequestSwipe);

        slider.setOnClickListener(onSLideClick);
        slidingLayer.setOnInteractListener(SlidingOnScroll);

        slider.setVisibility(View.INVISIBLE);


        getBaseActivity().setFragment(this);
        // With dragging turned off, the layer moves only through the menu item, the overlay tap,
        // back press or isRequestAction.
        slidingLayer.setSlidingEnabled(false);

        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();

            }
        });

        // The three loads run in parallel with no order between their responses, and each callback
        // writes only to its own views and adapter.
        PrepareData();
        getDataRundown();

        // get request
        getRequest();

        // checking if it intent from osther fragment with action
        if (isRequestAction)
        {
            // mMenuDone may still be null here, in which case onOpen cannot swap the icon;
            // onCreateOptionsMenu checks isOpened to catch up.
            if (slidingLayer.isOpened())
            {
                slidingLayer.closeLayer(true);

            } else
            {
                slidingLayer.openLayer(true);
            }
        }

        return view;
    }

    /**
     * The response's active index selects one entry of the day's program list. A negative index
     * such as -1 means nothing is on, and the header falls back to the "not active" text and the
     * radio name. Unsuccessful responses and failures leave the header as it was.
     */
    private void PrepareData()
    {
        Call<CurrentDayPrograms> call = mRadioService.getCurrentDayPrograms(mRadioId);
        call.enqueue(new Callback<CurrentDayPrograms>() {
            @Override
            public void onResponse(Call<CurrentDayPrograms> call, Response<CurrentDayPrograms> response) {
                if (response.isSuccessful())
                {
                    CurrentDayPrograms currentDayPrograms = response.body();
                    if (currentDayPrograms.getActiveIndex() < 0){
                        textsecondary.setText(R.string.not_active);
                        textPrimary.setText(mRadioName);

                        return;
                    }
                    RadioProgram radioProgram = currentDayPrograms.getPrograms().get(currentDayPrograms.getActiveIndex());
                    textsecondary.setText(radioProgram.getDescription());
                    textPrimary.setText(radioProgram.getName());
                    //load image
                    if (radioProgram.getCover() != null && !radioProgram.getCover().isEmpty())
                    {
                        // Only reached with a non-empty cover URL; otherwise the image view keeps
                        // what it showed before. Glide decodes the cover at 150 by 150 pixels,
                        // center-crops it and ties the load to this fragment's lifecycle.
                        Glide.with(RundownFragment.this)
                                .load(radioProgram.getCover())
                                .apply(new RequestOptions().override(150,150).centerCrop())
                                .into(imgRunning);
                    }


                }
            }

            @Override
            public void onFailure(Call<CurrentDayPrograms> call, Throwable t) {

            }
        });
    }

    /**
     * Replaces the whole rundown list with the server's. The spinner stops on any response;
     * Retrofit gives a null body for an unsuccessful status, and in that case the list is kept as
     * it was.
     */
    private void getDataRundown()
    {
        Call<List<Rundown>> call = mRadioService.getRundown(mRadioId);

        call.enqueue(new Callback<List<Rundown>>() {
            @Override
            public void onResponse(Call<List<Rundown>> call, Response<List<Rundown>> response) {

                List<Rundown> rundowns = response.body();
                swipeRefreshLayout.setRefreshing(false);

                if (rundowns != null)
                {
                    rundownAdapter.clearAll();
                    rundownAdapter.add(rundowns);
                }
            }

            @Override
            public void onFailure(Call<List<Rundown>> call, Throwable t) {

            }
        });
    }

    /**
     * loads the requests of the radio
     */
    private void getRequest()
    {
        // The list is cleared and refilled from the response, so a row inserted locally by
        // sendRequest is dropped on the next load in favor of what the server returns.
        Call<List<Request>> call = mRadioService.getRequest(mRadioId);
        call.enqueue(new Callback<List<Request>>() {
            @Override
            public void onResponse(Call<List<Request>> call, Response<List<Request>> response) {
                swipeRequest.setRefreshing(false);
                requestAdapter.clearAll();
                requestAdapter.add(response.body());
            }

            @Override
            public void onFailure(Call<List<Request>> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a fragment without the request action; the profile 2 branch and the final branch
     * write the same camel case keys.
     */
    public static RundownFragment newInstance(String radioId, String radioName) {

        Bundle args = new Bundle();
        RundownFragment fragment = new RundownFragment();

        if (CustomProject.pageRadioProfile == CustomProject.PAGE_RADIO_PROFILE_1){
            args.putString("radioid", radioId);
            args.putString("radioname", radioName);
        } else
        if (CustomProject.pageRadioProfile == CustomProject.PAGE_RADIO_PROFILE_2){
            args.putString("radioId", radioId);
            args.putString("radioName", radioName);
        }
        else{
            args.putString("radioId", radioId);
            args.putString("radioName", radioName);
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the same keys as the two-argument form, plus the flag that makes onCreateView toggle
     * the request layer.
     */
    public static RundownFragment newInstance(String radioId, String radioName, boolean isRequestAction)
    {
        Bundle args = new Bundle();
        RundownFragment fragment = new RundownFragment();

        if (CustomProject.pageRadioProfile == CustomProject.PAGE_RADIO_PROFILE_1){
            args.putString("radioid", radioId);
            args.putString("radioname", radioName);
        } else {
            // Profiles other than 1 store camel case keys, matching what onCreate reads.
            args.putString("radioId", radioId);
            args.putString("radioName", radioName);
        }

        fragment.setArguments(args);
        // Set directly on the instance after setArguments, before any lifecycle call reads it.
        fragment.isRequestAction = isRequestAction;
        return fragment;
    }

    /**
     * mutate() gives this icon its own drawable state, so the filter does not spread to other uses
     * of the same resource. SRC_IN keeps the icon's shape and paints it white.
     */
    private void setMenuDoneTint(Context context) {
        if (mMenuDone != null) {
            final Drawable drawable = mMenuDone.getIcon().mutate();
            drawable.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_mesage, menu);
        mMenuDone = menu.findItem(R.id.action_mesage);

        // The layer may have opened before this item existed, as through isRequestAction, when
        // onOpen found mMenuDone null, so the icon is set from the layer's state here.
        if (slidingLayer.isOpened()){
            mMenuDone.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_24dp));
        }
        setMenuDoneTint(getContext());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Toggles the request layer; returning false for other items lets them reach other
        // handlers.
        switch (item.getItemId()){
            case R.id.action_mesage:

                if (slidingLayer.isOpened())
                {
                    slidingLayer.closeLayer(true);
                } else
                {
                    slidingLayer.openLayer(true);
                }
                return true;

        }
        return false;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // The title is the radio name taken from the arguments, not the current program's name.
        return  mRadioName;
    }

    @Override
    public boolean isMenuSearchVisible() {
        return  false;
    }

    @Override
    public void onBackPressed() {
        // Only an open layer is handled: it starts closing, and isDoSomethinkOnBack is cleared at
        // once without waiting for onClosed.
        if (slidingLayer.isOpened())
        {
            slidingLayer.closeLayer(true);
            isDoSomethinkOnBack = false;

        }
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(requestAdapter);
        removeCallbackFinishLoad(rundownAdapter);
    }


    /**
     * Sending Request
     *
     * the new request is shown at the top of the list right away and taken
     * back out (text restored) if sending fails
     */
    private void sendRequest() {
        // The text is kept in message before the box is cleared, so it can be put back after a
        // failed send.
        final String message = editMesage.getText().toString();

        // At least 11 characters are required. "play my song" (12) passes, while "play music" (10)
        // is rejected with a toast and stays in the box.
        if (message.length() <= 10)
        {
            Toast.makeText(getContext(), "Message too short.", Toast.LENGTH_SHORT).show();
            return;
        }

        getBaseActivity().hideKeyBoard();
        editMesage.setText("");
        Toast.makeText(getContext(), "Sending message...", Toast.LENGTH_SHORT).show();

        //prepare user
        AuthenticationUtils.getCurrentAccount(getContext(), new Callback<Account>() {
            @Override
            public void onResponse(Call<Account> call, Response<Account> response) {
                Account account = response.body();
                if (account == null) {
                    return;
                }
                // Runs in parallel with the send below and only when an account came back. The
                // sender reads "First Last - username", the image is the account's medium cover,
                // and the row goes to the top before the server has confirmed anything.
                Request request = new Request();
                request.setRadioId(mRadioId);
                request.setContent(message);
                request.setSender(account.getFirstName() + " " + account.getLastName() + " - "  + account.getUsername());
                request.setImage(account.getCoverImageMedium());
                requestAdapter.add(request, 0);
                recyclerRequest.smoothScrollToPosition(0);

            }

            @Override
            public void onFailure(Call<Account> call, Throwable t) {

            }
        });

        // Sends through a service created for this call rather than mRadioService. A null
        // getContext() means the fragment is no longer attached, so the callbacks stop before
        // touching toasts or views.
        ServiceGenerator.createServiceWithAuth(RadioService.class, getContext()).sendRequest(mRadioId, new SendRequest(message)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (getContext() == null) {
                    return;
                }

                if (response.isSuccessful())
                {
                    Toast.makeText(getContext(), "Message sent.", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getContext(), "Failed to send message.", Toast.LENGTH_SHORT).show();
                    // The top row is removed only if it still holds this message, so a different
                    // row, such as one from a refresh that replaced the list, is left alone. The
                    // text goes back into the box only in that case.
                    if (requestAdapter.getItemCount() > 0 && requestAdapter.get(0).getContent().equals(message)){
                        requestAdapter.remove(0);
                        editMesage.setText(message);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(), "Failed to send message.", Toast.LENGTH_SHORT).show();
                // A network failure gets the same rollback as an unsuccessful status.
                if (requestAdapter.getItemCount() > 0 && requestAdapter.get(0).getContent().equals(message)){
                    requestAdapter.remove(0);
                    editMesage.setText(message);
                }
            }
        });
    }


    /**
     * DUMMY
     */
    @Override
    public void deleteSelected(int id) {

    }
}
