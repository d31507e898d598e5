package ru.melvenor.app;

import java.io.IOException;
import java.util.List;

public final class ListenerTask extends QueueTask {
    public final StreamChannel connection;
    public final List listeners;

    public ListenerTask(String name, StreamChannel connection, Http2Session.Reader reader, List all) {
        super(name, true);
        this.connection = connection;
        this.reader = reader;
        this.listeners = all;
    }

    public final Http2Session.Reader reader;

    @Override
    public long runOnce() {
        try {
            reader.this$0.listener.onStream(connection);
        } catch (IOException e) {
            NetPlatform.Logger.log("Http2Connection.Listener failure for " + reader.this$0.connectionName, 4, e);
            try {
                // A listener failure closes the stream with PROTOCOL_ERROR. An error while closing
                // is ignored.
                connection.close(StreamError.PROTOCOL_ERROR, e);
            } catch (IOException ignored) {
            }
        }
        // Every path returns -1.
        return -1L;
    }
}
