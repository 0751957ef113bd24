/*
 * Empty interface that declares no methods.
 */
package com.xb.topnews.views.article;

public interface ListTouchTarget {
}
