/*
 * Plain holder pairing an advert with a package name and a long time value, exposing only getters
 * and setters with no validation, so fields may stay null or zero.
 */
package com.xb.topnews.ad.ssp.bean;

public class CpiAdvertData {

    private AdvertData advertData;
    private String pkgName;
    private long time;

    public AdvertData getAdvertData() {
        return advertData;
    }

    public String getPkgName() {
        return pkgName;
    }

    public long getTime() {
        return time;
    }

    public void setAdvertData(AdvertData advertData) {
        this.advertData = advertData;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
