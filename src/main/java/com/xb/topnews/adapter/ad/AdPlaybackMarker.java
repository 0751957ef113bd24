/*
 * Declares no members, so implementing it adds a type but no behavior.
 */
package com.xb.topnews.adapter.ad;

public interface AdPlaybackMarker {
}
