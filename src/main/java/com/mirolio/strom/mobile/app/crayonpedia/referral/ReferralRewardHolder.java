/*
 * Shows one referral reward rule as a list row with its achievement image, name, duration and
 * count. The ViewGroup constructor inflates the reward row layout and passes it to the View
 * constructor, which looks up the four views and bolds the title. bind then fills them from the
 * rule.
 */
package com.mirolio.strom.mobile.app.crayonpedia.referral;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralRule;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;

public class ReferralRewardHolder extends RecyclerView.ViewHolder {

    private ImageView imgReward;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvCount;

    public ReferralRewardHolder(View itemView) {
        super(itemView);

        imgReward = itemView.findViewById(R.id.imgReward);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvCount = itemView.findViewById(R.id.tvCount);

        FontHelper.Bold(itemView.getContext(), tvTitle);
    }

    public void bind(ReferralRule referralRule) {
        // Stops if the layout has no reward image, since every later step takes its context from
        // that view.
        if (imgReward == null)
            return;

        // Loads the 300 image into the view, with the achievement's placeholder.
        PlaceholderUtil.into(
                imgReward.getContext(),
                referralRule.getAchievement().getImages().getPlaceholder(),
                referralRule.getAchievement().getImages().getImage300(),
                imgReward
        );
        tvTitle.setText(referralRule.getAchievement().getName());

        // Time is read as days, and 30 or more is turned into whole months by integer division: 75
        // gives 2 months and drops the other 15 days, while 20 gives 0 months and is shown as 20
        // days.
        int month = referralRule.getTime() / 30;
        String type = imgReward.getContext().getString(month > 0 ? R.string.month : R.string.day);
        tvTime.setText(imgReward.getContext()
                .getString(R.string.referral_reward_time
                        , month > 0 ? month : referralRule.getTime()
                        , type));

        // The count is formatted into its own string resource.
        tvCount.setText(imgReward.getContext()
                .getString(R.string.referral_reward_count
                        , referralRule.getCount()));
    }

    public ReferralRewardHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_referral_reward, parent, false));
    }
}
