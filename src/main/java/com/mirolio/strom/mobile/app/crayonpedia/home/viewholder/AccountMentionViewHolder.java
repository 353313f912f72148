/*
 * Holds the views of one row_mention row, so an adapter can bind the username, user, profile
 * image, username frame and chat container without looking them up again.
 */
package com.mirolio.strom.mobile.app.crayonpedia.home.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class AccountMentionViewHolder extends RecyclerView.ViewHolder {

    public TextView txtContent;
    public TextView txtDate;
    public TextView txtInfo;

    public View mBtn;

    public TextView txtUsername;
    public TextView txtUser;
    public ImageView imgProfile;
    public LinearLayout frameUsername;
    public View containerChat;


    /**
     * mBtn is the whole row view, so a listener set on it covers the entire row.
     */
    public AccountMentionViewHolder(View itemView) {
        super(itemView);
        mBtn = itemView;

        txtUsername = itemView.findViewById(R.id.txt_chat_username);
        txtUser = itemView.findViewById(R.id.txt_chat_user);
        imgProfile = itemView.findViewById(R.id.profile_image);
        frameUsername = itemView.findViewById(R.id.frame_username);
        containerChat = itemView.findViewById(R.id.container_chat);
    }

    /**
     * Inflates row_mention with the parent's context without attaching it; RecyclerView adds the
     * view itself when it places the holder.
     */
    public AccountMentionViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_mention, parent, false));
    }


}
