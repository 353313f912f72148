/*
 * Builds the referral screen from several ReferralService calls made with the signed-in account id
 * and the device's ANDROID_ID. onCreateView wires the views and calls load, which fetches the
 * user's code, the reward rules and whether this device has already redeemed. The count, the
 * ranking and the pending reward are fetched only once the code arrives, because the ranking and
 * reward requests take the code's id. After that, each tab switch reloads the count and ranking
 * for that period. Every response handler writes to views, so most of them first check that the
 * fragment still has a view or a context.
 */
package com.mirolio.strom.mobile.app.crayonpedia.referral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralCode;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralCount;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralMyReward;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralRank;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralRankResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralRedeem;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralRedeemRequest;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralRule;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.ReferralService;

import java.util.List;

import retrofit2.Call;

/**
 * The referral screen: the user's own code to share, a friend's code to redeem (once per device),
 * the reward waiting to be claimed, the referral count and ranking per period, and the reward
 * rules.
 */
public class ReferralFragment extends BaseFragment {
    /**
     * Ranking periods as the ranking endpoint names them, in tab order.
     */
    private static final String[] PERIODS = {"all", "monthly", "weekly", "today"};
    /**
     * Tab labels; their index must match PERIODS and the count branches in loadPeriod, where index
     * 1 is monthly, 2 is weekly, 3 is today and 0 is all time.
     */
    private static final String[] PERIOD_TITLES = {"All Time", "Monthly", "Weekly", "Today"};

    /**
     * Authenticated service, created once in onCreate and used by every request on this screen.
     */
    private ReferralService service;
    private String accountId;
    /**
     * Identifies the device in the self-refer check and in redeem requests.
     */
    private String deviceId;
    /**
     * Null until getCode succeeds; loadPeriod and shareCode do nothing while it is null, and
     * loadReward is called only after it is set.
     */
    private ReferralCode code;

    private TextView tvCode, tvCount, tvYourRank, tvReward;
    private ImageView imgReward;
    private EditText etCode;
    private View containerRedeem, containerReward, btnClaim;
    private TabLayout tabPeriod;

