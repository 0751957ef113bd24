package com.xb.topnews.ad.baseplugin;

/**
 * Class containing supported integer resources.
 */
public final class R$integer {
}
