/*
 * An empty final class; no members are declared in it at all.
 */
package com.xb.topnews.adcontrol;

public final class R$interpolator {
}
