/*
 * Has no fields or methods apart from one public constructor.
 */
package com.xb.topnews.baselibrary;

public final class R$drawable {
	public R$drawable() {
		super();
	}
}
