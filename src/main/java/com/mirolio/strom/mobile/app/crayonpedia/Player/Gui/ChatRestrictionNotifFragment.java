/*
 * Shows a popup saying chat is restricted for a named radio, with a close control and a button
 * that opens a given URL. The newInstance factory puts the radio name, app name and URL in fields,
 * and onCreateView later formats them into the message and button labels and wires both clicks.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.Gui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class ChatRestrictionNotifFragment extends Fragment {
    String radioName;
    String appName;
    String playStoreUrl;

    /**
     * The three values are held in plain fields, so they must be set here before onCreateView
     * reads them.
     */
    public static ChatRestrictionNotifFragment newInstance(
            String radioName,
            String appName,
            String playStoreUrl
    ) {
        Bundle args = new Bundle();
        ChatRestrictionNotifFragment fragment = new ChatRestrictionNotifFragment();
        fragment.setArguments(args);
        fragment.radioName = radioName;
        fragment.appName = appName;
        fragment.playStoreUrl = playStoreUrl;
        return fragment;
    }

    TextView txtMessage;
    Button btnDownload;
    TextView btnClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat_restriction_popup, container, false);
        txtMessage = root.findViewById(R.id.txt_msg);
        btnDownload = root.findViewById(R.id.btn_download_apps);
        btnClose = root.findViewById(R.id.btn_close);

        // The radio name and app name fill the message's format arguments in that order, and a
        // null one would be printed as "null".
        txtMessage.setText(getString(R.string.chat_restriction_message, radioName, appName));
        btnDownload.setText(getString(R.string.chat_restriction_button_download, appName));

        // Close removes only this fragment from its parent manager, and commit applies the removal
        // asynchronously.
        btnClose.setOnClickListener(v -> getParentFragmentManager().beginTransaction().remove(this).commit());

        btnDownload.setOnClickListener(view -> {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(playStoreUrl));

            // The launch is skipped when the fragment has no activity, such as after it has been
            // detached.
            if (getActivity() != null) {
                getActivity().startActivity(intent);
            }
        });

        return root;
    }
}
