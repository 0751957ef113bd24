// Stand-in for the Google IMA SDK internals: zzbq, the HTTP method of a native request.
package com.google.ads.interactivemedia.v3.impl.data;

public enum zzbq { GET, POST }
