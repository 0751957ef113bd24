/*
 * An empty final class; it declares no identifiers, fields or methods.
 */
package com.xb.topnews.adcontrol;

public final class R$id {
}
