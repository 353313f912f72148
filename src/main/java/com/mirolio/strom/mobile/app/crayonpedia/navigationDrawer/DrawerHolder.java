/*
 * Holds the views of one drawer row and fills them from a DrawerMenuModel. Because RecyclerView
 * reuses holders, each bind resets the badge and re-attaches the click handler, so nothing carries
 * over from the row's previous model.
 */
package com.mirolio.strom.mobile.app.crayonpedia.navigationDrawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;

public class DrawerHolder extends RecyclerView.ViewHolder {
    private ImageView imgIcon;
    private TextView tvName;
    private TextView tvBadge;
    private View bgBadge;

    private DrawerHolder(View view) {
        super(view);
        imgIcon = view.findViewById(R.id.imgIcon);
        tvName = view.findViewById(R.id.tvName);
        tvBadge = view.findViewById(R.id.tvBadge);
        bgBadge = view.findViewById(R.id.bgBadge);
        // A new row starts with no badge until a bind decides otherwise.
        tvBadge.setVisibility(View.GONE);
        bgBadge.setVisibility(View.GONE);
    }

    public void onBindViewHolder(DrawerMenuModel model, BaseActivity baseActivity) {
        imgIcon.setImageResource(model.getIconRes());
        tvName.setText(model.getName());
        // Hide the badge unless there is something to show, so a cleared count is not left visible
        tvBadge.setVisibility(View.GONE);
        bgBadge.setVisibility(View.GONE);
        // The badge appears only when the model allows badges and its count is positive, e.g. a
        // count of 3 shows "3" while 0 or a negative count leaves it hidden.
        if (model.isShowBadge()) {
            if (model.getBadgeCount() > 0) {
                tvBadge.setText(String.format("%s", model.getBadgeCount()));
                tvBadge.setVisibility(View.VISIBLE);
                bgBadge.setVisibility(View.VISIBLE);
            }
        }

        // Replaced on every bind so a recycled row runs the action of its current model, not the
        // one it showed before.
        itemView.setOnClickListener(view -> model.onClick());
    }

    DrawerHolder(ViewGroup parent) {
        // Inflated without attaching to the parent, because RecyclerView attaches item views
        // itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_drawer, parent, false));
    }
}
