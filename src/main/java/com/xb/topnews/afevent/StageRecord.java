/*
 * An immutable pair of an ad load stage and the long time value at which it was reached.
 */
package com.xb.topnews.afevent;

public final class StageRecord {
    public final AdLoadStage type;
    public final long timeMillis;

    public StageRecord(AdLoadStage type, long timeMillis) {
        this.type = type;
        this.timeMillis = timeMillis;
    }

}
