package com.xb.topnews.ad.baseplugin.bean.frequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ads.frequency.AdFrequencyStore;
import com.google.gson.Gson;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Ad error frequency control: errors with a configured code at or past the threshold make a unit
 * wait, and a success clears the wait.
 */
@RunWith(RobolectricTestRunner.class)
public class FrequencyControlTest {
    @Test
    public void errorsPastTheThresholdBlockTheUnitUntilASuccess() {
        FrequencyControl config = new Gson().fromJson(
                "{\"fb\":[{\"code\":3,\"threshold\":2,\"wait\":10,\"exponential\":2}],\"bad\":\"x\",\"none\":null}",
                FrequencyControl.class);
        assertEquals(1, config.getSources().size()); // bad and null sources are skipped
        FrequencyControlItem[] items = config.getFrequencyControlItems("fb");

        AdFrequencyStore store = new AdFrequencyStore();
        // The store starts from an empty map of controls.
        store.controls = new HashMap();
        PlacementAdFrequencyControl control = store.getControl("unit");
        // One control per unit name, returned again on each lookup.
        assertTrue(control == store.getControl("unit"));

        control.recordAdError(items, 3);
        assertTrue(control.getLeftWaitTime() <= 0); // below threshold: no wait
        control.recordAdError(items, 5); // another code does not count
        assertTrue(control.getLeftWaitTime() <= 0);
        control.recordAdError(items, 3); // 2 errors: 10 s * 2^2
        long left = control.getLeftWaitTime();
        // 10 s × 2² = 40 000 ms; a little time has passed before the read, hence just under 40
        // 000.
        assertTrue(left > 39_000 && left <= 40_000);
        control.recordAdSuccess();
        assertTrue(control.getLeftWaitTime() <= 0);

        FrequencyControlItem big = new FrequencyControlItem();
        big.setWait(3600);
        big.setExponential(10);
        // 3600 s × 10³ is far beyond a day, so the wait is capped at 86 400 s.
        assertEquals(86400, big.getRealWaitTime(3)); // capped at one day
        // A null source gives null, not an empty array.
        assertNull(config.getFrequencyControlItems(null));
    }
}
