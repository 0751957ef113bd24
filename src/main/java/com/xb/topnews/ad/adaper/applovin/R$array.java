/*
 * Empty final class with no declared fields, methods or constructors.
 */
package com.xb.topnews.ad.adaper.applovin;

public final class R$array {
}
