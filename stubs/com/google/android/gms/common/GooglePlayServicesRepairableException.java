// Stand-in for Play services (common): GooglePlayServicesRepairableException.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    /**
     * The code is dropped here; Play services keeps it as getConnectionStatusCode().
     */
    public GooglePlayServicesRepairableException(int code, String message) { super(message); }
}
