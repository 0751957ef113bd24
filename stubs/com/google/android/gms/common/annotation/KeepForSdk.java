// Stand-in for Play services (common): the KeepForSdk annotation.
package com.google.android.gms.common.annotation;

import java.lang.annotation.Documented;

@Documented
public @interface KeepForSdk {}
