/*
 * Hosts the notification list with pull-to-refresh, endless scrolling and a mark-all-read button.
 * The adapter is made in onCreate, so it outlives the view and keeps its rows when the view is
 * rebuilt. The first page is fetched only if the adapter is empty. The adapter's load-finish
 * callbacks switch between the list and the empty or no-connection panel and stop the refresh
 * spinner.
 */
package com.mirolio.strom.mobile.app.crayonpedia.notification;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AccountsService;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.FragmentNotificationBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends BaseFragment {
    FragmentNotificationBinding binding;
    NotificationAdapter notificationAdapter;
    private LinearLayoutManager linearLayoutManager;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the adapter here rather than in onCreateView keeps loaded rows across view
        // recreation.
        notificationAdapter = new NotificationAdapter(getBaseActivity());
    }

    @Override
    public String getFragmentTitle(Context context) {
        return "Notification";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentNotificationBinding.inflate(inflater, container, false);
        linearLayoutManager = new LinearLayoutManager(getContext());
        binding.rvContent.setLayoutManager(linearLayoutManager);
        binding.rvContent.setAdapter(notificationAdapter);
        binding.swipeContainer.setOnRefreshListener(swipeRefresh());
        binding.rvContent.clearOnScrollListeners();
        binding.rvContent.addOnScrollListener(onScroll);
        // This is posted to the view's queue so it runs after onCreateView returns. Rows already
        // held just stop the spinner; otherwise the spinner shows while the first page loads.
        binding.getRoot().post(() -> {
            if(notificationAdapter.getItemCount() > 0)
                binding.swipeContainer.setRefreshing(false);
            else {
                binding.swipeContainer.setRefreshing(true);
                notificationAdapter.initData();
            }
        });
        // Every outcome below stops the refresh spinner, whether the first page loaded, came back
        // empty or failed.
        notificationAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                binding.viewEmpty.viewNoContent.setVisibility(View.GONE);
                binding.swipeContainer.setRefreshing(false);
            }

            @Override
            public void onEmpty() {
                // Without a context the fragment is detached, and neither getString nor Glide can
                // be used.
                if (getContext() == null) return;
                notificationAdapter.clearAll();
                binding.viewEmpty.viewNoContent.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.no_content).into(binding.viewEmpty.imgEmpty);
                binding.viewEmpty.textEmpty.setText(getString(R.string.no_content_yet));
                binding.swipeContainer.setRefreshing(false);
            }

            @Override
            public void onConectionError() {
                if (getContext() == null) return;
                // A connection error clears every row, including ones loaded earlier, so only the
                // no-connection panel shows.
                notificationAdapter.clearAll();
                binding.viewEmpty.viewNoContent.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(R.drawable.no_connection).into(binding.viewEmpty.imgEmpty);
                binding.viewEmpty.textEmpty.setText(getString(R.string.no_connection));
                binding.swipeContainer.setRefreshing(false);
            }
        });

        binding.btnMarkRead.setOnClickListener(v -> {
            if(getActivity() == null)
                return;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage(getActivity().getString(R.string.popup_activities_mark_read));
            // After the user confirms, all notifications are marked read on the server; any
            // response resets the badge and reloads the first page.
            builder.setPositiveButton("Mark as read", (dialog, which) ->
                    ServiceGenerator.createServiceWithAuth(AccountsService.class, getActivity()).markAllReadNotification().enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    try {
                        // Errors from updating the badge are printed, and the reload below still
                        // runs.
                        getBaseActivity().setNotifyCount(0);
                        getBaseActivity().setNotifyBadgeCount();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notificationAdapter.initData(() -> binding.swipeContainer.setRefreshing(false), 0);
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            }));

            builder.setNegativeButton("Cancel", (dialog, which) -> {

            });


            AlertDialog alert11 = builder.create();
            alert11.show();
        });
        return binding.getRoot();
    }

    private SwipeRefreshLayout.OnRefreshListener swipeRefresh() {
        // A refresh always reloads from offset 0, which clears the old rows first, and the spinner
        // stops once the response arrives.
        return () -> notificationAdapter.initData(() -> binding.swipeContainer.setRefreshing(false), 0);
    }

    private final RecyclerView.OnScrollListener onScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // This fires once the last row is visible: with 20 rows and the last visible position
            // at 19, 19 + 1 >= 20 triggers it.
            if (linearLayoutManager.findLastVisibleItemPosition() + 1 >= linearLayoutManager.getItemCount()) {
                // The loading flag stops repeated scroll events from starting overlapping fetches;
                // onLoadMore itself checks whether more pages exist.
                if (!notificationAdapter.isLoading()) {
                    notificationAdapter.onLoadMore();
                }
            }
        }
    };

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(notificationAdapter);
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void deleteSelected(int position) {
        // The row is removed, then the list is told which position went.
        notificationAdapter.remove(position);
        notificationAdapter.notifyItemRemoved(position);
    }
}
