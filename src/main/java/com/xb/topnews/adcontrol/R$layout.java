/*
 * An empty final class in adcontrol with nothing declared inside it.
 */
package com.xb.topnews.adcontrol;

public final class R$layout {
}
