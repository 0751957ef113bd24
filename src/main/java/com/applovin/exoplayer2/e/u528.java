package com.applovin.exoplayer2.e;

import android.net.Uri;

import com.applovin.exoplayer2.m.ValueHandler;

import java.util.Map;

// Default of an extractors factory's per-uri lookup.
public abstract class u528 {
   /**
    * The factory's extractors for any uri and response headers: the same as for no uri.
    */
   public static h_2[] Ϳ(ValueHandler factory, Uri uri, Map<?, ?> responseHeaders) {
      // uri and responseHeaders are ignored, so every uri gets the factory's plain extractor list.
      return factory.createExtractors();
   }
}
