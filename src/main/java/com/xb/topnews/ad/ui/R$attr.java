/*
 * Empty resource holder class for attributes, declaring no members.
 */
package com.xb.topnews.ad.ui;

public final class R$attr {
}
