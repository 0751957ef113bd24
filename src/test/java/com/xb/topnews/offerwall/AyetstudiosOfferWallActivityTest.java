/*
 * Opens the ayeT-Studios offer wall through its host activity, using the intent an offerwall link
 * with id 4 builds. It then polls the main looper and the started-activity queue until the SDK's
 * OfferwallActivity appears. Other starts in the queue are ignored. After the hand-over, the host
 * activity must be finishing and its loading dialog must be absent or hidden.
 */
package com.xb.topnews.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.callback2.BaseOfferWallActivity;
import backend.BackendServer;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ayeT-Studios offer wall (id 4) initialises the SDK and hands over to its offer wall screen, then its host screen closes. */
@RunWith(RobolectricTestRunner.class)
public class AyetstudiosOfferWallActivityTest {
    /**
     * Started before every test and stopped after it, so the wall's setup requests reach a fresh
     * backend each time.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void ayetWallOpensTheSdkOfferWall() throws Exception {
        // as the xblocal://offerwall?id=4 link builds it
        Intent intent = BaseOfferWallActivity.createIntent(RuntimeEnvironment.getApplication(), 4, "ayet", null);
        // setup() runs the full lifecycle to resumed, which is where SDK initialisation is
        // started.
        AyetstudiosOfferWallActivity activity = Robolectric.buildActivity(AyetstudiosOfferWallActivity.class, intent).setup().get();
        Intent wall = null;
        // At most 30 rounds of a 50 ms real sleep plus 200 ms of looper time: the sleep lets
        // background work post back, and the idle then runs what was posted.
        for (int i = 0; i < 30 && wall == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent started;
            // other starts (such as the hot-start splash) are passed over
            while (wall == null && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // A start without a component, such as an implicit intent, is skipped instead of
                // causing an NPE.
                if (started.getComponent() != null
                        && com.ayetstudios.publishersdk.OfferwallActivity.class.getName().equals(started.getComponent().getClassName())) {
                    wall = started;
                }
            }
        }
        assertNotNull("no offer wall opened", wall);
        assertEquals(com.ayetstudios.publishersdk.OfferwallActivity.class.getName(), wall.getComponent().getClassName());
        assertTrue("host screen still open", activity.isFinishing());
        // The dialog may never have been created, so null counts as closed.
        assertTrue(activity.loadingDialog == null || !activity.loadingDialog.isShowing());
    }
}
