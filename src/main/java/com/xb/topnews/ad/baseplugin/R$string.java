package com.xb.topnews.ad.baseplugin;

/**
 * Class containing supported string resources.
 */
public final class R$string {
}
