package com.mirolio.strom.mobile.app.crayonpedia.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.AppSettings;
import com.mirolio.strom.mobile.app.crayonpedia.preference.PreferenceFragment;
import com.mirolio.strom.mobile.app.crayonpedia.preferenceCuration.PreferenceCurationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the user through the app's preferences, one step per screen: each preference of the app
 * settings (PreferenceFragment), then the preference curation page (PreferenceCurationFragment).
 * Started with extra "from": from "main" it returns there when done, from anywhere else it opens
 * the main screen.
 */
public class PreferenceActivity extends AppCompatActivity {

    public static final String EXTRA_FROM = "from";
    private static final String STATE_STEP = "step";

    /**
     * Preferences in settings order, then the curation page last when the settings have one;
     * entries are AppSettings.Preference or AppSettings.PreferencesCurationPage only.
     */
    private final List<Object> steps = new ArrayList<>();
    private int step;
    private TextView tvTitle;
    private TextView btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        tvTitle = findViewById(R.id.tv_title);
        btnNext = findViewById(R.id.btn_next);

        AppSettings settings = AuthenticationUtils.getAppSettings(this);
        // Both parts are optional; with neither, the first showStep finishes at once, because
        // index 0 is not below size 0.
        if (settings.getPreferences() != null) steps.addAll(settings.getPreferences());
        if (settings.getPreferencesCurationPage() != null) steps.add(settings.getPreferencesCurationPage());

        btnNext.setOnClickListener(v -> showStep(step + 1));
        // A restored step index resumes where the user was.
        showStep(savedInstanceState == null ? 0 : savedInstanceState.getInt(STATE_STEP));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_STEP, step);
    }

    /**
     * The fragments keep their preference only in a field, so each step is made anew, also after
     * the activity is recreated.
     */
    private void showStep(int index) {
        // Past the last step, or with no steps at all, the walk ends and step keeps its last
        // value.
        if (index >= steps.size()) {
            done();
            return;
        }
        step = index;
        Object item = steps.get(index);
        // Anything that is not a Preference is taken to be the curation page, the only other kind
        // added.
        BaseFragment fragment = item instanceof AppSettings.Preference
                ? PreferenceFragment.newInstance((AppSettings.Preference) item)
                : PreferenceCurationFragment.newInstance((AppSettings.PreferencesCurationPage) item);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_preference, fragment)
                .commitNow();
        tvTitle.setText(fragment.getFragmentTitle(this));
        // With 3 steps the button reads next, next, then done.
        btnNext.setText(index == steps.size() - 1 ? R.string.preference_done : R.string.preference_next);
    }

    private void done() {
        if (!"main".equals(getIntent().getStringExtra(EXTRA_FROM))) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back walks the steps in reverse; only on the first step does it leave the activity.
        if (step > 0) showStep(step - 1);
        else super.onBackPressed();
    }
}
