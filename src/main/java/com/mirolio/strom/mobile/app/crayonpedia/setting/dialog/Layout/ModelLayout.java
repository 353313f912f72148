package com.mirolio.strom.mobile.app.crayonpedia.setting.dialog.Layout;

import android.content.Context;
import android.view.View;

import com.mirolio.strom.mobile.app.crayonpedia.setting.SettingUtil;

/**
 * One choice of the home tab dialog: the tab's name and whether it is the current start tab.
 */
public class ModelLayout {

    private String mName;
    private boolean mSelected;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * A tap stores the row's position as the tab the home screen opens on, then closes the dialog.
     */
    public View.OnClickListener onClick(Context context, int position, LayoutSetting layoutSetting) {
        // The row's position is stored as the tab index, so the dialog rows must be in the same
        // order as the home tabs.
        return v -> {
            SettingUtil.setHomeTabPosition(context, position);
            // Closes only after the value is stored; apply() has already updated the in-memory
            // value.
            layoutSetting.dismiss();
        };
    }
}
