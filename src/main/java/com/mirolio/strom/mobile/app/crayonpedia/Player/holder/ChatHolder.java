/*
 * Holds the views of one chat row in a RecyclerView, each looked up by id once when the holder is
 * built, so binding code can set text, images and visibility straight away. A holder can wrap a
 * view that is already inflated, or inflate any given layout into a parent first. Since the layout
 * id is the caller's choice, layouts that lack some of these ids leave those fields null.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class ChatHolder extends RecyclerView.ViewHolder {

    public TextView txtUsername;
    public TextView txtUser;
    public TextView txtContent;
    public ImageView imgProfile;
    public TextView txtInfo;
    public LinearLayout frameUsername;
    public TextView txtDate;
    public View containerChat;
    public TextView txtReply;
    public ImageView btnChecklist;
    public ImageView btnReload;
    public ProgressBar loadingChat;

    /**
     * Each findViewById returns null when the inflated layout has no view with that id, so bind
     * code must allow for that on layouts without every element.
     */
    public ChatHolder(View itemView) {
        super(itemView);

        txtUsername = itemView.findViewById(R.id.txt_chat_username);
        txtUser = itemView.findViewById(R.id.txt_chat_user);
        txtContent = itemView.findViewById(R.id.txt_chat_content);
        imgProfile = itemView.findViewById(R.id.profile_image);
        txtInfo = itemView.findViewById(R.id.txt_info);
        frameUsername = itemView.findViewById(R.id.frame_username);
        txtDate = itemView.findViewById(R.id.tv_date);
        containerChat = itemView.findViewById(R.id.container_chat);
        txtReply = itemView.findViewById(R.id.txt_reply);
        btnChecklist = itemView.findViewById(R.id.btn_chat_checklist);
        btnReload = itemView.findViewById(R.id.btn_chat_reload);
        loadingChat = itemView.findViewById(R.id.loading_chat_sending);

    }

    /**
     * Passing false for attachToRoot lets the parent supply layout params while RecyclerView adds
     * the view itself; attaching it here would give the row a parent too early.
     */
    public ChatHolder(ViewGroup viewGroup, int layoutId) {
        this(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
    }

}
