/*
 * Empty resource holder class for strings, with no members.
 */
package com.xb.topnews.ad.ui;

public final class R$string {
}
