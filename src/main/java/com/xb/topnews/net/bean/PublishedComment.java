/*
 * A Comment plus a share URL, an original Comment and a News article; equals and hashCode ignore
 * superclass fields.
 */
package com.xb.topnews.net.bean;

import android.os.Parcel;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode(callSuper = false)
public class PublishedComment extends Comment {
    private String shareUrl;
    private Comment originalComment;
    private News article;

    public PublishedComment(Parcel in) {
        super(in);
    }
}
