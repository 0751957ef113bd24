/*
 * Empty final class R$id; it declares no constants or methods.
 */
package com.xb.xb_offerwall;

public final class R$id {}
