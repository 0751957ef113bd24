package com.xb.topnews.ad.baseplugin;

/**
 * Class containing supported styleable resources.
 */
public final class R$styleable {
}
