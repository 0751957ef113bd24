/*
 * Empty resource holder class for interpolators, with no members.
 */
package com.xb.topnews.ad.ui;

public final class R$interpolator {
}
