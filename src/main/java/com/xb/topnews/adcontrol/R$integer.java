/*
 * An empty final class in adcontrol that holds no fields or methods.
 */
package com.xb.topnews.adcontrol;

public final class R$integer {
}
