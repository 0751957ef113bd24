/*
 * Empty resource holder class for drawables, declaring no members.
 */
package com.xb.topnews.ad.ui;

public final class R$drawable {
}
