/*
 * Wraps any object as the payload of an api event in the client_perf module.
 */
package com.xb.topnews.statsevent;

public class RequestStat extends BaseStat {
    public RequestStat(Object log) {
        this.log = log;
    }

    @Override
    public String getEventName() {
        return "api";
    }

    @Override
    public String getModule() {
        return "client_perf";
    }

    private Object log;
}
