/*
 * Binds chat messages to rows and hands user actions back to the LiveChat it was built with:
 * reaching the end of the list asks it for older messages, the reply button passes the author's
 * username, and a long press passes the message with its current position. Rows built for the
 * load-more view type get no binding. indexOf and removeAt let a caller find a message by id and
 * drop its row with a single-item removal notice.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.DateUtils;
import com.mirolio.strom.mobile.app.crayonpedia.LoadingHolder;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.ChatModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.EntityChatObject;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.socket.LiveChat;
import com.mirolio.strom.mobile.app.crayonpedia.Player.holder.ChatHolder;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;

/**
 * Rows of a radio's live chat, newest first (the list is laid out reversed). Scrolling to the end
 * loads older messages; radio editors long-press a message to delete or pin it.
 */
public class ChatAdapter extends EndlessScrollAdapter<ChatModel, RecyclerView.ViewHolder> {

    private final LiveChat liveChat;
    /**
     * Row layout given to each ChatHolder; it may leave out the author views, which
     * onBindViewHolder checks through txtUsername.
     */
    private final int layoutId;

    public ChatAdapter(LiveChat liveChat, int layoutId) {
        this.liveChat = liveChat;
        this.layoutId = layoutId;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        liveChat.loadOlderMessages();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LAYOUT_LOADMORE) return new LoadingHolder(parent);
        return new ChatHolder(parent, layoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Load-more rows carry nothing to bind.
        if (!(viewHolder instanceof ChatHolder)) return;
        ChatHolder holder = (ChatHolder) viewHolder;
        ChatModel chat = get(position);
        Account account = chat.getAccount();
        holder.txtContent.setText(withMentions(chat.getMessage(), chat.getEntities()));
        if (holder.txtDate != null && chat.getCreatedAt() != null) {
            holder.txtDate.setText(DateUtils.getTimeAgo(chat.getCreatedAt().getTime()));
        }
        // The author views are tested only through txtUsername, so a layout that has it must also
        // have txtUser, imgProfile and txtReply.
        if (account != null && holder.txtUsername != null) {
            holder.txtUsername.setText("@" + account.getUsername());
            holder.txtUser.setText(account.getFirstName() + " " + account.getLastName());
            PlaceholderUtil.into(holder.imgProfile.getContext(), account.getPlaceholder(),
                    account.getCoverImageMedium(), holder.imgProfile);
            holder.txtReply.setOnClickListener(v -> liveChat.onReplay(account.getUsername()));
        } else if (holder.txtUsername != null) {
            holder.txtUsername.setText("");
            holder.txtUser.setText("");
            Glide.with(holder.imgProfile).clear(holder.imgProfile);
            holder.imgProfile.setImageDrawable(null);
            holder.txtReply.setOnClickListener(null);
        }
        // The position is read when the long press happens, not at bind time, so it stays right
        // after rows above were inserted or removed.
        holder.itemView.setOnLongClickListener(v -> liveChat.showChatOptions(chat, holder.getAdapterPosition()));
    }

    /**
     * Colours each mention range [start, end) given by the message entities.
     */
    private CharSequence withMentions(String message, EntityChatObject entities) {
        if (message == null) return "";
        SpannableString text = new SpannableString(message);
        if (entities == null) return text;
        for (EntityChatObject.MentionChatObject mention : entities.getM()) {
            // Each entry needs both bounds of its [start, end) range. The bounds are clamped to
            // the text and empty or inverted ranges are skipped, so bad indices never reach
            // setSpan. Example: message "hi @bob" (length 7) with ix [3, 10] colours 3 to 7, the
            // whole "@bob".
            if (mention.getIx().size() < 2) continue;
            int start = Math.max(0, mention.getIx().get(0));
            int end = Math.min(message.length(), mention.getIx().get(1));
            if (start >= end) continue;
            text.setSpan(new ForegroundColorSpan(Color.rgb(46, 141, 215)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Position of the message with this id, or -1.
     */
    public int indexOf(String messageId) {
        for (int i = 0; i < getItemCount(); i++) {
            ChatModel chat = get(i);
            // Linear scan; messageId must not be null, and the first match wins if ids repeat.
            if (chat != null && messageId.equals(chat.getMessageId())) return i;
        }
        return -1;
    }

    public void removeAt(int position) {
        // Out-of-range positions are ignored rather than thrown.
        if (position < 0 || position >= getItemCount()) return;
        remove(position);
        notifyItemRemoved(position);
    }
}
