/*
 * Chooses the comment list's look; SHORVIDEO selects the short-video layout and colours.
 */
package com.xb.topnews.adapter;

public enum CommentStyle {
    SHORVIDEO,
    OTHER
}
