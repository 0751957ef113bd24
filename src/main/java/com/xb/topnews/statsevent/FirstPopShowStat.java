/*
 * Popup show event; FirstPopStat supplies the task name, location and popup module.
 */
package com.xb.topnews.statsevent;

public class FirstPopShowStat extends FirstPopStat {

    public FirstPopShowStat(String taskName,String location){
        super(taskName,location);
    }

    @Override
    public String getEventName() {
        return "show";
    }
}
