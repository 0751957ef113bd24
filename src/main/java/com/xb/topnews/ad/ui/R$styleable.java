/*
 * Empty resource holder class for styleables, with no members.
 */
package com.xb.topnews.ad.ui;

public final class R$styleable {
}
