package com.mirolio.strom.mobile.app.crayonpedia.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Menu;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.ActivityLoginBinding;
import com.mirolio.strom.mobile.app.crayonpedia.helper.image.DownloadMenuIconAsync;
import com.mirolio.strom.mobile.app.crayonpedia.setting.SettingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in screen: username and password, or skip to enter as a guest. Either way the session is
 * loaded before the main screen opens (or, when the app sent the user here, before he goes back);
 * a failure leaves the user here with its message.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Set when a screen of the app sent the user here (AuthenticationUtils.goLogin): the new
     * session is then announced by the "svara-login-event" broadcast and the user goes back there.
     */
    public static final String EXTRA_FROM_APP = "fromApp";

    private ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnLogin.setOnClickListener(v -> signIn());
        binding.skipLayout.setOnClickListener(v -> enterAsGuest());
        binding.txtSkip.setOnClickListener(v -> enterAsGuest());
        binding.btnVisibility.setOnClickListener(v -> togglePasswordVisibility());
    }

    private void signIn() {
        // Only the username is trimmed; the password is sent as typed, since a space may be part
        // of it.
        String username = binding.etUsername.getText().toString().trim();
        String password = binding.etPassword.getText().toString();
        // The checks run in field order, so focus lands on the first empty field and nothing is
        // sent until both are filled.
        if (username.isEmpty()) {
            binding.etUsername.setError(getString(R.string.login_empty_username));
            binding.etUsername.requestFocus();
            return;
        }
        if (password.isEmpty()) {
            binding.etPassword.setError(getString(R.string.login_empty_password));
            binding.etPassword.requestFocus();
            return;
        }
        // The buttons stay disabled until the callback answers, so a second tap cannot start a
        // second sign-in meanwhile; only a failure enables them again.
        setBusy(true);
        AuthenticationUtils.signIn(this, username, password, sessionCallback);
    }

    private void enterAsGuest() {
        setBusy(true);
        AuthenticationUtils.enterAsGuest(this, sessionCallback);
    }

    private final AuthenticationUtils.SessionCallback sessionCallback = new AuthenticationUtils.SessionCallback() {
        /**
         * The icons of the home tabs are kept (RealmMenu) before the main screen builds its tabs.
         */
        @Override
        public void onSessionReady() {
            // When another screen sent the user here, that screen is still open below, so the
            // login is announced and this screen closes instead of starting a second main screen.
            if (getIntent().getBooleanExtra(EXTRA_FROM_APP, false)) {
                LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("svara-login-event"));
                finish();
                return;
            }
            // The main screen opens only once every icon download has completed; the buttons stay
            // disabled meanwhile.
            List<String> icons = new ArrayList<>();
            for (Menu menu : SettingUtil.getMenu(LoginActivity.this)) icons.add(menu.getmIcon());
            new DownloadMenuIconAsync(icons, new DownloadMenuIconAsync.DownloadImageListener() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // CLEAR_TASK removes this sign-in screen and all below it, so back from the
                    // main screen leaves the app rather than returning here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }

                @Override
                public Context getContext() {
                    return LoginActivity.this;
                }
            }).execute();
        }

        @Override
        public void onSessionFailed(String message) {
            setBusy(false);
            // A null message falls back to the generic server-connection text.
            Snackbar.make(binding.getRoot(), message == null ? getString(R.string.failed_connect_server) : message,
                    Snackbar.LENGTH_LONG).show();
        }
    };

    private void setBusy(boolean busy) {
        binding.btnLogin.setEnabled(!busy);
        binding.skipLayout.setEnabled(!busy);
        binding.txtSkip.setEnabled(!busy);
    }

    private void togglePasswordVisibility() {
        // The current transformation is the only record of the state; no separate flag is kept.
        boolean hidden = binding.etPassword.getTransformationMethod() instanceof PasswordTransformationMethod;
        binding.etPassword.setTransformationMethod(hidden
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end after the transformation changes.
        binding.etPassword.setSelection(binding.etPassword.getText().length());
    }
}
