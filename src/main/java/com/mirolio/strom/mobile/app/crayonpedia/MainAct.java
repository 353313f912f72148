/*
 * Activity that only sets the main layout, adding nothing beyond the base onCreate.
 */
package com.mirolio.strom.mobile.app.crayonpedia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }
}
