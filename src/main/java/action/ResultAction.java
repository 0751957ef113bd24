package action;

import com.facebook.soloader.u788_2;

/**
 * Recovers from a native library that failed to load, using the library unpackers; true when a
 * retry may succeed.
 */
public interface ResultAction {
    /**
     * False means the load error stands and a retry will not help.
     */
    boolean handleNoBaseApk(UnsatisfiedLinkError error, u788_2[] unpackers);
}
