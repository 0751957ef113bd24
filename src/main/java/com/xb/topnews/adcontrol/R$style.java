/*
 * An empty final class in adcontrol, with no members declared inside.
 */
package com.xb.topnews.adcontrol;

public final class R$style {
}
