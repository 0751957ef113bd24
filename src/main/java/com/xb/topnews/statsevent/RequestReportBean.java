/*
 * Mutable record of one network request's outcome: URL, network, status, timing, host address and
 * message.
 */
package com.xb.topnews.statsevent;

public class RequestReportBean {

    public String url;
    public int statusCode;
    public int network;
    public boolean success;
    public long usedMs;
    public String hostAddress;
    public String msg;

    /**
     * Leaves usedMs at 0, success false, statusCode 0, and hostAddress and msg null until the
     * caller assigns them.
     */
    public RequestReportBean(String url, int network) {
        this.url = url;
        this.network = network;
    }

    public RequestReportBean(String url, int network, long usedMs, boolean success) {
        this.url = url;
        this.network = network;
        this.usedMs = usedMs;
        this.success = success;
    }
}
