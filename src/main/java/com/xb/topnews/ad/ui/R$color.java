/*
 * Empty resource holder class for colors; it declares nothing.
 */
package com.xb.topnews.ad.ui;

public final class R$color {
}
