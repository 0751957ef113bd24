/*
 * Mutable report of one request: network, URL, time taken, status code, message, success flag and
 * resolved IP, all held in public fields.
 */
package com.xb.usermanager.bean.reportevent;

/**
 * 接口相关上报数据
 */
public class UserRequestReportBean {
    /**当前请求的网络*/
    public int network;
    /**请求的域名*/
    public String url;
    /**请求接口的耗时*/
    public long usedMs;
    /**请求的状态码*/
    public int statusCode;
    /**请求的错误信息*/
    public String msg;
    /**是否成功*/
    public boolean success;
    /**解析出来的ip地址*/
    public String hostAddress;

    /**
     * Leaves usedMs, statusCode, success, msg and hostAddress at Java defaults: 0, false or null.
     */
    public UserRequestReportBean(String url,int network){
        this.url = url;
        this.network = network;
    }

    /**
     * statusCode, msg and hostAddress still start at 0 or null.
     */
    public UserRequestReportBean(String url, int network, long usedMs, boolean success){
        this.url = url;
        this.network = network;
        this.usedMs = usedMs;
        this.success = success;
    }
}
