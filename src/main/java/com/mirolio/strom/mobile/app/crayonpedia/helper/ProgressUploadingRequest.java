/*
 * Wraps an OkHttp request body so that writing it reports upload progress. writeTo routes the
 * delegate's bytes through a CountingSink, which adds up the bytes after each write. It then calls
 * the listener with the percentage, the bytes so far and the total from contentLength. Type and
 * length are taken from the delegate.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressUploadingRequest extends RequestBody {
    private final RequestBody delegate;
    private UploadCallbacks listener;

    public ProgressUploadingRequest(RequestBody delegate, UploadCallbacks listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    public ProgressUploadingRequest(File file, MediaType mediaType, UploadCallbacks listener) {
        delegate = RequestBody.create(mediaType, file);
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        // -1 is OkHttp's value for an unknown length, and it is also returned when the delegate's
        // length throws.
        long length = -1;
        try {
            length = delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final BufferedSink trackingSink = Okio.buffer(new CountingSink(sink));
        delegate.writeTo(trackingSink);
        // Flushing pushes the last buffered bytes through CountingSink, so when the length is
        // known the final progress call reaches 100 percent.
        trackingSink.flush();
    }

    public interface UploadCallbacks {
        void onProgressUpdate(float percentage, long current, long total);
    }

    final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;

            listener.onProgressUpdate((100F * bytesWritten) / contentLength(), bytesWritten, contentLength());
        }
    }
}
