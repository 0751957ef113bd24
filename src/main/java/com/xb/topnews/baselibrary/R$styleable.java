/*
 * Has no fields or methods apart from one public constructor.
 */
package com.xb.topnews.baselibrary;

public final class R$styleable {
	public R$styleable() {
		super();
	}
}
