/*
 * Empty final class whose sole member is a public constructor.
 */
package com.xb.topnews.baselibrary;

public final class R$layout {
	public R$layout() {
		super();
	}
}
