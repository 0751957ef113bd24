/*
 * Empty final class; its only member is a public constructor.
 */
package com.xb.topnews.component;

public final class R$string {
	public R$string() {
		super();
	}
}
