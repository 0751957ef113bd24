/*
 * Mutable holder of an int code, a link and a message, each with a plain getter and setter and no
 * checks; unset values read as 0 or null.
 */
package com.xb.xb_offerwall.bean;

public class ResultBean {
    private int code;
    private String link;
    private String msg;

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
