/*
 * Pairs a comment with the users who liked it, with read-only getters.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;
import lombok.ToString;

/**
 * 评论详情及点赞用户列表
 */
@ToString
public class CommentDetail {
    @Getter
    private Comment comment;
    @Getter
    private User[] likeUsers;
}
