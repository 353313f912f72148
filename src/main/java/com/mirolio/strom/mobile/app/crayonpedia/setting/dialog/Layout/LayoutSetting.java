/*
 * Shows a blurred dialog that lists home-tab choices in a vertical RecyclerView. onCreate builds
 * and fills the adapter, and onCreateView then attaches it to the inflated list, so the rows
 * already exist when the view appears. The adapter receives this dialog so that each row's click
 * handler can reach it. The four overrides at the end set the blur: dimming on, RenderScript off,
 * a radius of 7, and the action bar included in the blur.
 */
package com.mirolio.strom.mobile.app.crayonpedia.setting.dialog.Layout;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

public class LayoutSetting extends BlurDialogFragment {


    BaseActivity mContext;
    RecyclerView recyclerView;
    LayoutSettingAdapter layoutSettingAdapter;

    /**
     * The activity goes into a field, not the Bundle, so a fragment that is recreated from saved
     * state comes back with mContext null until onCreate takes it from the host activity.
     */
    public static LayoutSetting newInstance(BaseActivity context) {
        Bundle bundle = new Bundle();
        LayoutSetting playerOption = new LayoutSetting();
        playerOption.setArguments(bundle);
        playerOption.mContext = context;
        return playerOption;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed so that only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_setting_layout, container, false);
        recyclerView = v.findViewById(R.id.rv_content);
        // The default LinearLayoutManager stacks the rows vertically, one tab per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The fragment lifecycle runs onCreate before onCreateView, so the adapter has already
        // been built and filled by the time it is attached here.
        recyclerView.setAdapter(layoutSettingAdapter);
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the fragment is recreated, newInstance is not called again, so the host activity
        // is used and is cast to BaseActivity.
        if (mContext == null) {
            mContext = (BaseActivity) getActivity();
        }
        // This dialog is passed in so that row clicks can act on it through the model's onClick.
        layoutSettingAdapter = new LayoutSettingAdapter(mContext, this);
        // init adds one row per tab and marks the saved tab, before any view exists.
        layoutSettingAdapter.init();
    }

    @Override
    protected boolean isDimmingEnable() {
        return true;
    }

    @Override
    protected boolean isRenderScriptEnable() {
        return false;
    }

    @Override
    protected int getBlurRadius() {
        return 7;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

}
