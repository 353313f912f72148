/*
 * Runs one radio's chat screen data. initSocket must come first: it closes any previous socket,
 * records the radio id, asks for the pinned message, resets the chat list and opens the new
 * socket. Until then loadOlderMessages returns at once and sendMessage sends nothing. The REST
 * callbacks capture the radio id they asked for, and the socket callbacks capture their socket, so
 * results for a radio or socket that has since been replaced are dropped. Socket frames are parsed
 * on the socket's thread and applied on the main thread through mainHandler.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.Svara.socket;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.ChatModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.MessageChatObject;
import com.mirolio.strom.mobile.app.crayonpedia.Player.adapter.ChatAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.ChatList;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.RadioService;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.ChatDialog;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.DialogActionManager;
import com.mirolio.strom.mobile.app.crayonpedia.home.adapter.AccountMentionAdapter;

import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * A radio's live chat: the last messages and the pinned one come from RadioService, then a web
 * socket at api/socket/radio/{id} (signed with the account's token) brings the room's events as
 * {"event": ..., "data": message}, the event being "message", "announcement", "update", "delete",
 * "pin", "unpin" or "chatters". Sending writes {"event": "message", "message": text}. One chat is
 * open at a time.
 */
public class LiveChat {

    /**
     * Implemented by the chat screen; LiveChat calls it from main-handler posts and from the
     * request callbacks.
     */
    public interface LiveChatListener {
        void onUpdatePinnedChat(String chat);

        void onSetPinnedChatListener(ChatModel item);

        void onDeletePinnedChat();

        void onShowFrameChatBox();

        void scrollingChat();

        void onReplayClick(String username);

        void onParticipantsClick(Account account);

        /**
         * Reported only for the first page: on success whether that page had no messages, on
         * failure whether the list is still empty.
         */
        void onChatLoaded(boolean empty);

        void onMessage();

        void onNotifyChatters(String desc);

        void onDeleteChat(MessageChatObject m);

        void onUpdateChat(MessageChatObject m);
    }

    /**
     * Messages asked for per page; a shorter answer ends paging, so 12 messages mark the end but
     * 30 do not.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Replaced by every constructor, so getInstance and destroy refer to the LiveChat built last.
     */
    private static LiveChat instance;

    private final BaseActivity activity;
    private final LiveChatListener listener;
    private final ChatAdapter chatAdapter;
    private final ChatAdapter annAdapter;
    private final AccountMentionAdapter accountMentionAdapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    /**
     * The open socket; null before initSocket, after disconnectSocket or after a failure of the
     * current socket. Socket callbacks compare against it to ignore sockets that were replaced.
     */
    private WebSocket socket;
    /**
     * Captured by each request so that a response that arrives after initSocket switched radio is
     * ignored.
     */
    private String radioId;
    private boolean radioEditor;

    public LiveChat(BaseActivity activity, LiveChatListener listener) {
        this.activity = activity;
        this.listener = listener;
        chatAdapter = new ChatAdapter(this, R.layout.row_chat);
        annAdapter = new ChatAdapter(this, R.layout.row_chat_announcement);
        // The mention adapter reports to the same listener, as its single entry.
        accountMentionAdapter = new AccountMentionAdapter(Collections.singletonList(listener));
        instance = this;
    }

    /**
     * The chat opened last, or null after destroy().
     */
    public static LiveChat getInstance() {
        return instance;
    }

    public static void destroy() {
        if (instance == null) return;
        instance.disconnectSocket();
        instance = null;
    }

    public ChatAdapter getChatAdapter() {
        return chatAdapter;
    }

    public ChatAdapter getAnnAdapter() {
        return annAdapter;
    }

    public AccountMentionAdapter getAccountMentionAdapter() {
        return accountMentionAdapter;
    }

    /**
     * Radio editors may delete and pin messages.
     */
    public void setRadioEditorRole(boolean radioEditor) {
        this.radioEditor = radioEditor;
    }

