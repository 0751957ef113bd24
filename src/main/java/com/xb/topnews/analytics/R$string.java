/*
 * An empty final class in the analytics package, with no members declared.
 */
package com.xb.topnews.analytics;

public final class R$string {
}
