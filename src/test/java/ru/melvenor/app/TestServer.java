package ru.melvenor.app;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.nio.file.Path;

import newsserver.NewsServer;

/** Starts the stub news server of stubs/ once per JVM on the port of the app's base_url (8765). */
public final class TestServer {
    public static synchronized void start() {
        // Robolectric loads this class once per sandbox: the JVM-wide system properties say whether it runs.
        if (System.getProperties().containsKey("newsserver.running")) return;
        try {
            if (!System.getProperties().containsKey("newsserver.lock")) {
                // Test runs in other worktrees of this machine want the same port: wait until theirs end.
                File file = new File(System.getProperty("java.io.tmpdir"), "newsserver-8765.lock");
                // Kept there so that the lock stays held until the JVM ends.
                System.getProperties().put("newsserver.lock", new RandomAccessFile(file, "rw").getChannel().lock());
            }
            // Its stop as a Runnable, a class all sandboxes share.
            System.getProperties().put("newsserver.running", (Runnable) NewsServer.start(8765, Path.of("stubs/data"))::stop);
        } catch (BindException e) {
            // A server started by hand (README) already serves stubs/data on this port.
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stops the server this JVM runs, for tests of the app without it; start() starts it again. False when it
     * runs elsewhere (started by hand).
     */
    public static synchronized boolean stop() {
        Object stop = System.getProperties().remove("newsserver.running");
        if (stop != null) ((Runnable) stop).run();
        return stop != null;
    }
}