    public void initSocket(String radioId) {
        // Clearing the old socket first means its late frames fail the webSocket == socket check
        // and no longer reach the new room's list.
        disconnectSocket();
        this.radioId = radioId;
        loadPinnedMessage();
        chatAdapter.initData();
        // Only the scheme prefix changes (http to ws, https to wss), and the path is appended
        // directly, so the active API URL has to end with a slash.
        String url = ServiceGenerator.getActiveApiURL().replaceFirst("^http", "ws") + "socket/radio/" + radioId;
        Request.Builder request = new Request.Builder().url(url);
        String token = AuthenticationUtils.getToken(activity);
        // Without a token the header is left out and the socket opens without credentials.
        if (token != null) request.header("Authorization", "Bearer " + token);
        socket = client.newWebSocket(request.build(), new SocketListener());
    }

    public void disconnectSocket() {
        if (socket == null) return;
        // 1000 is the WebSocket code for a normal closure.
        socket.close(1000, null);
        socket = null;
    }

    public void sendMessage(String message) {
        // With no open socket the text is dropped silently. Otherwise "hi" goes out as
        // {"event":"message","message":"hi"}.
        if (socket == null) return;
        JsonObject frame = new JsonObject();
        frame.addProperty("event", "message");
        frame.addProperty("message", message);
        socket.send(frame.toString());
    }

    /**
     * Loads the page of messages older than the oldest one shown (the first page when none is).
     */
    public void loadOlderMessages() {
        if (radioId == null) return;
        String ts = "";
        // New messages are inserted at position 0, so the oldest is at the bottom. The scan goes
        // upward past rows that are null or have no date, and sends that message's creation time
        // in epoch milliseconds.
        for (int i = chatAdapter.getItemCount() - 1; i >= 0; i--) {
            ChatModel oldest = chatAdapter.get(i);
            if (oldest != null && oldest.getCreatedAt() != null) {
                ts = String.valueOf(oldest.getCreatedAt().getTime());
                break;
            }
        }
        // On the first page the time filter is sent empty and no bottom spinner row is added.
        boolean firstPage = chatAdapter.isFirstLoad();
        if (!firstPage) chatAdapter.addProgressBarOnBottom();
        String requestedRadio = radioId;
        ServiceGenerator.createServiceWithAuth(RadioService.class, activity)
                .getLastChat(radioId, PAGE_SIZE, firstPage ? "" : ts).enqueue(new Callback<ChatList>() {
            @Override
            public void onResponse(Call<ChatList> call, retrofit2.Response<ChatList> response) {
                if (!requestedRadio.equals(radioId)) return;
                ChatList body = response.body();
                // An unsuccessful reply, an empty body or a missing list all count as an empty
                // page, which also sets no-more-data.
                List<ChatModel> messages = response.isSuccessful() && body != null && body.getDataList() != null
                        ? body.getDataList() : Collections.emptyList();
                chatAdapter.onLoadFinished(messages);
                chatAdapter.setNoMoreData(messages.size() < PAGE_SIZE);
                if (firstPage) listener.onChatLoaded(messages.isEmpty());
            }

            @Override
            public void onFailure(Call<ChatList> call, Throwable t) {
                if (!requestedRadio.equals(radioId)) return;
                chatAdapter.onLoadFinished(Collections.emptyList());
                // After a failure paging is not stopped, so a later call can try the same page
                // again.
                if (firstPage) listener.onChatLoaded(chatAdapter.getItemCount() == 0);
            }
        });
    }

