/*
 * Handles the Wi-Fi scan-results broadcast once: it unregisters itself, then builds a DeviceInfo.
 * That DeviceInfo's LBS location holds the cell towers from CellInfoCollector and one WifiPoint
 * for each scan result.
 */
package app.common;

import utils.PermissionUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.xb.topnews.net.bean.DeviceInfo;

import java.util.ArrayList;

public final class WifiScanReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and the receiver stays registered for them.
        if (TextUtils.equals(intent.getAction(), "android.net.wifi.SCAN_RESULTS")) {
            // Unregistering through the application context needs the receiver to have been
            // registered through it; otherwise Android throws IllegalArgumentException.
            context.getApplicationContext().unregisterReceiver(this);
            DeviceInfo deviceInfo = new DeviceInfo();
            DeviceInfo.LBSLocation lBSLocation = new DeviceInfo.LBSLocation();
            ArrayList arrayListCollectCellStations = CellInfoCollector.collectCellStations(context);
            lBSLocation.setBaseStation((DeviceInfo.BaseStation[]) arrayListCollectCellStations.toArray(new DeviceInfo.BaseStation[0]));
            ArrayList arrayList = new ArrayList();
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            // Scan results are read only with a location permission and ACCESS_WIFI_STATE; without
            // them the Wi-Fi list stays empty, but the cell data is still set.
            if (wifiManager != null && (PermissionUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION") || PermissionUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION"))
                    && PermissionUtils.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                for (ScanResult scanResult : wifiManager.getScanResults()) {
                    DeviceInfo.WifiPoint wifiPoint = new DeviceInfo.WifiPoint();
                    // Each point keeps only the signal level in dBm and the access point's BSSID.
                    wifiPoint.setRssi(scanResult.level);
                    wifiPoint.setBssid(scanResult.BSSID);
                    arrayList.add(wifiPoint);
                }
            }
            lBSLocation.setWifiPoint((DeviceInfo.WifiPoint[]) arrayList.toArray(new DeviceInfo.WifiPoint[0]));
            deviceInfo.setLbsLocation(lBSLocation);
        }
    }
}
