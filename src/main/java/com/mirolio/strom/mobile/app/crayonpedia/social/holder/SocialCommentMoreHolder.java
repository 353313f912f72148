/*
 * Row that loads more comments. It shows a text prompt, and a tap swaps the prompt for a spinner
 * and asks the adapter listener to load comments. The prompt's visibility serves as the loading
 * flag: repeated taps during a load are ignored until the row is bound again, and each bind resets
 * the row to the prompt.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Comment;
import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialCommentAdapter;

public class SocialCommentMoreHolder extends SocialBaseCommentHolder {

    private View spinKit;
    private View text;

    private SocialCommentMoreHolder(View itemView, SocialCommentAdapter.SocialCommentAdapterListener socialCommentAdapterListener) {
        super(itemView, socialCommentAdapterListener);

        text = itemView.findViewById(R.id.text);
        spinKit = itemView.findViewById(R.id.spinKit);
    }

    @Override
    public void bindView(Comment comment, int position, boolean fetchReply) {
        // Every bind restores the idle state, so a reused or rebound row accepts a tap again.
        text.setVisibility(View.VISIBLE);
        spinKit.setVisibility(View.GONE);
        itemView.setOnClickListener(v -> {
            // Stops a second load request while the spinner is showing.
            if (text.getVisibility() == View.GONE) return;
            text.setVisibility(View.GONE);
            spinKit.setVisibility(View.VISIBLE);
            socialCommentAdapterListener.loadComment();
        });
    }

    public SocialCommentMoreHolder(ViewGroup parent, SocialCommentAdapter.SocialCommentAdapterListener socialCommentAdapterListener) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_social_comment_load_more, parent, false), socialCommentAdapterListener);
    }
}
