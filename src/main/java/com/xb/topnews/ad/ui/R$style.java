/*
 * Empty resource holder class for styles, declaring no members.
 */
package com.xb.topnews.ad.ui;

public final class R$style {
}
