package com.xb.topnews.net.bean;

import lombok.Data;
import lombok.ToString;

/**
 * Unread news of the follow feed: how many there are and the followed users who posted them.
 */
@Data
@ToString
public class UnreadInfo {
    private int count;
    /**
     * The followed users who posted; count is the number of news, which can differ from the number
     * of users.
     */
    private User[] users;
}
