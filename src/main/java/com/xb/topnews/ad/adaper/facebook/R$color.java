/*
 * Empty final class with no declared fields, methods or constructors.
 */
package com.xb.topnews.ad.adaper.facebook;

public final class R$color {
}
