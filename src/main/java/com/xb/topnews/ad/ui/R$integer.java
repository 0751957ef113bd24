/*
 * Empty resource holder class for integers, declaring no members.
 */
package com.xb.topnews.ad.ui;

public final class R$integer {
}
