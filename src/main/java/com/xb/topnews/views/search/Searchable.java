/*
 * Result pages that can rerun a query and be told of tab selection.
 */
package com.xb.topnews.views.search;

public interface Searchable {

    void search(String keyword);

    void setSelected(boolean selected);

}
