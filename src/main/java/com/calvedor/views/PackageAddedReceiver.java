package com.calvedor.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xb.topnews.statsevent.adevent.cpi.CpiActiveStat;

/**
 * Registered by CpiActiveManager while installs of advertised apps are pending: a newly added
 * package is reported to it as an install seen by broadcast.
 */
public final class PackageAddedReceiver extends BroadcastReceiver {
    public final CpiActiveManager manager;

    public PackageAddedReceiver(CpiActiveManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        Uri data = intent.getData();
        // The data URI has the form "package:<name>", and its scheme-specific part is the package
        // name. A missing URI means no report.
        String pkgName = data != null ? data.getSchemeSpecificPart() : null;
        if (pkgName != null) {
            manager.onPackageInstalled(pkgName, CpiActiveStat.CpiInstallSource.BROADCAST);
        }
    }
}
