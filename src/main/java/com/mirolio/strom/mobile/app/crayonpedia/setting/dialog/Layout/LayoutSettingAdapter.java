/*
 * Builds one row per home tab from two parallel static arrays, one of names and one of icons, and
 * marks the tab saved through SettingUtil as selected. When a row is bound, its icon is tinted
 * with the primary color and its title and check mark are set. The click listener comes from the
 * row's model. init must run before the list is shown, because the adapter position indexes both
 * the model list and mResId.
 */
package com.mirolio.strom.mobile.app.crayonpedia.setting.dialog.Layout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.setting.SettingUtil;

public class LayoutSettingAdapter extends ListAdapter<ModelLayout, LayoutSettingHolder> {

    Context mContext;
    BaseActivity baseActivity;
    LayoutSetting layoutSetting;

    /**
     * stringList and mResId must keep the same order and length: index i is the name and icon of
     * one tab, and i is compared with the saved tab position.
     */
    private static final String[] stringList = {
            "Sosial",
            "Discover",
            "Hits",
            "Radio",
            "Library"
    };

    private static final int[] mResId = {
            R.drawable.ic_social,
            R.drawable.ic_discover,
            R.drawable.ic_star,
            R.drawable.ic_radio,
            R.drawable.ic_library
    };

    public LayoutSettingAdapter(BaseActivity context, LayoutSetting layoutSetting) {
        this.mContext = context;
        this.baseActivity = context;
        this.layoutSetting = layoutSetting;
    }

    @Override
    public LayoutSettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LayoutSettingHolder(parent);
    }

    @Override
    public void onBindViewHolder(LayoutSettingHolder holder, int position) {
        // Rows are added by init in array order, so position i gets icon mResId[i]. SRC_ATOP keeps
        // the icon's shape and paints it in colorPrimary.
        Drawable drawable = ContextCompat.getDrawable(baseActivity, mResId[position]);
        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(baseActivity, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP));
        holder.imgIcon.setImageDrawable(drawable);
        holder.txtTitle.setText(get(position).getName());
        // INVISIBLE rather than GONE keeps the check mark's space, so titles stay aligned whether
        // or not the row is selected.
        if (get(position).isSelected()) {
            holder.imgCheck.setVisibility(View.VISIBLE);
        } else {
            holder.imgCheck.setVisibility(View.INVISIBLE);
        }
        // What a click does is decided by ModelLayout.onClick, which receives the row position and
        // this dialog.
        holder.view.setOnClickListener(get(position).onClick(mContext, position, layoutSetting));
    }

    public void init() {
        // For example, a saved value of 2 selects "Hits"; a value outside 0 to 4 matches no index,
        // so no row is checked.
        int lastIndex = SettingUtil.getHomeTabPosition(mContext);
        for (int i = 0; i < stringList.length; i++) {
            ModelLayout modelLayout = new ModelLayout();
            modelLayout.setName(stringList[i]);
            if (lastIndex == i) {
                modelLayout.setSelected(true);
            } else {
                modelLayout.setSelected(false);
            }
            add(modelLayout);
        }
    }
}
