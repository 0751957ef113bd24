/*
 * Value holder for an item's height and top offset, with equality, hashing and a string form over
 * both fields.
 */
package com.xb.topnews.views.article;

public final class ItemRecord {
    public int height;
    public int top;

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ItemRecord)) return false;
        final ItemRecord other = (ItemRecord)o;
        if (this.height != other.height) return false;
        if (this.top != other.top) return false;
        return true;
    }

    public int hashCode() {
        // Fields are mixed with the prime 59; for example height 10 and top 20 give (1 * 59 + 10)
        // * 59 + 20 = 4091.
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.height;
        result = result * PRIME + this.top;
        return result;
    }

    public String toString() {
        return "NewsDetailListView.ItemRecord(height=" + this.height + ", top=" + this.top + ")";
    }

    public ItemRecord() {
    }
}
