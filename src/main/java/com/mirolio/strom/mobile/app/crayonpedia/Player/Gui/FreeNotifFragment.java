/*
 * Shows a popup whose message is picked from a content type string, and sends both of its buttons
 * to a listener the caller supplies. A checkbox on it writes a popup setting through SettingUtil.
 * The type can be changed later through changeMessage, but the text is only applied once
 * onCreateView has found the message view.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.Gui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.setting.SettingUtil;

import java.util.Objects;

public class FreeNotifFragment extends Fragment {

    /**
     * The listener must not be null, because both button handlers call it with no check.
     */
    public static FreeNotifFragment newInstance(String mType, FreeNotifListener freeNotifListener) {
        Bundle args = new Bundle();
        FreeNotifFragment fragment = new FreeNotifFragment();
        fragment.setArguments(args);
        fragment.mType = mType;
        fragment.freeNotifListener = freeNotifListener;
        return fragment;
    }

    String mType;
    FreeNotifListener freeNotifListener;

    TextView txtMessage;
    Button btnPremium;
    TextView btnClose;
    CheckBox checkShowPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_free_popup, container, false);
        txtMessage = root.findViewById(R.id.txt_msg);
        btnPremium = root.findViewById(R.id.btn_go_premium);
        btnClose = root.findViewById(R.id.btn_close);
        checkShowPopup = root.findViewById(R.id.check_show_popup);

        // This runs after txtMessage is found, so the null guard in notifyMessage lets the text be
        // set.
        notifyMessage();

        btnClose.setOnClickListener(v -> freeNotifListener.onClose());

        // The premium button calls the same onClose as the close button, so the listener cannot
        // tell which one was pressed.
        btnPremium.setOnClickListener(v -> {
            freeNotifListener.onClose();
        });

        // The checkbox means "don't show again", so the stored setting is its inverse
        checkShowPopup.setOnCheckedChangeListener((compoundButton, checked) -> {
            // For example, ticking the box stores false. requireNonNull throws if the fragment has
            // no context when the box changes.
            SettingUtil.setNotifPlayer(Objects.requireNonNull(getContext()), !checked);
        });

        return root;
    }

    private void notifyMessage() {
        // Before the view exists, a call here does nothing, so changeMessage then only records the
        // new type, and onCreateView applies it later.
        if (txtMessage == null) {
            return;
        }

        // mType must not be null, because a string switch throws on null. Matching is exact and
        // case-sensitive: "Artist" gives free_popup_artist, while "artist" or any unlisted value
        // falls to the default text.
        switch (mType) {
            case "MixMusic":
                txtMessage.setText(R.string.free_popup_singgle);
                break;
            case "Album":
                txtMessage.setText(R.string.free_popup_album);
                break;
            case "Playlist":
                txtMessage.setText(R.string.free_popup_playlist);
                break;
            case "Artist":
                txtMessage.setText(R.string.free_popup_artist);
                break;
            case "CurationPageContent":
                txtMessage.setText(R.string.free_popup_curation);
                break;
            default:
                txtMessage.setText(R.string.free_popup_default);
                break;
        }
    }

    public void changeMessage(String mType) {
        this.mType = mType;
        notifyMessage();
    }

    /**
     * The caller implements this to hide or remove the popup, since the fragment does not remove
     * itself.
     */
    public interface FreeNotifListener {
        void onClose();
    }
}
