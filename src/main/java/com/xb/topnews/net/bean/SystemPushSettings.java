/*
 * Single system push switch, readable and writable through Lombok accessors.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class SystemPushSettings {

    @Getter
    @Setter
    private boolean system_switch;
}
