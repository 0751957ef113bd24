/*
 * Empty interface in the search package; it declares no methods.
 */
package com.xb.topnews.views.search;

public interface SearchCallback2 {
}
