/*
 * Keeps per-item exposure data in a lazily created singleton. Three maps keyed by item id hold the
 * last ratio, an exposure count and the highest ratio, and qualifiedCount counts visibility
 * crossings of the 90 percent mark. clearItem drops all three entries for an id.
 */
package app.reward;

import java.util.HashMap;

public final class ImpressionTracker {
    public int qualifiedCount;

    public HashMap lastExposures;

    public HashMap exposureCounts;

    public HashMap maxRatios;

    public static ImpressionTracker instance;

    /**
     * The first call builds the instance and its maps; later calls return that same instance.
     */
    public static ImpressionTracker getInstance() {
        if (instance == null) {
            instance = new ImpressionTracker();
            instance.maxRatios = new HashMap();
            instance.exposureCounts = new HashMap();
            instance.lastExposures = new HashMap();
            instance.qualifiedCount = 0;
        }
        return instance;
    }

    public final int getExposureCount(long key) {
        Integer exposureCount = (Integer) exposureCounts.get(key);
        if (exposureCount != null) {
            return exposureCount;
        }
        return 0;
    }

    public final void clearItem(long key) {
        this.maxRatios.remove(key);
        this.exposureCounts.remove(key);
        this.lastExposures.remove(key);
    }

    /**
     * With a nonzero count c, one is added when the ratio rises across 0.9c: c 10, last 8, new 9
     * adds one; a later 10 adds none, since the last ratio is already 9.
     */
    public final void recordExposure(int ratio, long key) {
        int lastRatioInt;
        Integer lastRatioInteger = (Integer) this.lastExposures.get(key);
        if (lastRatioInteger != null) {
            lastRatioInt = lastRatioInteger;
        } else {
            lastRatioInt = 0;
        }
        this.lastExposures.put(key, ratio);
        if (getExposureCount(key) > 0) {
            int exposure = getExposureCount(key);
            if (exposure > 0
                    && (double) lastRatioInt < (float) exposure * 0.9d && ratio >= (float) exposure * 0.9d) {
                qualifiedCount++;
            }
        }
    }

    public final void updateMaxRatio(long key, float ratio) {
        float maxValue;
        Float maxValueF = (Float) this.maxRatios.get(key);
        if (maxValueF != null) {
            maxValue = maxValueF;
        } else {
            maxValue = 0;
        }
        // Only a new maximum counts, and only for items without an exposure count; 0.92 then 0.95
        // adds two.
        if (ratio > maxValue) {
            this.maxRatios.put(key, ratio);
            if (getExposureCount(key) <= 0 && ratio >= 0.9) {
                qualifiedCount++;
            }
        }
    }
}
