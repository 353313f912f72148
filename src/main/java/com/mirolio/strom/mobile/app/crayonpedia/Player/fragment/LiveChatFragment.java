package com.mirolio.strom.mobile.app.crayonpedia.Player.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirolio.strom.mobile.app.crayonpedia.Player.fragment.presenter.BasePlayerPresenter;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.R;

/**
 * The live chat of the player (the chat of LiveChatFragmentOld). A reply the activity was asked
 * to open the chat with (BaseActivity.playRadioWithMessage) starts the message box.
 */
public class LiveChatFragment extends LiveChatFragmentOld {

    private boolean created;

    public static LiveChatFragment newInstance(String radioId, PlayerFragmentRequest request, BasePlayerPresenter playerPresenter) {
        LiveChatFragment fragment = new LiveChatFragment();
        Bundle args = new Bundle();
        args.putString("id", radioId);
        fragment.setArguments(args);
        fragment.playerRequest = request;
        fragment.playerPresenter = playerPresenter;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CharSequence message = playerRequest.requestBaseActivity().takeChatMessage();
        if (message != null) {
            EditText etChat = view.findViewById(R.id.etChat);
            etChat.append(message);
            etChat.append(" ");
        }
    }

    /**
     * The player presenter destroys its chat itself, also when the chat was never shown; then
     * there is nothing to tear down.
     */
    @Override
    public void onDestroy() {
        if (created) super.onDestroy();
    }
}
