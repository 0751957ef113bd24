/*
 * Declares a final class with no fields or methods of its own.
 */
package com.xb.topnews.adapter.news;

public final class VideoViewManager {
}
