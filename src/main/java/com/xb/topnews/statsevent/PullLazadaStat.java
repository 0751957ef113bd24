/*
 * Reports, for module advert, whether the app is installed and whether the pull succeeded. The
 * constructor takes isInstall before isPullSuccess.
 */
package com.xb.topnews.statsevent;

public class PullLazadaStat extends BaseStat {

    private boolean isPullSuccess;
    private boolean isInstall;

    public PullLazadaStat(boolean isInstall,boolean isPullSuccess){
        this.isPullSuccess = isPullSuccess;
        this.isInstall = isInstall;
    }

    @Override
    public String getEventName() {
        return "pull_lazada";
    }

    @Override
    public String getModule() {
        return "advert";
    }

}
