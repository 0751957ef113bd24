package backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.common.AppLaunchManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** The tests' wait: network calls run on real threads, so sleep and idle the main looper until a result shows. */
public final class Wait {
    private static final int TRIES = 300; // up to ~30 s: in some test orders the first load is held ~10 s

    private Wait() {
    }

    /** Sleeps 100 ms and idles the main looper 200 ms until the condition holds; returns whether it holds. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, at most TRIES rounds; each round sleeps 100
        // ms real time and moves the looper clock 200 ms.
        for (int i = 0; i < TRIES && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Checked once more, so a result that arrives during the last idle still counts.
        return condition.getAsBoolean();
    }

    /** As {@link #until}, until the supplier gives a value other than null or false; returns its last value. */
    public static <T> T value(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < TRIES; i++) {
            T v = value.get();
            // Boolean.FALSE counts as no result, so a Boolean supplier can serve as a condition;
            // other values such as 0 or "" count as results.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // May still be null or false when every try ran out.
        return value.get();
    }

    /** Starts the backend stand-in and registers the device with it as the splash screen does. */
    public static BackendServer registered() throws Exception {
        BackendServer backend = BackendServer.start();
        AppLaunchManager.getInstance().register();
        // Asserts here, so a failed registration fails the calling test before it starts.
        assertTrue("not registered", until(AppLaunchManager::isRegistrationComplete));
        return backend;
    }
}
