package com.xb.topnews.live;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.IBinder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 73: binding the keep-alive push service gives a binder clients find under its descriptor. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    @Test
    public void eachBindGivesAFreshBinderFoundByTheDescriptor() {
        PushService service = Robolectric.buildService(PushService.class).create().get();
        IBinder first = service.onBind(new Intent());
        assertNotNull(first.queryLocalInterface("com.xb.topnews.live.IPushService"));
        assertSame(first, first.queryLocalInterface("com.xb.topnews.live.IPushService").asBinder());
        assertNotSame(first, service.onBind(new Intent()));
    }
}
