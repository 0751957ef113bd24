package com.xb.topnews.ad.baseplugin;

/**
 * Class containing supported layout resources.
 */
public final class R$layout {
}
