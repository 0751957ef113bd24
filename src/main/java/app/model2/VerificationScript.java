/*
 * Record of a verification script: the vendor key, the script URL and its parameter string, all
 * fixed at construction.
 */
package app.model2;

import java.net.URL;

/**
 *  Model of a verification script resource.
 */
public final class VerificationScript {

    public final String vendorKey;
    public final URL url;
    public final String params;

    public VerificationScript(String vendorKey, URL url, String params) {
        this.vendorKey = vendorKey;
        this.url = url;
        this.params = params;
    }
}
