package com.xb.topnews.ad.baseplugin;

/**
 * Class containing supported color resources.
 */
public final class R$color {
}
