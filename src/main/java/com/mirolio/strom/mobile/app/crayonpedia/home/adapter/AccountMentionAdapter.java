/*
 * Shows accounts as rows with a profile picture, an @username and a full name. A tap on a row's
 * button passes that row's account to each listener in the list given at construction.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.adapter;

import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.socket.LiveChat;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.home.viewholder.AccountMentionViewHolder;

import java.util.List;

public class AccountMentionAdapter extends ListAdapter<Account, AccountMentionViewHolder> {

    List<LiveChat.LiveChatListener> liveChatListeners ;


    public AccountMentionAdapter(List<LiveChat.LiveChatListener> liveChatListeners) {
        // The list is kept by reference, so listeners added to or removed from it later are seen
        // by later taps.
        this.liveChatListeners = liveChatListeners;

    }

    @Override
    public AccountMentionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new AccountMentionViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(AccountMentionViewHolder viewHolder, int position)
    {
        final Account account = get(position);
        String profileUrl = account.getCoverImageMedium();
        PlaceholderUtil.into(viewHolder.imgProfile.getContext(), account.getPlaceholder(), profileUrl, viewHolder.imgProfile);
        viewHolder.txtUsername.setText("@"+account.getUsername());
        viewHolder.txtUser.setText(account.getFirstName()+" "+account.getLastName());
        // The handler captures the account bound now; a recycled row gets a new handler on its
        // next bind.
        viewHolder.mBtn.setOnClickListener( v-> {

            // Listeners are called in list order, and each one receives the same account.
            for(LiveChat.LiveChatListener liveChatListener: liveChatListeners) {
                liveChatListener.onParticipantsClick(account);

            }

        });

    }


}
