/*
 * Calls AppLovinInitializer.initialize three times for one SDK key and watches its statuses map
 * and the order in which callbacks fire. While the first start is pending, both early callers are
 * held, then told in call order once the main looper runs. A call made after that is told at once.
 */
package mediation.applovin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppLovin starts once per SDK key; callers waiting meanwhile are told once it is up, later ones at once. */
@RunWith(RobolectricTestRunner.class)
public class AppLovinInitializerTest {
    @Test
    public void concurrentRequestsQueueAndLaterOnesSucceedAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppLovinInitializer initializer = new AppLovinInitializer();
        List<String> told = new ArrayList<>();
        initializer.initialize(app, "key1", key -> told.add("a:" + key));
        initializer.initialize(app, "key1", key -> told.add("b:" + key));
        assertEquals(1, initializer.statuses.get("key1")); // initializing: nobody told yet
        assertEquals(0, told.size());

        shadowOf(Looper.getMainLooper()).idle(); // the SDK reports it is initialized
        assertEquals(2, initializer.statuses.get("key1"));
        assertEquals(List.of("a:key1", "b:key1"), told);

        initializer.initialize(app, "key1", key -> told.add("c:" + key));
        assertEquals(List.of("a:key1", "b:key1", "c:key1"), told);
        // A further idle must not repeat any callback, so queued callers are released only once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, told.size()); // nobody is told twice
    }
}
