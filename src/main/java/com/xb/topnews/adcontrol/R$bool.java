/*
 * An empty final class; it declares no constants or methods at all.
 */
package com.xb.topnews.adcontrol;

public final class R$bool {
}
