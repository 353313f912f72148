/*
 * Writes a downloaded document's bytes into the public Downloads folder on a background thread. It
 * reports the saved path or a failure message to a listener on the UI thread. doInBackground hands
 * the first SaveDocument to saveFile, which records any I/O error in the failure field.
 * onPostExecute then calls onFailure when that field is set and onSuccess otherwise, and
 * cancellation goes to onFailure.
 */
package com.mirolio.strom.mobile.app.crayonpedia.document;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WriteDocument extends AsyncTask<SaveDocument, Void, String> {

    WriteDocumentListener writeDocumentListener;
    /**
     * Why the file could not be written, told to the listener on the UI thread instead of a path.
     */
    private String failure;

    public WriteDocument(WriteDocumentListener writeDocumentListener) {
        this.writeDocumentListener = writeDocumentListener;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        writeDocumentListener.onFailure("Download canceled.");
    }

    @Override
    protected String doInBackground(SaveDocument... data) {
        if (data.length < 1)
        {
            return null;
        }
        return saveFile(data[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (failure != null) writeDocumentListener.onFailure(failure);
        else writeDocumentListener.onSuccess(s);
    }

    private String saveFile(SaveDocument data) {
        InputStream input = null;
        OutputStream output = null;
        File file = null;
        try {
            File  folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if(!folder.exists()){
                folder.mkdir();
            }

            // The name is built as name, dash, owner username, dot, container; for example
            // "notes", "user1" and "pdf" give "notes-user1.pdf".
            String fileName = data.getDocument().getName() + "-" + data.getDocument().getOwner().getUsername() + "." + data.getDocument().getContainer();
            File target = new File(folder,fileName);
            String folderPath = folder.getCanonicalPath();
            // The resolved path must lie inside the folder. The trailing separator keeps a sibling
            // folder whose name merely starts with the folder's name from passing the prefix test.
            if (!target.getCanonicalPath().startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            file = target;

            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            byte[] fileReader = new byte[4096];

            input = data.getResponseBody().byteStream();
            output = new FileOutputStream(file);

            while (true) {
                int read = input.read(fileReader);

                if (read == -1) {
                    break;
                }
                output.write(fileReader, 0, read);
            }

            output.flush();

            return file != null ? file.getPath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            failure = String.valueOf(e.getMessage());
            // a part-written file would show as downloaded
            if (file != null) file.delete();
        } finally {
            // A close error also sets failure, and onPostExecute checks failure first, so it is
            // reported as a failure even after a path was returned.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                failure = String.valueOf(e.getMessage());
            }
        }

        return null;
    }

    public interface WriteDocumentListener
    {
        void onSuccess(String path);
        void onFailure(String message);
        Context getContext();
    }
}
