package com.xb.topnews.net.bean;

import java.util.TimeZone;

/**
 * An article of the reading history or the collections, with the time it was read or collected.
 */
public class History extends News {
    /** When the article was read or collected: epoch seconds, or milliseconds for large values. */
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /** The local calendar day of {@link #createTime}, as days since the epoch. */
    public int dayOfCreate() {
        // Values below 100000000000 are taken as seconds: 1700000000 becomes 1700000000000 ms.
        // Larger values are already milliseconds.
        long millis = createTime < 100000000000L ? createTime * 1000L : createTime;
        // The zone offset is added so days split at local midnight, not UTC. At UTC+8, 20:00 UTC
        // already counts as the next day.
        long local = millis + TimeZone.getDefault().getOffset(millis);
        // 86400000 ms in a day.
        return (int) (local / 86400000L);
    }
}
