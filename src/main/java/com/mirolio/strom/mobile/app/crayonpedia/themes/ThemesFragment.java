/*
 * Lets the user choose between a light and a dark theme. Once the view is built, the theme saved
 * through SettingUtil decides which check mark shows. A button click saves the new choice and
 * shows a spinner over a dim overlay. About 1.5 seconds later it relaunches MainActivity. The
 * spinner and overlay are not hidden again by this code.
 */
package com.mirolio.strom.mobile.app.crayonpedia.themes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.CustomProject;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.main.MainActivity;
import com.mirolio.strom.mobile.app.crayonpedia.setting.SettingUtil;

public class ThemesFragment extends BaseFragment {

    View btnLight,btnDark,checkLight,checkDark,spinKit,dim;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_themes,container,false);
        btnLight = view.findViewById(R.id.btnLight);
        btnDark = view.findViewById(R.id.btnDark);
        checkLight = view.findViewById(R.id.checkLight);
        checkDark = view.findViewById(R.id.checkDark);
        spinKit = view.findViewById(R.id.spin_kit);
        dim = view.findViewById(R.id.dim);

        // Both stay hidden until a theme button starts the restart.
        spinKit.setVisibility(View.GONE);
        dim.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a context, no check mark is set and no listener is attached, so both buttons do
        // nothing.
        if (getContext() == null) return;
        // Any saved value other than LIGHT_THEME, including an unknown one, marks dark as
        // selected.
        if (SettingUtil.getTheme(getContext()).equals(CustomProject.LIGHT_THEME)){
            checkLight.setVisibility(View.VISIBLE);
            checkDark.setVisibility(View.GONE);
        }else {
            checkLight.setVisibility(View.GONE);
            checkDark.setVisibility(View.VISIBLE);
        }

        btnLight.setOnClickListener(v->{
            // The theme is saved before restarting, even when the chosen theme is already the
            // current one.
            SettingUtil.saveTheme(getContext(),CustomProject.LIGHT_THEME);
            restartActivity();
        });

        btnDark.setOnClickListener(v->{
            SettingUtil.saveTheme(getContext(),CustomProject.DARK_THEME);
            restartActivity();
        });
    }

    private void restartActivity(){
        spinKit.setVisibility(View.VISIBLE);
        dim.setVisibility(View.VISIBLE);
        // Relaunch runs 1.5 s later with no cancel; the activity is taken now, since the fragment
        // may be detached by then (getContext() and getBaseActivity() null).
        BaseActivity activity = getBaseActivity();
        dim.postDelayed(()->{
            // Skips the relaunch if the captured activity was not available or is already closing.
            if (activity == null || activity.isFinishing()) return;
            Intent intent=new Intent(activity,MainActivity.class);
            // When MainActivity is already in the task, CLEAR_TOP closes the activities above it
            // instead of stacking a new copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        },1500);
    }

    @Override
    public void deleteSelected(int id) {

    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public String getFragmentTitle(Context context) {
        // The title is fixed English text and the context is not used.
        return "Change Theme";
    }
}