    private void loadPinnedMessage() {
        String requestedRadio = radioId;
        // Failures are ignored and the pinned area stays as it was.
        ServiceGenerator.createServiceWithAuth(RadioService.class, activity).getPinnedChat(radioId)
                .enqueue(new Callback<MessageChatObject>() {
                    @Override
                    public void onResponse(Call<MessageChatObject> call, retrofit2.Response<MessageChatObject> response) {
                        if (!requestedRadio.equals(radioId)) return;
                        MessageChatObject pinned = response.body();
                        // A reply without an id means nothing is pinned.
                        if (response.isSuccessful() && pinned != null && pinned.getId() != null) {
                            showPinned(pinned);
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageChatObject> call, Throwable t) {
                    }
                });
    }

    private void showPinned(MessageChatObject message) {
        listener.onUpdatePinnedChat(message.getMessage());
        // The ChatModel carries only the radio and message ids, which is all that the pin's dialog
        // reads.
        listener.onSetPinnedChatListener(new ChatModel(message.getRadioId(), message.getId()));
    }

    /**
     * A frame of the socket.
     */
    private static class SocketEvent {
        @SerializedName("event")
        String mEvent;
        /**
         * Kept as a JsonObject so that the same data can be parsed into both ChatModel and
         * MessageChatObject.
         */
        @SerializedName("data")
        JsonObject mData;
    }

    /**
     * Runs on the main thread for each event of the room the socket is open on.
     */
    private void onEvent(String event, ChatModel chat, MessageChatObject message) {
        int position;
        // Events not listed here fall through and are ignored.
        switch (event) {
            case "message":
                // Inserted at the top, where the newest message is shown. This insert rebinds
                // every row.
                chatAdapter.add(chat, 0);
                listener.onMessage();
                listener.scrollingChat();
                break;
            case "announcement":
                annAdapter.add(chat, 0);
                break;
            case "update":
                // Only a message already in the list is replaced. notifyItemChanged is needed
                // because set does not notify the view.
                position = chatAdapter.indexOf(chat.getMessageId());
                if (position >= 0) {
                    chatAdapter.set(position, chat);
                    chatAdapter.notifyItemChanged(position);
                }
                listener.onUpdateChat(message);
                break;
            case "delete":
                // The row is found by message id, since socket events carry no position.
                chatAdapter.removeAt(chatAdapter.indexOf(chat.getMessageId()));
                listener.onDeleteChat(message);
                break;
            case "pin":
                showPinned(message);
                break;
            case "unpin":
                listener.onDeletePinnedChat();
                break;
            case "chatters":
                // The text of the chatters event is passed on as the description.
                listener.onNotifyChatters(message.getMessage());
                break;
        }
    }

    /**
     * Fills the chat box with a reply to this user.
     */
    public void onReplay(String username) {
        listener.onReplayClick(username);
    }

    /**
     * Opens the delete/pin sheet of a message for radio editors; returns whether it opened.
     */
    public boolean showChatOptions(ChatModel chat, int position) {
        // Returns false for non-editors and for negative positions, so the caller can handle the
        // tap itself.
        if (!radioEditor || position < 0) return false;
        ChatDialog.newInstance(Parcels.wrap(ChatModel.class, chat), onChatDeleted, position)
                .show(activity.getSupportFragmentManager(), "chat");
        return true;
    }

    /**
     * Receives the deletion result from ChatDialog.
     */
    private final DialogActionManager.ClickOnDialog onChatDeleted = new DialogActionManager.ClickOnDialog() {
        @Override
        public void onAction(int position) {
            chatAdapter.removeAt(position);
        }

        @Override
        public void onAction(int position, ChatModel chatModel) {
            // Looked up again by id because messages inserted at the top while the dialog was open
            // shift the positions.
            chatAdapter.removeAt(chatAdapter.indexOf(chatModel.getMessageId()));
        }

        @Override
        public void onAction(int position, Feed feed) {
            chatAdapter.removeAt(position);
        }
    };

    /**
     * OkHttp calls these methods off the main thread. Each one posts its work to mainHandler
     * before touching the adapters or the socket field.
     */
    private class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
            mainHandler.post(() -> {
                if (webSocket == socket) listener.onShowFrameChatBox();
            });
        }

        @Override
        public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
            Gson gson = ServiceGenerator.getGson();
            SocketEvent event;
            ChatModel chat;
            MessageChatObject message;
            try {
                event = gson.fromJson(text, SocketEvent.class);
                // Frames without an event or data are skipped, and malformed JSON that Gson
                // rejects is dropped without a report.
                if (event == null || event.mEvent == null || event.mData == null) return;
                chat = gson.fromJson(event.mData, ChatModel.class);
                message = gson.fromJson(event.mData, MessageChatObject.class);
            } catch (RuntimeException e) {
                return;
            }
            mainHandler.post(() -> {
                if (webSocket == socket) onEvent(event.mEvent, chat, message);
            });
        }

        @Override
        public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, Response response) {
            mainHandler.post(() -> {
                // Only the current socket is cleared. After that, sendMessage does nothing until
                // initSocket opens a new one.
                if (webSocket == socket) socket = null;
            });
        }
    }
}
