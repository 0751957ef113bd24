/*
 * Empty resource holder class; it declares no fields or methods.
 */
package com.xb.topnews.ad.ui;

public final class R$anim {
}
