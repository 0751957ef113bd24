/*
 * One page of comments: hot comments, regular comments and the next page token.
 */
package com.xb.topnews.net.bean;

import lombok.Data;

@Data
public class CommentWrapper {
    private String pageToken;
    private Comment[] hotComments;
    private Comment[] comments;
}
