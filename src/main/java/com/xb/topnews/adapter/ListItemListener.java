/*
 * An empty interface with no methods, so implementing it adds only a type.
 */
package com.xb.topnews.adapter;

public interface ListItemListener {
}
