/*
 * Wraps an OkHttp response body so that reading it reports download progress. source() builds a
 * buffered ForwardingSource once, and its read counts the bytes that pass through and hands the
 * listener the fraction read so far; type and length come from the wrapped body.
 */
package ru.melvenor.app;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports the fraction of the body read so far: 1 at the end, -1 while the length is unknown.
 */
public final class ProgressResponseBody extends ResponseBody {
    public final ResponseBody body;
    public final ProgressListener listener;
    /**
     * Cached so every caller reads through the same counting source; a second wrapper would start
     * counting again from 0.
     */
    public BufferedSource source;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    long length = body.contentLength();
                    if (count != -1) read += count;
                    // With length 1000, reads of 400 and then 600 bytes report 0.4 and 1.0, and
                    // the end of the stream (-1) then reports 1. While the length is unknown, each
                    // read reports -1 until that end.
                    listener.onProgressChanged(count == -1 ? 1f : length > 0 ? (float) read / length : -1f);
                    return count;
                }
            });
        }
        return source;
    }
}
