/*
 * An empty final class with no members in the adcontrol package.
 */
package com.xb.topnews.adcontrol;

public final class R$drawable {
}
