/*
 * Carries two integer request-count settings with value equality over both. Besides the instance
 * equals, a static checkEquals compares two references that may be null.
 */
package com.xb.topnews.ad.baseplugin.bean;

import androidx.annotation.Keep;

@Keep
public class HeadTimesSpecial {
    /**
     * 指定的请求次数
     */
    private int specifiedTimes;
    /**
     * 生效的请求次数
     */
    private int start;

    public HeadTimesSpecial() {
    }

    /**
     * The same reference, including both null, gives true; exactly one null gives false; otherwise
     * both counters must match.
     */
    public static boolean checkEquals(HeadTimesSpecial o, HeadTimesSpecial other) {
        if (o == other) {
            return true;
        }
        if (o != null && other != null) {
            return o.specifiedTimes == other.specifiedTimes && o.start == other.start;
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HeadTimesSpecial)) return false;
        HeadTimesSpecial other = (HeadTimesSpecial) o;
        // The canEqual check runs in both directions, so a subclass can decline equality with a
        // plain instance.
        if (!other.canEqual((Object) this)) return false;
        if (this.getSpecifiedTimes() != other.getSpecifiedTimes()) return false;
        if (this.getStart() != other.getStart()) return false;
        return true;
    }

    public boolean canEqual(Object other) {
        return other instanceof HeadTimesSpecial;
    }

    /**
     * For specifiedTimes 3 and start 1 this gives (1*59+3)*59+1 = 3659.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getSpecifiedTimes();
        result = result * PRIME + this.getStart();
        return result;
    }

    @Override
    public String toString() {
        return "HeadTimesSpecial(specifiedTimes=" + this.getSpecifiedTimes() + ", start=" + this.getStart() + ")";
    }

    public int getSpecifiedTimes() {
        return this.specifiedTimes;
    }

    public int getStart() {
        return this.start;
    }

    public void setSpecifiedTimes(int specifiedTimes) {
        this.specifiedTimes = specifiedTimes;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
