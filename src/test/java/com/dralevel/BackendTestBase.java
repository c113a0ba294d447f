/*
 * Gives each backend test class one OdApiServer and points the JVM's plain-HTTP proxy at it, so
 * every request the app sends to any host reaches that server. Tests run on Robolectric's paused
 * main looper. The helpers here advance that looper in 50 ms steps and also sleep for real between
 * steps, so network and IM threads can post their results. waitFor, idle and unreachable all
 * depend on the proxy properties that startServer sets.
 */
package com.dralevel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.OdApiServer;

/** Runs the app under Robolectric against the backend stand-in, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    protected static OdApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is passed in, and the port actually in use is read back through port() for the
        // proxy setting.
        server = OdApiServer.start(0);
        // HttpURLConnection reads http.proxyHost and http.proxyPort for plain http, so requests to
        // any host name are routed to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Robolectric's media player prepares any source as a three-second clip, so the players run. */
    @Before
    public void mediaInfo() {
        // The second argument is the preparation delay, so with 0 a prepare call completes without
        // waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds while network and IM threads work. */
    protected static void waitFor(BooleanSupplier condition) {
        // 200 rounds of 50 ms looper time plus a 50 ms real sleep give the 10 s limit named in the
        // failure. The condition is checked right after each looper step, so a result posted to
        // the main thread is seen as soon as it runs.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(50);
        }
        fail("condition not reached in 10 s");
    }

    /** Waits until Glide shows a loaded picture in the image view (a cross-fade ends in the loaded layer), not a placeholder. */
    protected static void waitForPicture(ImageView view) {
        waitFor(() -> {
            Drawable d = view.getDrawable();
            if (d instanceof TransitionDrawable) {
                // The last layer of a cross-fade is the incoming picture; the earlier layer holds
                // what was shown before it.
                d = ((TransitionDrawable) d).getDrawable(((TransitionDrawable) d).getNumberOfLayers() - 1);
            }
            return d instanceof GlideDrawable;
        });
    }

    /** Runs the step with the proxy pointed at a closed port, so that no call reaches a server. */
    protected static void unreachable(Runnable step) throws IOException {
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 and closing the socket at once yields a port with nothing listening, so
        // connections through it are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            step.run();
        } finally {
            // Restoring the port in finally means a failing step does not leave later requests in
            // the class cut off.
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Runs the main looper for about this many milliseconds. */
    protected static void idle(long ms) {
        // The loop rounds up to whole 50 ms steps: idle(120) runs three steps, 150 ms in all. The
        // final idle() then runs whatever is due at the new looper time.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again rather than lost; the wait just ends early.
            Thread.currentThread().interrupt();
        }
    }
}
