package com.xb.topnews.ad.baseplugin;

/**
 * Class containing supported drawable resources.
 */
public final class R$drawable {
}
