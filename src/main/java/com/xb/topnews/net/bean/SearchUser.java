/*
 * User with search keywords; Lombok equality looks only at keywords.
 */
package com.xb.topnews.net.bean;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class SearchUser extends User {

    private String[] keywords;
}
