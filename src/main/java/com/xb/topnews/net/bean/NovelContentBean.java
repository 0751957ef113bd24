/*
 * Holds a chapter's Content and Title strings with value-based equals, hashCode and toString.
 * @Keep keeps the class and its members through code shrinking, so the capitalized field names
 * stay as written.
 */
package com.xb.topnews.net.bean;

import androidx.annotation.Keep;

@Keep
public class NovelContentBean {
    /**
     * Renaming these fields changes the names that any name-based mapper sees.
     */
    private String Content;
    private String Title;

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof NovelContentBean))
            return false;
        NovelContentBean other = (NovelContentBean)o;
        if (!other.canEqual((Object)this))
            return false;
        Object this$Content = getContent(), other$Content = other.getContent();
        if ((this$Content == null) ? (other$Content != null) : !this$Content.equals(other$Content))
            return false;
        Object this$Title = getTitle(), other$Title = other.getTitle();
        return !((this$Title == null) ? (other$Title != null) : !this$Title.equals(other$Title));
    }

    public boolean canEqual(Object other) { return other instanceof NovelContentBean; }

    @Override
    public int hashCode() {
        int result = 1;
        Object $Content = getContent();
        // A null field adds 43. For example, when both fields are null the result is
        // (1*59+43)*59+43 = 6061.
        result = result * 59 + (($Content == null) ? 43 : $Content.hashCode());
        Object $Title = getTitle();
        return result * 59 + (($Title == null) ? 43 : $Title.hashCode());
    }

    @Override
    public String toString() { return "NovelContentBean(Content=" + getContent() + ", Title=" + getTitle() + ")"; }

    public String getContent() {
        return this.Content;
    }

    public String getTitle() {
        return this.Title;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
