/*
 * Empty final class; nothing besides its public constructor is declared.
 */
package com.xb.topnews.baselibrary;

public final class R$style {
	public R$style() {
		super();
	}
}
