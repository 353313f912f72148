/*
 * Adapts a list of referral rules to reward rows: each row gets a new holder inflated from the
 * parent, and binding hands the rule at that position to the holder's bind.
 */
package com.mirolio.strom.mobile.app.crayonpedia.referral;

import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralRule;

public class ReferralRewardAdapter extends ListAdapter<ReferralRule, ReferralRewardHolder> {

    @Override
    public ReferralRewardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReferralRewardHolder(parent);
    }

    @Override
    public void onBindViewHolder(ReferralRewardHolder holder, int position) {
        holder.bind(get(position));
    }
}
