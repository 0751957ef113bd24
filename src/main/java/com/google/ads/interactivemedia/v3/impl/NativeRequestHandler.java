/*
 * A single-method interface: the handler takes the page's request and returns the response object
 * the page receives.
 */
package com.google.ads.interactivemedia.v3.impl;

import com.google.ads.interactivemedia.v3.impl.data.zzbr;
import com.google.ads.interactivemedia.v3.impl.data.zzbs;

// Handles a network request the ad SDK's page asks the app to make, and gives its response.
public interface NativeRequestHandler {
   zzbs ֈ(zzbr request);
}
