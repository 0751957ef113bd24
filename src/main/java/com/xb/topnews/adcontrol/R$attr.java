/*
 * An empty final class with no fields or methods to look up.
 */
package com.xb.topnews.adcontrol;

public final class R$attr {
}
