/*
 * Holds the views of one follower row (name, caption, round profile image, follow and unfollow
 * buttons) so an adapter can fill them without repeated lookups. The ViewGroup constructor
 * inflates the row layout and passes it to the View constructor, which looks up each view and
 * bolds the name.
 */
package com.mirolio.strom.mobile.app.crayonpedia.userprofile.viewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.helper.FontHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class FollowingsViewHolder extends RecyclerView.ViewHolder {

    public Button btnFollow;
    public Button btnUnFollow;
    public TextView txtName;
    public TextView txtCaption;
    public CircleImageView imgProfile;

    public FollowingsViewHolder(View v) {
        super(v);
        this.txtName = v.findViewById(R.id.tv_name);
        this.txtCaption = v.findViewById(R.id.tv_caption);
        this.imgProfile=v.findViewById(R.id.img_profile);
        this.btnFollow = v.findViewById(R.id.btn_follow);
        this.btnUnFollow = v.findViewById(R.id.btn_unfollow);

        FontHelper.Bold(v.getContext(),this.txtName);
    }
    public FollowingsViewHolder(ViewGroup parent) {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView, which attaches
        // item views itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_follower, parent, false));
    }
}
