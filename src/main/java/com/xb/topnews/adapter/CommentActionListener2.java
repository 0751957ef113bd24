package com.xb.topnews.adapter;

import android.view.View;

/**
 * Callback for taps on comment rows, addressed by group and child position.
 */
public interface CommentActionListener2 {

    void onGroupClick(int groupPosition, int childPosition);

    void onChildClick(int groupPosition, View view, int childPosition);

    void onChildLongClick(int groupPosition, int childPosition);

}
