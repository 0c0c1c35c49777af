/*
 * Shared by the start run and the tests. The static port both records that the server is running
 * and is used to build every URL. start must come first: base and tree depend on the port, and a
 * tree chosen with tree holds only until the next start call resets the database URL.
 */
package com.mivetec.tv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts stubs/server.py once on a loopback port and points the app's settings at it: the JVM's
 * HTTP proxy for the weather calls, and firebase.database.url for the remote tree.
 */
final class Stubs {
    /**
     * 0 means the server has not started; the value then stays for the life of the JVM, so the
     * server starts only once across all test classes.
     */
    private static int port;

    private Stubs() {
    }

    /** Starts the server if needed and selects the sample tree in stubs/sample. */
    static synchronized void start() throws Exception {
        if (port == 0) {
            // Port 0 lets the script choose a free port; its first output line must have the port
            // as its second space-separated word.
            Process server = new ProcessBuilder("python3", "stubs/server.py", "0").redirectErrorStream(true).start();
            // Stops the server when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            String first = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
            // Fails with a NullPointerException if the server exits without printing anything, or
            // with a NumberFormatException if the second word is not a number.
            port = Integer.parseInt(first.split(" ")[1]);
        }
        // Every HTTP URL opened through HttpURLConnection in this JVM goes through the server as a
        // proxy, whatever host it names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Reset on every call, so a tree chosen by an earlier test does not carry over to the next
        // one.
        System.setProperty("firebase.database.url", base() + "/tree.json");
    }

    /** The server's address, where the sample images are. */
    static String base() {
        return "http://127.0.0.1:" + port;
    }

    /** Selects a remote tree of its own, "${base}" standing for the server's address. */
    static void tree(String json) throws Exception {
        // A new temporary file on each call, deleted when the JVM exits.
        File file = File.createTempFile("tree", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.replace("${base}", base()).getBytes(StandardCharsets.UTF_8));
        // Points the setting at a file: URI instead of the server.
        System.setProperty("firebase.database.url", file.toURI().toString());
    }

    /** Lets the main looper's clock move, 100 ms a step, until done holds. */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each step, so one that already holds returns without
        // advancing time; 600 steps make 60 s of looper time, and the 20 ms real sleep gives
        // background threads time to post their results.
        for (int step = 0; !done.getAsBoolean(); step++) {
            if (step == 600) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
