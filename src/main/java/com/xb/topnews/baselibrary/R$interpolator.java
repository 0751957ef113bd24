/*
 * Holds no fields; the class has just a public constructor.
 */
package com.xb.topnews.baselibrary;

public final class R$interpolator {
	public R$interpolator() {
		super();
	}
}
