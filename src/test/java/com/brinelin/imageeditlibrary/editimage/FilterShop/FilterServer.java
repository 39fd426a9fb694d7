/*
 * Serves a zip holding one filter.txt entry with the MONO matrix from an HTTP server on a free
 * loopback port, and stores that server's base address in default shared preferences under
 * FilterShop.SERVER_KEY, so downloads in a test reach it. Every request under /filters/ gets the
 * same zip and increments a counter that tests read to tell whether a download really happened.
 * The constructor must run before the download is triggered, and awaitDownloaded then pumps the
 * main looper until the group's preference flag turns 1.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The filter server on this machine for the tests: /filters/<name>.zip holds filter.txt, a grey colour matrix. */
public class FilterServer {
    /**
     * Four rows of five numbers; the first three rows are identical, so the red, green and blue
     * outputs all get the same mix of the inputs.
     */
    public static final String MONO = "0.3 0.59 0.11 0 0  0.3 0.59 0.11 0 0  0.3 0.59 0.11 0 0  0 0 0 1 0";
    public final HttpServer server;
    /**
     * Incremented on the server's dispatch thread and read on the test thread; volatile makes the
     * latest count visible to the test.
     */
    public volatile int requests;

    public FilterServer(Context context) throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress() when the
        // preference is written.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/filters/", exchange -> {
            requests++;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Built in memory first so the exact length is known for the response header; closing
            // the ZipOutputStream writes the zip's directory, so size() is read only after the try
            // block.
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("filter.txt"));
                zip.write(MONO.getBytes("UTF-8"));
            }
            exchange.sendResponseHeaders(200, bytes.size());
            try (OutputStream out = exchange.getResponseBody()) {
                bytes.writeTo(out);
            }
        });
        server.start();
        // commit() writes synchronously, so the address is stored before any activity in the test
        // reads it; the base URL ends with a slash.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(FilterShop.SERVER_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
    }

    /** Runs the main looper until the download of the group is recorded (10 s at most). */
    public static boolean awaitDownloaded(Context context, String flag) throws InterruptedException {
        // Each round gives 10 ms of looper time to run posted work and sleeps 50 ms of real time
        // for the download thread, so 200 rounds bound the wait at 10 s of sleep.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // A missing key reads as 0, so only a stored 1 ends the wait.
            if (PreferenceManager.getDefaultSharedPreferences(context).getInt(flag, 0) == 1) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
