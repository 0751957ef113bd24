package com.xb.topnews.offerwall;

/**
 * Generated resource class with no entries for this package.
 */
public final class R$font {
}
