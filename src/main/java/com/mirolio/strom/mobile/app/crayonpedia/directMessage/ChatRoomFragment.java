/*
 * Shows the direct-message rooms in a paged list with pull-to-refresh and with empty or offline
 * states. RoomAdapter is created once in onCreate. As the list scrolls, it fetches pages of
 * accounts from the chat service and reports through the load-finish callbacks, which stop the
 * spinner and show or hide the empty view. A tapped row opens the direct-message screen for that
 * account, and deleteSelected removes a row by position.
 */
package com.mirolio.strom.mobile.app.crayonpedia.directMessage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.DataListModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.ChatService;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.FragmentUserprofileDetailBinding;
import com.mirolio.strom.mobile.app.crayonpedia.home.adapter.Row2Line;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's direct-message rooms, one row per account written with (newest first); a tap opens
 * the conversation.
 */
public class ChatRoomFragment extends BaseFragment {
    /**
     * Number of rooms asked for in each request; the server's hasNext flag, not a short page, ends
     * paging.
     */
    private static final int PAGE_SIZE = 20;

    private RoomAdapter adapter;

    public static ChatRoomFragment newInstance() {
        return new ChatRoomFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here rather than in onCreateView, so loaded rooms survive the view
        // being destroyed and rebuilt, and initData runs once per fragment instance.
        adapter = new RoomAdapter(getBaseActivity());
        adapter.initData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentUserprofileDetailBinding binding = FragmentUserprofileDetailBinding.inflate(inflater, container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.rvContent.setLayoutManager(layoutManager);
        binding.rvContent.setAdapter(adapter);
        binding.rvContent.addOnScrollListener(adapter.new EndlessScrollListener(layoutManager));
        // The spinner shows only while no rooms are loaded; coming back to a list that already has
        // data skips it.
        binding.swipeRefresh.setRefreshing(adapter.getItemCount() == 0);
        binding.swipeRefresh.setOnRefreshListener(() -> adapter.refresh());
        adapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                // Hides any empty view left from an earlier empty or failed load.
                binding.emptyState.viewNoContent.setVisibility(View.GONE);
                binding.swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onEmpty() {
                showEmpty(binding, R.drawable.no_content, getString(R.string.no_content_yet));
            }

            @Override
            public void onConectionError() {
                showEmpty(binding, R.drawable.no_connection, getString(R.string.no_connection));
            }
        });
        return binding.getRoot();
    }

    /**
     * An empty result and a failed request share this view, differing only in picture and text,
     * and both stop the spinner.
     */
    private void showEmpty(FragmentUserprofileDetailBinding binding, int image, String text) {
        binding.emptyState.viewNoContent.setVisibility(View.VISIBLE);
        binding.emptyState.imgEmpty.setImageResource(image);
        binding.emptyState.textEmpty.setText(text);
        binding.swipeRefresh.setRefreshing(false);
    }

    @Override
    public String getFragmentTitle(Context context) {
        return "Messages";
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(adapter);
    }

    @Override
    public void deleteSelected(int position) {
        // Drops the item from the adapter's data, then notifies the list so only that row animates
        // out; rows after it shift up by one position.
        adapter.remove(position);
        adapter.notifyItemRemoved(position);
    }

    /**
     * Pages of rooms; each room is listed as the account on its other side.
     */
    private static class RoomAdapter extends EndlessScrollAdapter<Account, Row2Line> {
        private final BaseActivity activity;
        private final ChatService chatService;

        RoomAdapter(BaseActivity activity) {
            this.activity = activity;
            // The service is created with authentication taken from the activity.
            chatService = ServiceGenerator.createServiceWithAuth(ChatService.class, activity);
        }

        @Override
        public void onLoadMore(int page, int offset) {
            chatService.getRooms(offset, PAGE_SIZE).enqueue(new Callback<DataListModel>() {
                @Override
                public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                    // A non-success status or a missing body goes down the failure path with a
                    // null throwable, so the list shows the connection error in either case.
                    if (!response.isSuccessful() || response.body() == null) {
                        onFailure(call, null);
                        return;
                    }
                    onLoadFinished(response.body().getDataList());
                    // A hasNext of false marks the end; for example, a last page of 7 rooms with
                    // hasNext false stops further page requests.
                    setNoMoreData(!response.body().getHasNext());
                }

                @Override
                public void onFailure(Call<DataListModel> call, Throwable t) {
                    // The loading flag is cleared before the error is reported, both for real
                    // failures and for bad responses routed here.
                    setLoading(false);
                    errorConnection();
                }
            });
        }

        @NonNull
        @Override
        public Row2Line onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Row2Line(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull Row2Line holder, int position) {
            // Every item is an Account, so the cast holds. A tap opens the direct-message screen
            // with the account's id, false and its username.
            holder.bindView(get(position), position, activity, (account, pos) ->
                    activity.startFragment(DirectMessageFragment.newInstancce(account.getId(), false, ((Account) account).getUsername())));
        }
    }
}
