/*
 * Empty resource holder class for booleans, with no members.
 */
package com.xb.topnews.ad.ui;

public final class R$bool {
}
