/*
 * An empty final class in adcontrol, holding no fields or methods.
 */
package com.xb.topnews.adcontrol;

public final class R$color {
}
