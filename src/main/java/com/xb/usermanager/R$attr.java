/*
 * Empty final class in this package, holding no fields or methods.
 */
package com.xb.usermanager;

public final class R$attr {
}
