/*
 * Interface supplying the current time in milliseconds to its callers.
 */
package app.offerwall.api;

public interface Clock {
    long getTimeMillis();
}
