/*
 * Empty final class; its only member is a public constructor.
 */
package com.xb.topnews.baselibrary;

public final class R$anim {
	public R$anim() {
		super();
	}
}
