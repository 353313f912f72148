/*
 * Screen started by ExceptionHandler after a crash. It reads the error text and the device and
 * firmware details from the intent extras, builds a Report, looks up the current account and sends
 * the report through the Report service. It then starts PrepareActivity and finishes at once,
 * without waiting for the lookup or the upload, so the report is sent in the background while the
 * app restarts. onBackPressed opens LoginActivity instead.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Account;
import com.mirolio.strom.mobile.app.crayonpedia.main.LoginActivity;
import com.mirolio.strom.mobile.app.crayonpedia.main.PrepareActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SvaraCrashHandler extends AppCompatActivity {

    Activity mActivity;
    Context mContext;

    Button btnReload;

    TextView txtCrash;
    String message = "Maaf, telah terjadi kesalahan. \n Kesalahan akan segera kami proses.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crash_report);

        mActivity = this;
        mContext = this;

        // Without an intent no report is built and the screen stays open on the crash layout.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String error = intent.getExtras().getString("ERROR");
        String deviceStack = intent.getExtras().getString("DEVICE_INFORMATION");
        String firmwareStack = intent.getExtras().getString("FIRMWARE");

        Log.e("CRASH", error);

        Report report = new Report();
        report.setMessage(error);
        // The device and firmware sections are joined into one field with a semicolon.
        report.setDevice(deviceStack + "; " + firmwareStack);

        PreferenceManager.getDefaultSharedPreferences(this);

        // The account lookup is asynchronous, so the report is sent from whichever callback runs;
        // on failure the email and account id are the text null.
        AuthenticationUtils.getCurrentAccount(this, new Callback<Account>() {
            @Override
            public void onResponse(Call<Account> call, Response<Account> response) {
                // Falls back to the literal text "null" when the response body is null, for example
                // on an unsuccessful response.
                Account account = response.body();
                if (account == null) {
                    report.setEmail("null");
                    report.setAccountId("null");
                } else {
                    report.setEmail(account.getEmail());
                    report.setAccountId(account.getId());
                }
                send(report);
            }

            @Override
            public void onFailure(Call<Account> call, Throwable t) {
                report.setEmail("null");
                report.setAccountId("null");
                send(report);
            }
        });

        // FLAG_ACTIVITY_CLEAR_TOP brings an existing PrepareActivity instance to the top and
        // clears the activities above it, if one is in the task.
        Intent launchApp = new Intent(mContext, PrepareActivity.class);
        launchApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchApp);
        finish();
    }

    private void send(Report report) {
        // The upload's result is ignored either way, and a failed send is not retried.
        ServiceGenerator.createServiceWithAuth(com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.Report.class, getBaseContext()).REPORT(report)
                .enqueue(new Callback<Report>() {
                    @Override
                    public void onResponse(Call<Report> call, Response<Report> response) {

                    }

                    @Override
                    public void onFailure(Call<Report> call, Throwable t) {

                    }
                });
    }

    /**
     * Returns the user to LoginActivity, clearing the activities above it in the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent iReLaunch = new Intent(mContext, LoginActivity.class);
        iReLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(iReLaunch);
        finish();
    }
}
