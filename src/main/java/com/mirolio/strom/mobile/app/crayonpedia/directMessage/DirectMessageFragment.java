/*
 * Shows a direct conversation: onCreate reads id, room and username from the arguments and builds
 * the adapter, and onCreateView sets up the reversed list, the send button and the web socket.
 * Older history is loaded by the adapter's onLoadMore from ChatService, using the oldest shown
 * message's time as the cursor. Live frames are parsed on the socket's thread and posted to the
 * main thread, where they are inserted at position 0. The socket field is the shared state:
 * onDestroyView closes and clears it, and callbacks from a socket no longer held are dropped.
 */
package com.mirolio.strom.mobile.app.crayonpedia.directMessage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.DateUtils;
import com.mirolio.strom.mobile.app.crayonpedia.PlaceholderUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.ChatModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.holder.ChatHolder;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.EndlessScrollAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.ChatList;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.ChatService;

import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * A direct conversation, with a room (from a notification) or with an account (from a profile or
 * the room list). Older messages come from ChatService page by page; new ones, the user's own
 * included, arrive on the web socket api/socket/direct/rooms/{id} or .../target/{id} as
 * {"event": "message", "data": message}, and sending writes {"event": "message", "message": text}.
 */
public class DirectMessageFragment extends BaseFragment {
    /**
     * Keys of the argument bundle written by newInstancce and read back in onCreate.
     */
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_ROOM = "room";
    private static final String EXTRA_USERNAME = "username";
    /**
     * Page size asked of ChatService; a page shorter than this marks the history as fully loaded.
     */
    private static final int PAGE_SIZE = 30;

    private String id;
    private boolean room;
    private String username;

    /**
     * Socket callbacks run off the main thread; this handler moves their effects onto it, where
     * socket and the adapter are touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Set only while the current connection is open or opening; callbacks compare their own socket
     * against it to ignore stale connections.
     */
    private WebSocket socket;
    private MessageAdapter adapter;
    private RecyclerView rvContent;
    private EditText etMessage;

