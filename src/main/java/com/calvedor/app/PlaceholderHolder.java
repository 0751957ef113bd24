/*
 * Declares an empty final class with no members or behaviour.
 */
package com.calvedor.app;

public final class PlaceholderHolder {
	}
