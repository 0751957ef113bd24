/*
 * Empty resource holder class for layouts, declaring no members.
 */
package com.xb.topnews.ad.ui;

public final class R$layout {
}
