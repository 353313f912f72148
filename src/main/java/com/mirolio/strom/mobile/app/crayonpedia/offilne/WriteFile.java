/*
 * Streams one or more downloaded response bodies into files under one subdirectory of the app's
 * files directory, on a background thread, and names each file after its model's id. When the run
 * ends, the listener on the UI thread gets exactly one call: onSuccess if every file was written,
 * or onFailure if any write failed or the task was cancelled. The listener also supplies the
 * Context that path building needs.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WriteFile extends AsyncTask<WriteModel,Void,Boolean> {

    public interface WriteFileListener{
        void onSuccess();
        void onFailure();
        Context getContext();
    }

    /**
     * getContext() is called from doInBackground, so the listener must still return a usable
     * Context while the task runs off the UI thread.
     */
    WriteFileListener writeFileListener;
    String dir;

    public WriteFile(String DIR,WriteFileListener writeFileListener){
        this.writeFileListener = writeFileListener;
        this.dir = DIR;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // AsyncTask calls this instead of onPostExecute after cancellation, so the listener still
        // gets one outcome.
        writeFileListener.onFailure();
    }

    @Override
    protected Boolean doInBackground(WriteModel... writeModels) {
        boolean saved = true;
        for (WriteModel writeModel: writeModels){
            // Uses &= rather than && so later models are still written after an earlier one fails.
            // The result is true only if every save succeeded, and true when no models were
            // passed.
            saved &= saveFile(writeModel);
        }
        return saved;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // A failed write is reported as failure, so no offline entry is saved for it.
        if (aBoolean) {
            writeFileListener.onSuccess();
        } else {
            writeFileListener.onFailure();
        }
    }

    private boolean saveFile(WriteModel writeModel) {

        try {

            // Built without the trailing slash so the File names the directory itself. The return
            // value of mkdir is not checked; if the directory is missing, opening the output
            // stream throws and the save returns false.
            File dirFile = new File(OfflineUtils.getPathRoot(writeFileListener.getContext(),dir,false));
            if (!dirFile.exists()){
                dirFile.mkdir();
            }

            // The model id is the filename, so saving the same id again truncates and overwrites
            // the earlier file.
            File localFile = new File(OfflineUtils.getLocalPath(writeFileListener.getContext(),dir,writeModel.getModel().getId()));

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {

                byte[] fileReader = new byte[4096];

                inputStream = writeModel.getResponseBody().byteStream();
                outputStream = new FileOutputStream(localFile);

                while (true) {

                    // read returns how many bytes it filled, at most 4096, or -1 at the end of the
                    // body; only that count is written.
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();
                // The finally block still runs after this return and closes both streams.
                return true;

            }catch (IOException e){
                // A read or write error is logged and falls through to return false.
                e.printStackTrace();
            } finally {
                // If close throws here, that IOException replaces the pending result and the outer
                // catch turns it into false, even after a full copy.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;

    }

}
