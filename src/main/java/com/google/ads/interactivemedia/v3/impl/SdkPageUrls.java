/*
 * Fixed addresses, parsed once when the class loads; Uri.parse does not validate them, so they are
 * used as written.
 */
package com.google.ads.interactivemedia.v3.impl;

import android.net.Uri;

// The addresses of the ad SDK's page: Ϳ for release, Ԩ for debug mode.
public abstract class SdkPageUrls {
   public static final Uri Ϳ = Uri.parse("https://imasdk.googleapis.com/native/sdkloader/native_sdk_v3.html");

   public static final Uri Ԩ = Uri.parse("https://imasdk.googleapis.com/native/sdkloader/native_sdk_v3_debug.html");
}
