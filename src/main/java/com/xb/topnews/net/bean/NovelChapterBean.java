/*
 * Holds a chapter's content text and title as a plain object, not Parcelable, with value-based
 * equals, hashCode and toString over both strings.
 */
package com.xb.topnews.net.bean;

public class NovelChapterBean {
    private String content;
    private String title;

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof NovelChapterBean))
            return false;
        NovelChapterBean other = (NovelChapterBean)o;
        if (!other.canEqual((Object)this))
            return false;
        // Two null contents count as equal, but null against a string does not.
        Object this$content = getContent(), other$content = other.getContent();
        if ((this$content == null) ? (other$content != null) : !this$content.equals(other$content))
            return false;
        Object this$title = getTitle(), other$title = other.getTitle();
        return !((this$title == null) ? (other$title != null) : !this$title.equals(other$title));
    }

    public boolean canEqual(Object other) { return other instanceof NovelChapterBean; }

    @Override
    public int hashCode() {
        // Example: with both fields null, the result is (1*59+43)*59+43 = 6061.
        int result = 1;
        Object $content = getContent();
        result = result * 59 + (($content == null) ? 43 : $content.hashCode());
        Object $title = getTitle();
        return result * 59 + (($title == null) ? 43 : $title.hashCode());
    }

    @Override
    public String toString() { return "NovelChapterBean(content=" + getContent() + ", title=" + getTitle() + ")"; }

    public String getContent() {
        return this.content;
    }

    public String getTitle() {
        return this.title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
