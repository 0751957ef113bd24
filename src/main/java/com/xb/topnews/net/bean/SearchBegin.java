/*
 * Holder for the hot topic array, with Lombok-generated accessors and equals.
 */
package com.xb.topnews.net.bean;

import lombok.Data;

@Data
public class SearchBegin {

    private Topic[] hotTopics;
}
