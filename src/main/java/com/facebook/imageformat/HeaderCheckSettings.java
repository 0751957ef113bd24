package com.facebook.imageformat;

import kotlin.Lazy;
import kotlin.LazyKt;

// The header check's settings: Ϳ is how many leading bytes a format check reads.
public final class HeaderCheckSettings {
   /**
    * The shared instance, made on first use.
    */
   public static final Lazy<HeaderCheckSettings> ԩ = LazyKt.lazy(HeaderCheckSettings::new);

   /**
    * The longest header any check needs (an extended WebP header, 21 bytes).
    */
   public final int Ϳ = 21;
}
