/*
 * A titled link for comment rules, with generated accessors.
 */
package com.xb.topnews.net.bean;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class CommentRuleLink {
    private String title;
    private String url;
}
