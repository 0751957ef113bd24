/*
 * One callback that, given a native load error and the unpackers, decides whether another load
 * attempt is worthwhile.
 */
package action;

import com.facebook.soloader.NativeLibSource;

/**
 * Recovers from a native library that failed to load, using the library unpackers; true when a
 * retry may succeed.
 */
public interface ResultAction {
    boolean handleNoBaseApk(UnsatisfiedLinkError error, NativeLibSource[] unpackers);
}
