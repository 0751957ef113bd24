/*
 * Serves CpiActiveManager as both a consumer and a transform. As a consumer it reports an
 * installed package name as an install from a broadcast. As a transform, mode 0 ignores its Long
 * input and loads the CPI list, while any other mode returns the first listed package already
 * installed on the device.
 */
package com.calvedor.views;

import com.calvedor.app.AdEventHelper;
import com.xb.topnews.ad.ssp.bean.CpiAdvertData;
import com.xb.topnews.statsevent.adevent.cpi.CpiActiveStat;

import functional.Transform;
import functional.ValueConsumer;

import java.util.List;

public final class CpiInstallHandler implements ValueConsumer, Transform {

    public final CpiActiveManager source;
    public final int mode;

    public CpiInstallHandler(final CpiActiveManager source, final int mode) {
        this.mode = mode;
        this.source = source;
    }

    /**
     * Behaves the same whatever the mode; the argument must be a package name String.
     */
    @Override
    public void accept(final Object o) {
        final String s = (String) o;
        final CpiActiveManager cpiActiveManager = source;
        cpiActiveManager.getClass();
        cpiActiveManager.onPackageInstalled(s, CpiActiveStat.CpiInstallSource.BROADCAST);
    }

    /**
     * In the default mode the result is an empty string rather than null when the list is empty or
     * none of its packages is installed.
     */
    @Override
    public Object apply(final Object o) {
        Object value = null;
        switch (this.mode) {
            case 0: {
                final Long n = (Long)o;
                return this.source.loadCpiList();
            }
            default: {
                final List<CpiAdvertData> list = (List<CpiAdvertData>) o;
                final CpiActiveManager cpiActiveManager = source;
                cpiActiveManager.getClass();
                // First advertised package that is already installed, or an empty string
                for (final CpiAdvertData cpiAdvertData : list) {
                    if (AdEventHelper.isAppInstalled(cpiActiveManager.app, cpiAdvertData.getPkgName())) {
                        value = cpiAdvertData.getPkgName();
                        return value;
                    }
                }
                return "";
            }
        }
    }
}