    /**
     * Ranking rows for the selected period, cleared and refilled on each rank response.
     */
    private final ListAdapter<ReferralRank, ReferralRankHolder> rankAdapter = new ListAdapter<ReferralRank, ReferralRankHolder>() {
        @NonNull
        @Override
        public ReferralRankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReferralRankHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ReferralRankHolder holder, int position) {
            holder.bindView(get(position));
        }
    };
    /**
     * Reward rules, filled from getRules.
     */
    private final ReferralRewardAdapter rewardAdapter = new ReferralRewardAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ServiceGenerator.createServiceWithAuth(ReferralService.class, getContext());
        // The logged-in user's id, used for the code, the counts and redeem requests.
        accountId = AuthenticationUtils.getLoggeInUserId(requireContext());
        deviceId = Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referral, container, false);
        tvCode = view.findViewById(R.id.tvCode);
        tvCount = view.findViewById(R.id.tvCount);
        tvYourRank = view.findViewById(R.id.tvYourRank);
        tvReward = view.findViewById(R.id.tvReward);
        imgReward = view.findViewById(R.id.imgReward);
        etCode = view.findViewById(R.id.etCode);
        containerRedeem = view.findViewById(R.id.containerRedeem);
        containerReward = view.findViewById(R.id.containerReward);
        btnClaim = view.findViewById(R.id.btnClaim);
        tabPeriod = view.findViewById(R.id.tabPeriod);
        setupList(view.findViewById(R.id.rvRank), rankAdapter);
        setupList(view.findViewById(R.id.rvReward), rewardAdapter);

        // Tabs are added before the listener below, so the automatic selection of the first tab
        // triggers no load; the first period load waits for the code inside load.
        for (String title : PERIOD_TITLES) {
            tabPeriod.addTab(tabPeriod.newTab().setText(title));
        }
        tabPeriod.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used directly as the index into PERIODS.
                loadPeriod(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        view.findViewById(R.id.btnShare).setOnClickListener(v -> shareCode());
        view.findViewById(R.id.btnRedeem).setOnClickListener(v -> redeem());
        // Stays hidden until loadReward finds a gift with a non-empty name.
        containerReward.setVisibility(View.GONE);
        load();
        return view;
    }

    private void setupList(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        // Nested scrolling is turned off, so the list does not pass its scrolls to a
        // nested-scrolling parent.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private void load() {
        service.getCode(accountId).enqueue(new ResponseHelper<ReferralCode>() {
            @Override
            public void onSuccess(ReferralCode body) {
                // With a null body or no view, code stays null, which keeps sharing and period
                // loads disabled.
                if (body == null || getView() == null) return;
                code = body;
                tvCode.setText(body.getCode());
                // Loads the tab already selected, normally position 0 (all time), now that
                // code.getId() is available for the ranking.
                loadPeriod(tabPeriod.getSelectedTabPosition());
                loadReward();
            }
        });
        // Runs alongside getCode, since the rules do not depend on the code.
        service.getRules().enqueue(new ResponseHelper<List<ReferralRule>>() {
            @Override
            public void onSuccess(List<ReferralRule> body) {
                // Clearing first keeps a repeated load, for example after the view is recreated,
                // from listing the rules twice.
                rewardAdapter.clearAll();
                rewardAdapter.add(body);
            }
        });
        // A device that already redeemed a code cannot redeem another.
        service.getSelfRefer(deviceId).enqueue(new ResponseHelper<ReferralRedeem>() {
            @Override
            public void onSuccess(ReferralRedeem body) {
                // Any non-null record for this device hides the redeem form; a null body leaves it
                // visible.
                if (body != null && getView() != null) containerRedeem.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The user's referral count and the ranking of one period (index into PERIODS).
     */
    private void loadPeriod(int period) {
        // Before the code loads, or with no tab selected (position -1), nothing is requested.
        if (code == null || period < 0) return;
        // Picks the count endpoint by tab index, so 2 calls getCountWeekly and 0 falls through to
        // getCountAll.
        Call<ReferralCount> count = period == 1 ? service.getCountMonthly(accountId)
                : period == 2 ? service.getCountWeekly(accountId)
                : period == 3 ? service.getCountToday(accountId)
                : service.getCountAll(accountId);
        count.enqueue(new ResponseHelper<ReferralCount>() {
            @Override
            public void onSuccess(ReferralCount body) {
                if (body == null || getContext() == null) return;
                tvCount.setText(getString(R.string.referral_reward_count, body.getCount()));
            }
        });
        // The ranking takes the period name, for example "weekly" for tab 2, and the code's id
        // rather than the account id.
        service.getRank(PERIODS[period], code.getId()).enqueue(new ResponseHelper<ReferralRankResponse>() {
            @Override
            public void onSuccess(ReferralRankResponse body) {
                if (body == null || getView() == null) return;
                rankAdapter.clearAll();
                rankAdapter.add(body.getRanking());
                // A rank above 0 reads like "Your rank: #3"; 0 or below means the user is not on
                // the ranking yet.
                tvYourRank.setText(body.getYourRank() > 0 ? String.format("Your rank: #%s", body.getYourRank()) : "Not ranked yet");
            }
        });
    }

    /**
     * The gift earned and not claimed yet; claiming happens on the gift's web page.
     */
    private void loadReward() {
        // Reached only from the getCode success path, so code is already set.
        service.getMyReward(code.getId()).enqueue(new ResponseHelper<ReferralMyReward>() {
            @Override
            public void onSuccess(ReferralMyReward body) {
                // A gift with an empty name counts as no reward, so the reward block stays hidden.
                if (body == null || getContext() == null || body.getGift().getName().isEmpty()) return;
                containerReward.setVisibility(View.VISIBLE);
                tvReward.setText(body.getGift().getName());
                PlaceholderUtil.into(getContext(), body.getGift().getImages().getPlaceholder(), body.getGift().getImages().getImage300(), imgReward);
                // The claim button passes the claim URL and the gift name to the activity's
                // openWeb.
                btnClaim.setOnClickListener(v -> getBaseActivity().openWeb(body.getClaimUrl(), body.getGift().getName()));
            }
        });
    }

    private void redeem() {
        // Surrounding spaces are dropped, so an entry of only spaces counts as empty.
        String text = etCode.getText().toString().trim();
        // An empty code shows an error on the field and sends no request.
        if (text.isEmpty()) {
            etCode.setError("Enter a referral code");
            return;
        }
        // The typed code is sent together with the account id and the device id.
        service.redeem(text, new ReferralRedeemRequest(accountId, deviceId)).enqueue(new ResponseHelper<ReferralRedeem>() {
            @Override
            public void onSuccess(ReferralRedeem body) {
                if (getView() == null) return;
                // Hides the form, just as load does once the device has a redeem record.
                containerRedeem.setVisibility(View.GONE);
                getBaseActivity().showSnackBar("Referral code redeemed");
            }

            @Override
            public void onError(String message) {
                // The error text from ResponseHelper is shown unchanged.
                if (getView() != null) getBaseActivity().showSnackBar(message);
            }
        });
    }

    private void shareCode() {
        // Sharing does nothing until the code has loaded.
        if (code == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // For the code ABC12, the shared text is "Join me with my referral code ABC12".
        intent.putExtra(Intent.EXTRA_TEXT, String.format("Join me with my referral code %s", code.getCode()));
        startActivity(Intent.createChooser(intent, "Share your code"));
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Fixed title; the context is not used.
        return "Referral";
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    /**
     * No action on this screen.
     */
    @Override
    public void CallCallbackFinishLoadRemove() {
    }

    @Override
    public void deleteSelected(int position) {
    }
}
