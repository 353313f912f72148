package com.mirolio.strom.mobile.app.crayonpedia.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;

/**
 * The launcher: opens the main screen when a session is saved, else the sign-in screen.
 */
public class PrepareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = AuthenticationUtils.hasSession(this) ? MainActivity.class : LoginActivity.class;
        startActivity(new Intent(this, next));
        // Finishing at once means back from the next screen never returns to this launcher.
        finish();
    }
}
