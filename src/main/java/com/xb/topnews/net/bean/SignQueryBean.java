/*
 * Check-in query state: whether today is done, day counters, and a task list of coin and status
 * pairs.
 */
package com.xb.topnews.net.bean;

import lombok.Data;

@Data
public class SignQueryBean {

    private boolean todayCheckined;

    private int todayCheckinDay;

    private int continueCheckinDay;

    private SignTaskItem[] taskList;

    @Data
    public class SignTaskItem {

        private int coin;

        private int status;
    }
}
