/*
 * An empty final class; nothing is declared inside it to reference.
 */
package com.xb.topnews.adcontrol;

public final class R$dimen {
}
