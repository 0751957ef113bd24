/*
 * Declares an empty public interface with no methods or constants.
 */
package com.xb.topnews.adapter.news;

public interface VideoPlayListener {
}
