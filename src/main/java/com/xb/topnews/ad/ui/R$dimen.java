/*
 * Empty resource holder class for dimensions, with no members.
 */
package com.xb.topnews.ad.ui;

public final class R$dimen {
}
