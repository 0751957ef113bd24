package com.xb.topnews.ad.baseplugin;

/**
 * Class containing supported style resources.
 */
public final class R$style {
}
