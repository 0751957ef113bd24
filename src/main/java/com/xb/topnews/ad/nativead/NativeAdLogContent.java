/*
 * Bean holding a duration and a flag for whether an end log is needed; @Keep stops code shrinking
 * from removing or renaming it.
 */
package com.xb.topnews.ad.nativead;

import androidx.annotation.Keep;

@Keep
public class NativeAdLogContent {
    private long duration;
    private boolean needEndLog;

    public long getDuration() {
        return duration;
    }

    public boolean isNeedEndLog() {
        return needEndLog;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNeedEndLog(boolean needEndLog) {
        this.needEndLog = needEndLog;
    }
}
