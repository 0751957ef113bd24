/*
 * Empty final class whose sole member is a public constructor.
 */
package com.xb.topnews.baselibrary;

public final class R$bool {
	public R$bool() {
		super();
	}
}
