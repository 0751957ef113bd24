/*
 * Declares no fields; only a public no-arg constructor is defined.
 */
package com.xb.topnews.baselibrary;

public final class R$color {
	public R$color() {
		super();
	}
}
