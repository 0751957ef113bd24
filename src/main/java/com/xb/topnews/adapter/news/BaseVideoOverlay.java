/*
 * Empty abstract base type with no members or behavior.
 */
package com.xb.topnews.adapter.news;

public abstract class BaseVideoOverlay {
}
