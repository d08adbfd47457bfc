package com.rs.dhb;

import android.os.Looper;

import com.rs.dhb.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in runs before the application starts (DhbApplication
 * reads its address), and its data is reloaded before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Only the first test class to run starts the server; later classes find the static field
        // already set and reuse it.
        if (server == null) {
            server = StubServer.start();
        }
    }

    @Before
    public void resetServer() {
        server.reset();
    }

    /** ButterKnife re-enables clicks from a task on the main looper: run it before the next test. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; replies arrive on OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 5 seconds. The condition is tested after every idle, so one that already
        // holds returns at once, and waitFor(() -> true) just drains the main looper.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
