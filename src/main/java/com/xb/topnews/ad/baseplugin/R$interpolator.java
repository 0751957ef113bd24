package com.xb.topnews.ad.baseplugin;

/**
 * Class containing supported interpolator resources.
 */
public final class R$interpolator {
}
