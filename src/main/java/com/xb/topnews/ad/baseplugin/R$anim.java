package com.xb.topnews.ad.baseplugin;

/**
 * Class containing supported anim resources.
 */
public final class R$anim {
}
