/*
 * Empty final class with no declared fields, methods or constructors.
 */
package com.xb.topnews.ad;

public final class R$style {
}
