/*
 * Holds one watched offer: offer id, package name, deep link and lifetime in seconds, plus the
 * creation time taken by the constructor, which AppInstalledChecker uses to expire the task and to
 * compute seconds used.
 */
package com.calvedor.app;

public final class CheckAppInstalledTask {
    public final int xbOfferId;
    public final String pkgName;
    public final String dplink;
    public final int maxAge;
    public final long beginTimestamp;

    public CheckAppInstalledTask(int xbOfferId, int maxAge, String pkgName, String dplink) {
        this.xbOfferId = xbOfferId;
        this.pkgName = pkgName;
        this.dplink = dplink;
        this.maxAge = maxAge;
        beginTimestamp = System.currentTimeMillis();
    }

    @Override
    public final String toString() {
        // The label text is fixed and does not follow the class name.
        return "OfferwallAppInstalledManager.CheckAppInstalledTask(xbOfferId=" + xbOfferId + ", pkgName=" + pkgName + ", dplink=" + dplink + ", maxAge=" + maxAge + ", beginTimestamp=" + beginTimestamp + ")";
    }
}
