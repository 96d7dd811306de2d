package com.beltevo.pianotiles;

import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Starts the app as the device does (MayApps first) against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServer.start(StandInServer.DATA);
    }

    /** MayApps queued the config fetch and the block check on AsyncTask's serial executor: waits for both. */
    @Before
    public void awaitStartUp() throws Exception {
        awaitAsyncTasks();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    static void awaitAsyncTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }
}
