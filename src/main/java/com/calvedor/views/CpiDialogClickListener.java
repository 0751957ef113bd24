/*
 * Handles the two buttons of the install dialog built by CpiActiveManager.showActiveDialog. Action
 * 0 reports CPI_OPEN, launches the installed package through its launcher intent and dismisses the
 * manager's dialog; any other action reports CPI_CLOSE and dismisses. Both paths read the ad data
 * stored with the pending entry, plus the manager's shared cpiExt and dialog fields.
 */
package com.calvedor.views;

import android.content.Intent;
import android.view.View;

import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.CpiAdvertData;
import com.xb.topnews.statsevent.adevent.cpi.CpiActiveStat;

import analytics.events.StatEvent;
import stats.StatsDispatcher;

public final class CpiDialogClickListener implements View.OnClickListener {
    /**
     * 0 selects the open path; every other value falls to the close path through default.
     */
    public final int action;
    /**
     * Source of the application context, cpiExt and the dialog to dismiss; the listener dismisses
     * whatever manager.dialog currently holds.
     */
    public final CpiActiveManager manager;
    /**
     * The pending entry that was removed on install; its package name is launched and its ad data
     * fills the stat.
     */
    public final CpiAdvertData data;

    public CpiDialogClickListener(CpiActiveManager manager, CpiAdvertData data, int action) {
        this.action = action;
        this.manager = manager;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        CpiActiveManager manager = this.manager;
        CpiAdvertData data = this.data;
        switch (action) {
            case 0:
                // "Open" button: report and launch the installed app
                AdvertData advertData = data.getAdvertData();
                // info stays null when the ad data is missing; setCpiExt is then skipped and the
                // launch and dismiss still run.
                CpiActiveStat.CpiActiveInfo info = null;
                if (advertData != null) {
                    info = new CpiActiveStat.CpiActiveInfo();
                    info.setClickId(advertData.getClickId());
                    info.setSid(advertData.getSid());
                    info.setCrid(advertData.getCrid());
                    info.setOrderId(advertData.getOrderId());
                    info.setBillType(advertData.getBillType());
                    if (advertData.getAppExt() != null) {
                        info.setBundle(advertData.getAppExt().getBundle());
                    }
                }
                CpiActiveStat.CpiEventName event = CpiActiveStat.CpiEventName.CPI_OPEN;
                if (info != null) {
                    info.setCpiExt(manager.cpiExt);
                }
                try {
                    // Built and sent inside try, so a failure here is only logged and the launch
                    // and dismiss below still run.
                    CpiActiveStat stat = new CpiActiveStat(info, event);
                    StatsDispatcher.report(new StatEvent[]{stat});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String pkgName = data.getPkgName();
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity; startActivity is then skipped.
                Intent intent = manager.app.getPackageManager().getLaunchIntentForPackage(pkgName);
                if (intent != null) {
                    // Started from the application context; the intent from
                    // getLaunchIntentForPackage already carries FLAG_ACTIVITY_NEW_TASK, which that
                    // requires.
                    manager.app.startActivity(intent);
                }
                // Dismissed after the launch attempt, whether or not an intent was found.
                manager.dialog.dismiss();
                break;
            default:
                // Close button: report and dismiss
                AdvertData advertData2 = data.getAdvertData();
                // Same null rule as the open branch: without ad data, setCpiExt is skipped and the
                // dismiss still runs.
                CpiActiveStat.CpiActiveInfo info2 = null;
                if (advertData2 != null) {
                    info2 = new CpiActiveStat.CpiActiveInfo();
                    info2.setClickId(advertData2.getClickId());
                    info2.setSid(advertData2.getSid());
                    info2.setCrid(advertData2.getCrid());
                    info2.setOrderId(advertData2.getOrderId());
                    info2.setBillType(advertData2.getBillType());
                    if (advertData2.getAppExt() != null) {
                        info2.setBundle(advertData2.getAppExt().getBundle());
                    }
                }
                CpiActiveStat.CpiEventName event2 = CpiActiveStat.CpiEventName.CPI_CLOSE;
                if (info2 != null) {
                    info2.setCpiExt(manager.cpiExt);
                }
                try {
                    // As in the open branch, a stat failure is only logged, and the dismiss still
                    // runs.
                    CpiActiveStat stat2 = new CpiActiveStat(info2, event2);
                    StatsDispatcher.report(new StatEvent[]{stat2});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                manager.dialog.dismiss();
                break;
        }
    }
}