    /**
     * id is a room id when room is true, else the id of the account to write to; username names
     * the other side in the title.
     */
    public static DirectMessageFragment newInstancce(String id, boolean room, String username) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ID, id);
        args.putBoolean(EXTRA_ROOM, room);
        args.putString(EXTRA_USERNAME, username);
        DirectMessageFragment fragment = new DirectMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        id = args.getString(EXTRA_ID);
        room = args.getBoolean(EXTRA_ROOM);
        username = args.getString(EXTRA_USERNAME);
        // The adapter lives with the fragment rather than its view, so a recreated view reattaches
        // the same list of messages.
        adapter = new MessageAdapter();
        adapter.initData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_direct_message, container, false);
        rvContent = view.findViewById(R.id.rvContent);
        etMessage = view.findViewById(R.id.etMessage);
        // Newest message at the bottom; scrolling up reaches the end of the list and loads older.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setAdapter(adapter);
        // The listener is an inner class of the adapter, so reaching the end of the list drives
        // this adapter's onLoadMore.
        rvContent.addOnScrollListener(adapter.new EndlessScrollListener(layoutManager));
        view.findViewById(R.id.btnSend).setOnClickListener(v -> send());
        // A socket is opened on each view creation and closed in onDestroyView, so its lifetime
        // matches the view's.
        connect();
        return view;
    }

    @Override
    public void onDestroyView() {
        // 1000 is the normal-closure code of the WebSocket protocol; clearing the field makes
        // callbacks already queued for this socket fail their identity check.
        if (socket != null) socket.close(1000, null);
        socket = null;
        super.onDestroyView();
    }

    private void connect() {
        // A base starting with https becomes wss and one with http becomes ws;
        // socket/direct/rooms/{id} or target/{id} is appended with no slash, so the base is
        // expected to end in one.
        String url = ServiceGenerator.getActiveApiURL().replaceFirst("^http", "ws")
                + "socket/direct/" + (room ? "rooms/" : "target/") + id;
        Request.Builder request = new Request.Builder().url(url);
        String token = AuthenticationUtils.getToken(requireContext());
        // Without a stored token the socket is opened with no Authorization header.
        if (token != null) request.header("Authorization", "Bearer " + token);
        socket = client.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
                ChatModel chat;
                try {
                    JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
                    // Frames of any other event or without data are ignored; malformed JSON or
                    // data Gson cannot map throws a RuntimeException and the frame is dropped.
                    if (!frame.has("event") || !"message".equals(frame.get("event").getAsString()) || !frame.has("data")) return;
                    chat = ServiceGenerator.getGson().fromJson(frame.get("data"), ChatModel.class);
                } catch (RuntimeException e) {
                    return;
                }
                mainHandler.post(() -> {
                    // A frame from a socket that was closed or replaced is dropped, which also
                    // keeps rvContent from being touched after the view is gone.
                    if (webSocket != socket) return;
                    // Position 0 is the bottom of the reversed layout, so the message shows as the
                    // newest; the user's own messages also arrive this way, not from send.
                    adapter.add(chat, 0);
                    rvContent.scrollToPosition(0);
                });
            }

            @Override
            public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @Nullable Response response) {
                mainHandler.post(() -> {
                    // Only the socket that failed clears the field, so a later send shows the
                    // network failure message instead of writing to it.
                    if (webSocket == socket) socket = null;
                });
            }
        });
    }

    private void send() {
        // Trimmed, so input made only of whitespace sends nothing.
        String text = etMessage.getText().toString().trim();
        if (text.isEmpty()) return;
        JsonObject frame = new JsonObject();
        frame.addProperty("event", "message");
        frame.addProperty("message", text);
        // OkHttp's send returns false when the socket is closing or its outgoing buffer is full;
        // then, as with no socket, the text stays in the field.
        if (socket == null || !socket.send(frame.toString())) {
            getBaseActivity().showSnackBar(getString(R.string.network_failure));
            return;
        }
        // Cleared only once the frame is queued; the message itself appears when the server sends
        // it back on the socket.
        etMessage.setText("");
    }

    @Override
    public String getFragmentTitle(Context context) {
        // "@name" when a username was passed, else a fixed label.
        return username != null ? "@" + username : "Message";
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
     * Messages newest first; each page asks for the ones older than the oldest shown.
     */
    private class MessageAdapter extends EndlessScrollAdapter<ChatModel, ChatHolder> {

        /**
         * The cursor is the epoch milliseconds of the last item, which in this newest-first list
         * is the oldest shown; if that item was created at T ms, the request asks for the 30
         * messages before T.
         */
        @Override
        public void onLoadMore(int page, int offset) {
            String ts = "";
            // The cursor stays empty on the first load, on an empty list, or when the oldest
            // message has no time, which asks for the latest page.
            if (!isFirstLoad() && getItemCount() > 0 && get(getItemCount() - 1).getCreatedAt() != null) {
                ts = String.valueOf(get(getItemCount() - 1).getCreatedAt().getTime());
            }
            ChatService chatService = ServiceGenerator.createServiceWithAuth(ChatService.class, getContext());
            (room ? chatService.getRoomMessage(id, PAGE_SIZE, ts) : chatService.getTargetMessage(id, PAGE_SIZE, ts))
                    .enqueue(new Callback<ChatList>() {
                        @Override
                        public void onResponse(Call<ChatList> call, retrofit2.Response<ChatList> response) {
                            ChatList body = response.body();
                            // An error status, missing body or missing list counts as an empty
                            // page, which onLoadFinished receives like any other.
                            List<ChatModel> messages = response.isSuccessful() && body != null && body.getDataList() != null
                                    ? body.getDataList() : Collections.emptyList();
                            onLoadFinished(messages);
                            // For example, 12 messages with PAGE_SIZE 30 end paging; exactly 30
                            // keep it open, so an empty page may follow and end it then.
                            setNoMoreData(messages.size() < PAGE_SIZE);
                        }

                        @Override
                        public void onFailure(Call<ChatList> call, Throwable t) {
                            // A network failure only clears the loading state and leaves
                            // noMoreData as it was, so a later scroll can try again.
                            setLoading(false);
                            errorConnection();
                        }
                    });
        }

        @NonNull
        @Override
        public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChatHolder(parent, R.layout.row_direct_message);
        }

        @Override
        public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
            ChatModel chat = get(position);
            Account account = chat.getAccount();
            holder.txtContent.setText(chat.getMessage());
            // The date is shown as time ago; a message without a creation time shows none.
            holder.txtDate.setText(chat.getCreatedAt() != null ? DateUtils.getTimeAgo(chat.getCreatedAt().getTime()) : "");
            holder.txtUser.setText(account != null ? account.getFullName() : "");
            if (account != null) {
                PlaceholderUtil.into(holder.imgProfile.getContext(), account.getPlaceholder(), account.getCoverImageMedium(), holder.imgProfile);
            } else {
                // Clearing the image keeps a recycled row from showing the previous sender's
                // picture.
                Glide.with(holder.imgProfile).clear(holder.imgProfile);
            }
        }
    }
}
