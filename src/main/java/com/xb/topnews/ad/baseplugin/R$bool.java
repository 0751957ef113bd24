package com.xb.topnews.ad.baseplugin;

/**
 * Class containing supported bool resources.
 */
public final class R$bool {
}
