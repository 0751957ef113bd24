/*
 * Push options; messageCenter starts true unless set otherwise.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PushSettings {
    private boolean messageCenter = true;
}
