/*
 * Runs a local HTTP stub server as a child JVM and gives the tests two helpers around it: reading
 * the requests the stub has recorded, and pumping the main looper until a condition holds. start
 * launches the server only when no process is held and nothing already answers on the port. It
 * then polls the /_recorded endpoint until that endpoint replies 200. Tests must call start before
 * anything that talks to the stub or calls recorded.
 */
package com.belravel.mff.national;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Starts stubs/StubServer.java on port 8765 once for the test run, as start.sh does for a run. */
public final class StubServerProcess {

    /**
     * Set once by the first start that actually launches a server; start is synchronized, so two
     * callers cannot both launch one.
     */
    private static Process process;

    private StubServerProcess() {
    }

    public static synchronized void start() throws Exception {
        // When another run already serves the port, process stays null and no hook is added, so
        // the next call probes the port again.
        if (process != null || answers()) return;
        // The script and data paths are relative, so the working directory must be the project
        // root.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java", "stubs/data", "8765")
                .inheritIO().start();
        // Destroys the child server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Gives the server at most 30 s to answer, probing every 100 ms.
        long end = System.currentTimeMillis() + 30000;
        while (!answers()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("stub server did not start");
            Thread.sleep(100);
        }
    }

    /** The requests the stub server has recorded, one a line. */
    public static String recorded() {
        try (InputStream in = new URL("http://127.0.0.1:8765/_recorded").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    public static void idleUntil(BooleanSupplier condition) {
        // Gives up after 10 s; each pass runs queued main-looper tasks and then sleeps 10 ms so
        // other threads can post more.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle drains tasks posted while the condition was becoming true. With a
        // condition that is already true, the loop is skipped and only this drain runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A refused connection, a 200 ms connect timeout or any other exception counts as not
     * answering.
     */
    private static boolean answers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/_recorded").openConnection();
            c.setConnectTimeout(200);
            return c.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
