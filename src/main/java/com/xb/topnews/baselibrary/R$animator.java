/*
 * Declares an empty final class with only a no-arg constructor.
 */
package com.xb.topnews.baselibrary;

public final class R$animator {
	public R$animator() {
		super();
	}
}
