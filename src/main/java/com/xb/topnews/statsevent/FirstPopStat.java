/*
 * Base of the popup show, click and close events. It holds the task name and location, fixes the
 * module to popup, and leaves the event name to subclasses.
 */
package com.xb.topnews.statsevent;

public abstract class FirstPopStat extends BaseStat {

    private String taskName;
    private String location;

    public FirstPopStat(String taskName, String location) {
        this.taskName = taskName;
        this.location = location;
    }

    @Override
    public abstract String getEventName();

    @Override
    public String getModule() {
        return "popup";
    }

}
