/*
 * Binds one referral ranking entry to a list row. The public constructor inflates the row binding
 * from the parent, and the private one bolds the name and rank. bindView fills the full name, the
 * username prefixed with @ and the rank prefixed with # from the account's lines.
 */
package com.mirolio.strom.mobile.app.crayonpedia.referral;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.referral.ReferralRank;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.ReferralItemRankBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;

public class ReferralRankHolder extends RecyclerView.ViewHolder {
    ReferralItemRankBinding binding;

    private ReferralRankHolder(ReferralItemRankBinding binding) {
        super(binding.getRoot());
        this.binding = binding;

        FontHelper.Bold(binding.getRoot().getContext(), binding.tvFullName);
        FontHelper.Bold(binding.getRoot().getContext(), binding.tvRank);
    }

    public ReferralRankHolder(ViewGroup parent) {
        this(ReferralItemRankBinding.inflate(LayoutInflater.from(parent.getContext())
                , parent, false));
    }

    public void bindView(ReferralRank referralRank) {
        // With no account the row is left untouched, so a recycled row keeps the text it showed
        // before.
        if (referralRank.getAccount() == null)
            return;

        // Needs at least two account lines, the first shown as the full name and the second as the
        // username; fewer lines make get throw.
        binding.tvFullName.setText(referralRank.getAccount().getLines().get(0));
        binding.tvUsername.setText(String.format("@%s", referralRank.getAccount().getLines().get(1)));
        // A ranking of 3 is shown as "#3".
        binding.tvRank.setText(String.format("#%s", referralRank.getRanking()));
    }
}
