/*
 * Plain mutable record of one video's length, size, width, cover, title and author.
 */
package app.ads;

public final class VideoMeta {

    public long duration;

    public long size;

    public int width;

    public String coverUrl;

    public String title;

    public String author;
}
