/*
 * Uncaught-exception handler that turns a crash into a report. It builds a text block of the stack
 * trace plus device and firmware details from Build, logs it, then starts SvaraCrashHandler with
 * the pieces as extras and ends the process. The activity passed in serves only as the context
 * that launches that screen. The extra keys ERROR, DEVICE_INFORMATION and FIRMWARE must match the
 * ones SvaraCrashHandler reads.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final String LINE_SEPARATOR = "\n";
    private Thread.UncaughtExceptionHandler defaultUEH;

    private Activity myContext;

    public ExceptionHandler(Activity context) {
        myContext = context;
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Runs on the crashing thread. The report has three sections, and the device and firmware
     * sections are also sent on their own so the receiver can store them apart from the full text.
     */
    public void uncaughtException(Thread t, Throwable e) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // Prints the full stack trace, including its causes, into a string.
        e.printStackTrace(printWriter);

        StringBuilder errorReport = new StringBuilder();
        errorReport.append("************ CAUSE OF ERROR ************\n\n");
        errorReport.append(result.toString());

        errorReport.append("\n************ DEVICE INFORMATION ***********\n");
        StringBuilder deviceInformationStack = new StringBuilder();
        deviceInformationStack.append("Brand: ");
        deviceInformationStack.append(Build.BRAND);
        deviceInformationStack.append("\n");
        deviceInformationStack.append("Device: ");
        deviceInformationStack.append(Build.DEVICE);
        deviceInformationStack.append("\n");
        deviceInformationStack.append("Model: ");
        deviceInformationStack.append(Build.MODEL);
        deviceInformationStack.append("\n");
        deviceInformationStack.append("Id: ");
        deviceInformationStack.append(Build.ID);
        deviceInformationStack.append("\n");
        deviceInformationStack.append("Product: ");
        deviceInformationStack.append(Build.PRODUCT);
        deviceInformationStack.append("\n");

        errorReport.append(deviceInformationStack);
        errorReport.append("\n************ FIRMWARE ************\n");
        StringBuilder firmwareStack = new StringBuilder();
        firmwareStack.append("SDK: ");
        firmwareStack.append(Build.VERSION.SDK);
        firmwareStack.append("\n");
        firmwareStack.append("Release: ");
        firmwareStack.append(Build.VERSION.RELEASE);
        firmwareStack.append("\n");
        firmwareStack.append("Incremental: ");
        firmwareStack.append(Build.VERSION.INCREMENTAL);
        firmwareStack.append("\n");

        errorReport.append(firmwareStack);

        Log.d("Crash", errorReport.toString());

        // The crash screen is requested before the process is killed, because nothing in this
        // process runs after killProcess.
        Intent intent = new Intent(myContext, SvaraCrashHandler.class);
        intent.putExtra("DEVICE_INFORMATION", deviceInformationStack.toString());
        intent.putExtra("FIRMWARE", firmwareStack.toString());
        intent.putExtra("ERROR", errorReport.toString());
        myContext.startActivity(intent);

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);

    }
}
