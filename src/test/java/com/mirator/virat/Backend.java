package com.mirator.virat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.squareup.picasso.PicassoProvider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the server replacement of stubs/server in its own JVM, and does the host's part that
 * Robolectric leaves undone.
 */
final class Backend {
    private static Process server;

    /** Runs the server around a test class. */
    static final ExternalResource SERVER = new ExternalResource() {
        @Override
        protected void before() throws Exception {
            start();
        }

        @Override
        protected void after() {
            stop();
        }
    };

    static void start() throws Exception {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        server = new ProcessBuilder(java, "stubs/server/AppServer.java").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        for (String line = out.readLine(); !"ready".equals(line); line = out.readLine()) {
            if (line == null) {
                throw new IllegalStateException("the server did not start");
            }
        }
        new Thread(() -> out.lines().forEach(line -> { })).start();
    }

    static void stop() {
        server.destroy();
        server.onExit().join();
    }

    /** What a device does before the app runs: starts the declared provider, knows the sound. */
    static void host() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        String sound = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.abcd;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(600, 0));
    }

    /** Lets the main looper and the real network threads run until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }
}
