/*
 * Wraps one page of NovelBean results together with a page token. It exposes them both through
 * IListWrapper's getList and setList and through getData and setData, and both pairs read and
 * write the same data field.
 */
package com.xb.topnews.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

@Keep
public class NovelListWrapper implements IListWrapper<NovelBean>{
    private String pageToken;
    /**
     * Gson fills this field from the JSON key "data", and the annotation fixes that key even if
     * the field is renamed.
     */
    @SerializedName("data")
    private NovelBean[] data;

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof NovelListWrapper))
            return false;
        NovelListWrapper other = (NovelListWrapper)o;
        if (!other.canEqual((Object)this))
            return false;
        Object this$pageToken = getPageToken(), other$pageToken = other.getPageToken();
        // Returns true only when the page tokens match null-safely and the arrays are equal
        // element by element.
        return !((this$pageToken == null) ? (other$pageToken != null) : !this$pageToken.equals(other$pageToken)) && Arrays.deepEquals(getData(), other.getData());
    }

    public boolean canEqual(Object other) { return other instanceof NovelListWrapper; }

    @Override
    public int hashCode() {
        int result = 1;
        Object $pageToken = getPageToken();
        result = result * 59 + (($pageToken == null) ? 43 : $pageToken.hashCode());
        return result * 59 + Arrays.deepHashCode(getData());
    }

    @Override
    public String toString() { return "NovelListWrapper(pageToken=" + getPageToken() + ", data=" + Arrays.deepToString(getData()) + ")"; }

    @Override
    public String getPageToken() {
        return this.pageToken;
    }

    public NovelBean[] getData() {
        return this.data;
    }

    /**
     * Returns the same array as getData.
     */
    @Override
    public NovelBean[] getList() {
        return this.data;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setData(NovelBean[] data) {
        this.data = data;
    }

    /**
     * Replaces the data array, so getData sees the new list too.
     */
    @Override
    public void setList(NovelBean[] list) {
        this.data = list;
    }
}
