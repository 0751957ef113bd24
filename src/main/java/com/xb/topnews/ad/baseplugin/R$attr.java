package com.xb.topnews.ad.baseplugin;

/**
 * Class containing supported attr resources.
 */
public final class R$attr {
}
