/*
 * Shows the signed-in user's activity history as a paged list, loaded through an authenticated
 * AnalyticsService made in onCreate. onCreateView wires the list, the scroll listener and
 * pull-to-refresh, then starts the first load only if the adapter is still empty. Both triggers
 * call load, which asks for one page by offset and updates the shared loading and hasNext flags.
 * Each answer ends in showState, which hides the spinners and shows the empty or offline picture
 * only when no rows exist.
 */
package com.mirolio.strom.mobile.app.crayonpedia.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.analytics.UserActivities;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.analytics.UserActivitiesData;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.AnalyticsService;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.ActivitiesFragmentBinding;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * The signed-in user's activity log (what they played, opened or downloaded, newest first), 20 a
 * page as the list scrolls, with pull-to-refresh and an empty or offline state. A tap opens the
 * content again.
 */
public class ActivitiesFragment extends BaseFragment {

    private static final int LIMIT = 20;

    private ActivitiesFragmentBinding binding;
    /**
     * Made once with the fragment and kept when the view is rebuilt, so coming back to this screen
     * shows the rows already loaded without asking again.
     */
    private ActivitiesAdapter adapter = new ActivitiesAdapter();
    private AnalyticsService analyticsService;
    /**
     * True while a request is out; the scroll listener checks it so fast scrolling cannot start a
     * second page request.
     */
    private boolean loading;
    /**
     * Starts true so the first scroll may load; after that, only a successful page changes it.
     */
    private boolean hasNext = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsService = ServiceGenerator.createServiceWithAuth(AnalyticsService.class, getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ActivitiesFragmentBinding.inflate(inflater, container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.rvContent.setLayoutManager(layoutManager);
        binding.rvContent.setAdapter(adapter);
        binding.rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fetches ahead once the last visible row is within five of the end. For example,
                // with 20 rows the next page is asked for when row 15 becomes visible.
                if (!loading && hasNext && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 5)
                    load(false);
            }
        });
        binding.swipeRefresh.setOnRefreshListener(() -> load(true));
        // The empty state stays hidden until an answer arrives, so it never shows over the
        // spinner.
        binding.emptyState.viewNoContent.setVisibility(View.GONE);
        if (adapter.getItemCount() == 0) {
            binding.loadingContainer.getRoot().setVisibility(View.VISIBLE);
            load(true);
        } else {
            binding.loadingContainer.getRoot().setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    /**
     * The first page (refresh) replaces the list; a later page is asked from the end of the list.
     */
    private void load(boolean refresh) {
        loading = true;
        // A refresh starts at 0; otherwise the offset is the number of rows already held, so after
        // two pages of 20 the next request uses offset 40.
        int offset = refresh ? 0 : adapter.getItemCount();
        analyticsService.getUserActivities(AuthenticationUtils.getLoggeInUserId(getContext()), offset, LIMIT, null)
                .enqueue(new ResponseHelper<UserActivities>() {
                    @Override
                    public void onSuccess(UserActivities page) {
                        loading = false;
                        // The old rows are cleared only when the new first page arrives, so they
                        // stay on screen during a pull-to-refresh.
                        if (refresh) adapter.clearAll();
                        adapter.add(page.getData());
                        hasNext = page.getHasNext();
                        // This is called after every successful page; the no-content picture
                        // appears only if the list is still empty.
                        showState(R.drawable.no_content, R.string.no_content_yet);
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        // hasNext keeps its old value, so scrolling near the end again retries the
                        // failed page. The offline picture shows only if nothing has loaded yet.
                        loading = false;
                        showState(R.drawable.no_connection, R.string.no_connection);
                    }
                });
    }

    /**
     * Ends the loading views; an empty list shows the picture and text given.
     */
    private void showState(int image, int text) {
        binding.swipeRefresh.setRefreshing(false);
        binding.loadingContainer.getRoot().setVisibility(View.GONE);
        boolean empty = adapter.getItemCount() == 0;
        binding.emptyState.viewNoContent.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            binding.emptyState.imgEmpty.setImageResource(image);
            binding.emptyState.textEmpty.setText(text);
        }
    }

    @Override
    public String getFragmentTitle(Context context) {
        return "Activities";
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    @Override
    public void deleteSelected(int position) {
    }

    /**
     * One row an activity: the content's cover and first lines (its type when the content is
     * unknown), what was done and how long ago.
     */
    private class ActivitiesAdapter extends ListAdapter<UserActivitiesData, ActivityHolder> {

        @NonNull
        @Override
        public ActivityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ActivityHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_activity, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ActivityHolder holder, int position) {
            UserActivitiesData data = get(position);
            ModelWithAction content = data.getContent();
            // PrettyTime gives a relative time such as "3 minutes ago"; with a status the line
            // reads "<status> · <time>".
            String when = data.getTs() == null ? "" : new PrettyTime().format(data.getTs());
            holder.tvTime.setText(data.getStatus() == null ? when : data.getStatus() + " · " + when);
            // The content is unknown, so the row shows the content type and the default cover. The
            // click listener is removed because holders are reused and would otherwise keep the
            // previous row's tap.
            if (content == null) {
                holder.tvTitle.setText(data.getContentType());
                holder.tvSubtitle.setText("");
                holder.imgCover.setImageResource(R.drawable.default_cover);
                holder.itemView.setOnClickListener(null);
                return;
            }
            // The title and subtitle come from the first two entries of getLines, so the content
            // needs at least two lines.
            holder.tvTitle.setText(content.getLines().get(0));
            holder.tvSubtitle.setText(content.getLines().get(1));
            if (content.getImages() != null)
                PlaceholderUtil.into(holder.imgCover.getContext(), content.getImages().getPlaceholder(), content.getImages().getImage300(), holder.imgCover);
            // A tap lets the content open itself from the hosting activity.
            holder.itemView.setOnClickListener(v -> content.onClick(getBaseActivity()));
        }
    }

    private static class ActivityHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvTime;

        ActivityHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.imgCover);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubtitle = itemView.findViewById(R.id.tvSubtitle);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
