/*
 * Popup close event; the task name, location and module come from FirstPopStat.
 */
package com.xb.topnews.statsevent;

public class FirstPopCloseStat extends FirstPopStat {

    public FirstPopCloseStat(String taskName,String location){
        super(taskName,location);
    }

    @Override
    public String getEventName() {
        return "close";
    }
}
