package com.xb.topnews.ad.baseplugin;

/**
 * Class containing supported dimen resources.
 */
public final class R$dimen {
}
