package com.xb.topnews.ad.baseplugin;

/**
 * Class containing supported id resources.
 */
public final class R$id {
}
