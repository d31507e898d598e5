/*
 * Wraps an OkHttp request body so that writing it reports upload progress. writeTo sends the
 * wrapped body's bytes through a counting ForwardingSink that Okio buffers, and each chunk passed
 * down gives the listener a new fraction; type and length come from the wrapped body.
 */
package ru.melvenor.app;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Reports the fraction of the request body written so far (-1 while the length is unknown).
 */
public final class ProgressRequestBody extends RequestBody {
    public final RequestBody body;
    public final ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long length = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // With length 1000, writes of 400 and then 600 bytes report 0.4 and then 1.0; a
                // length of 0 or -1 reports -1 on every write.
                listener.onProgressChanged(length > 0 ? (float) written / length : -1f);
            }
        });
        body.writeTo(counting);
        // Flushing pushes bytes still held in the Okio buffer through write, so they reach the
        // real sink and the last fractions are reported.
        counting.flush();
    }
}
