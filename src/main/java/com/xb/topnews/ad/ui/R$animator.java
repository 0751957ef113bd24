/*
 * Empty resource holder class for animators, with no members at all.
 */
package com.xb.topnews.ad.ui;

public final class R$animator {
}
