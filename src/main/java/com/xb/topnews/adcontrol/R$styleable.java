/*
 * An empty final class; it declares nothing, so there is nothing to reference.
 */
package com.xb.topnews.adcontrol;

public final class R$styleable {
}
