/*
 * Popup click event; only the event name differs from the other FirstPopStat subclasses.
 */
package com.xb.topnews.statsevent;

public class FirstPopClickStat extends FirstPopStat {

    public FirstPopClickStat(String taskName,String location){
        super(taskName,location);
    }

    @Override
    public String getEventName() {
        return "click";
    }
}
