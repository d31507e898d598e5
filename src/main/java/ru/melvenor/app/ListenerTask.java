package ru.melvenor.app;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.concurrent.Task;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;
import okhttp3.internal.platform.Platform;

public final class ListenerTask extends Task {
    public final Http2Stream connection;
    public final List listeners;

    public ListenerTask(String name, Http2Stream connection, Http2Connection reader, List all) {
        super(name, true);
        this.connection = connection;
        this.reader = reader;
        this.listeners = all;
    }

    public final Http2Connection reader;

    @Override
    public long runOnce() {
        try {
            reader.getListener$okhttp().onStream(connection);
        } catch (IOException e) {
            Platform.Companion.get().log("Http2Connection.Listener failure for " + reader.getConnectionName$okhttp(), 4, e);
            try {
                // A listener failure closes the stream with PROTOCOL_ERROR. An error while closing
                // is ignored.
                connection.close(ErrorCode.PROTOCOL_ERROR, e);
            } catch (IOException ignored) {
            }
        }
        // Every path returns -1.
        return -1L;
    }
}
