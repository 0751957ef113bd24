/*
 * An empty final class holding no fields or methods in adcontrol.
 */
package com.xb.topnews.adcontrol;

public final class R$mipmap {
}
