/*
 * An OkHttp task that hands one new HTTP/2 stream to its connection's listener a single time. If
 * the listener throws an IOException, the failure is logged at info level and the stream is closed
 * with PROTOCOL_ERROR.
 */
package ru.melvenor.app;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.concurrent.Task;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;
import okhttp3.internal.platform.Platform;

public final class ListenerTask extends Task {
    public final Http2Stream stream;
    public final List listeners;

    public ListenerTask(String name, Http2Stream stream, Http2Connection connection, List listeners) {
        // The second argument makes the task cancelable.
        super(name, true);
        this.stream = stream;
        this.connection = connection;
        this.listeners = listeners;
    }

    public final Http2Connection connection;

    @Override
    public long runOnce() {
        try {
            connection.getListener$okhttp().onStream(stream);
        } catch (IOException e) {
            Platform.Companion.get().log("Http2Connection.Listener failure for " + connection.getConnectionName$okhttp(), Platform.INFO, e);
            try {
                stream.close(ErrorCode.PROTOCOL_ERROR, e);
            } catch (IOException ignored) {
            }
        }
        // Returning -1 tells the task runner not to schedule this task again.
        return -1L;
    }
}
