/*
 * Base for app tests run under Robolectric. StandInServer starts once per class with the DATA
 * folder. Before each test, the start-up background work is drained and Picasso's provider is
 * registered. Helpers wait on AsyncTask's serial queue, poll a condition while idling the main
 * looper, count filled stars and search the captured log.
 */
package com.beltevo.pianotiles;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.beltevo.soysonggame.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the app as the device does (MayApps first) against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServer.start(StandInServer.DATA);
    }

    /** MayApps queued the config fetch and the block check on AsyncTask's serial executor. */
    @Before
    public void awaitStartUp() throws Exception {
        awaitAsyncTasks();
        // Registers the provider from which Picasso.get() takes its context, before any screen
        // loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Waits for the AsyncTasks queued so far, then runs what they posted to the main thread. */
    protected static void awaitAsyncTasks() throws InterruptedException {
        awaitBackgroundWork();
        shadowOf(getMainLooper()).idle();
    }

    /** Waits for the background part of the AsyncTasks queued so far. */
    protected static void awaitBackgroundWork() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs one task at a time in queue order, so this count-down runs only
        // after every task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails the test if that takes more than 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 polls 100 ms apart, about ten seconds, idling the main looper each time so
        // that work posted there can change the condition.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** How many of a row's or dialog's three stars are filled. */
    protected static int filledStars(View parent) {
        int stars = 0;
        for (int id : new int[]{R.id.star_one, R.id.star_two, R.id.star_three}) {
            ImageView star = parent.findViewById(id);
            // Compares the resource the drawable was made from, so any other star drawable counts
            // as empty.
            if (shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_star_fill) stars++;
        }
        return stars;
    }

    protected static boolean logged(String text) {
        // Matches a substring of any message captured from android.util.Log so far.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }
}
