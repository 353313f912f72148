/*
 * Holds the views of one row in the layout-setting list. The ViewGroup constructor inflates
 * row_setting_layout against the parent, and the View constructor looks up the title, check mark
 * and icon that LayoutSettingAdapter fills on bind.
 */
package com.mirolio.strom.mobile.app.crayonpedia.setting.dialog.Layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.R;

public class LayoutSettingHolder extends RecyclerView.ViewHolder {

    public View view;
    public TextView txtTitle;
    public ImageView imgCheck, imgIcon;

    public LayoutSettingHolder(ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches each row itself; the parent is used
        // only for layout parameters.
        this(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_setting_layout, viewGroup, false));
    }


    public LayoutSettingHolder(View itemView) {
        super(itemView);
        view = itemView;
        txtTitle = (TextView) itemView.findViewById(R.id.txt_name);
        imgCheck = itemView.findViewById(R.id.img_added);
        imgIcon = itemView.findViewById(R.id.img_icon);
    }

}
