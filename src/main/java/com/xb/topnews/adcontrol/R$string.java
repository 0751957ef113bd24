/*
 * An empty final class; it declares no string fields or methods.
 */
package com.xb.topnews.adcontrol;

public final class R$string {
}
