/*
 * Empty resource holder class for ids, with no members.
 */
package com.xb.topnews.ad.ui;

public final class R$id {
}
