/*
 * Builds a snapshot of device, network, location, display, battery, memory and storage data when a
 * DeviceInfo is constructed, because the field initializers call the collector methods in
 * declaration order. Each collector returns one nested Lombok @Data bean. Every collector except
 * getDeviceInfo and getNetworkInfo first asks NewsApplication for the resumed Activity, and
 * returns an empty bean with zero or null fields when there is none. locationEnabled and
 * lbsLocation have no initializer, so they stay false and null until their setters are called.
 */
package com.xb.topnews.net.bean;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.gms.internal.ads.ReceiverRegistrar;
import com.google.gson.annotations.SerializedName;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.ArticleCacheUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import lombok.Data;

import app.image.CommonUtils;

import app.media.Dispatcher;

@Data
public class DeviceInfo {
    private static final String TAG = "DeviceInfo";

    /**
     * These initializers run on each construction, so the snapshot reflects the moment the object
     * is created, not the moment it is read.
     */
    private Device deviceInfo = getDeviceInfo();
    private NetworkInfo networkInfo = getNetworkInfo();
    private DeviceLocation location = getLocationInfo();
    private boolean locationEnabled;
    private DisplayInfo displayInfo = getDisplayInfo();
    private BatteryInfo batteryInfo = getBatteryInfo();
    private MemoryInfo memoryInfo = getMemoryInfo();
    private StorageInfo storageInfo = getStorageInfo();
    /**
     * Nothing in this class fills lbsLocation, so it is null unless set from outside.
     */
    private LBSLocation lbsLocation;

    /**
     * Returns the charge as a percentage, for example level 45 with scale 50 gives 45 * 100 / 50 =
     * 90. Integer division truncates first, so level 1 of 3 becomes 33, then widens to 33.0. With
     * no resumed activity or no battery intent, the level stays 0.
     */
    private BatteryInfo getBatteryInfo() {
        BatteryInfo batteryInfo = new BatteryInfo();
        Activity activity = NewsApplication.getInstance().getResumeActivity();
        if (activity != null) {
            Intent batteryStatus = null;
            if (Build.VERSION.SDK_INT >= 33) {
                // From SDK 33 on, the battery intent is obtained through ReceiverRegistrar.ԯ
                // instead of calling registerReceiver directly.
                batteryStatus = ReceiverRegistrar.ԯ(
                        activity, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            } else {
                // Sticky broadcast: a null receiver just returns the last battery intent
                batteryStatus = activity.registerReceiver(
                        null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
            if (batteryStatus == null) {
                return batteryInfo;
            }
            // A missing level extra reads as 0, and a missing scale reads as 100.
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // This guard prevents division by zero when the intent reports scale 0, and leaves the
            // level at 0.
            if (scale > 0) {
                batteryInfo.setLevel(level * 100 / scale);
            }
        }
        return batteryInfo;
    }

    @Data
    public static class Device {
        private String manufacturer;
        private String deviceModel;
        private String androidId;
        private String macAddr;
        private String installer;
        private boolean isRooted;
        private boolean isEmulator;
        private String fcmToken;
    }

    /**
     * Static and independent of any activity. The Android id and MAC fields are always empty
     * strings, the emulator flag is always false, and isRooted copies ArticleCacheUtil.debugMode.
     */
    public static Device getDeviceInfo() {
        Device deviceInfo = new Device();
        deviceInfo.setManufacturer(Build.MANUFACTURER);
        deviceInfo.setDeviceModel(Build.MODEL);
        deviceInfo.setAndroidId("");
        deviceInfo.setMacAddr("");
        deviceInfo.setInstaller(ArticleCacheUtil.referrer);
        deviceInfo.setRooted(ArticleCacheUtil.debugMode);
        deviceInfo.setEmulator(false);
        // Falls back to an empty string when no token has been stored under this key.
        deviceInfo.setFcmToken(Dispatcher.getStringPreference("key.fcm.token",""));
        return deviceInfo;
    }

    @Data
    public static class DisplayInfo {
        private int width;
        private int height;
    }

    private DisplayInfo getDisplayInfo() {
        DisplayInfo displayInfo = new DisplayInfo();
        Activity activity = NewsApplication.getInstance().getResumeActivity();
        if (activity == null) {
            return displayInfo;
        }
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // getRealMetrics overwrites the metrics with the display's full real size, so width and
        // height are in physical pixels rather than the app window's area.
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        displayInfo.setWidth(displayMetrics.widthPixels);
        displayInfo.setHeight(displayMetrics.heightPixels);
        return displayInfo;
    }

    /**
     * x holds longitude and y holds latitude, as getLocationInfo assigns them.
     */
    @Data
    public static class DeviceLocation {
        private double x;
        private double y;
    }

    private DeviceLocation getLocationInfo() {
        DeviceLocation deviceLocationInfo = new DeviceLocation();
        Activity activity = NewsApplication.getInstance().getResumeActivity();
        if (activity == null) {
            return deviceLocationInfo;
        }

        // The activity is only checked for null here, and its value is not otherwise used. Without
        // a last known location both coordinates stay 0.0.
        Location lastLocation = AdEventHelper.getLastLocation();
        if (lastLocation != null) {
            deviceLocationInfo.setX(lastLocation.getLongitude());
            deviceLocationInfo.setY(lastLocation.getLatitude());
        }
        return deviceLocationInfo;
    }

    @Data
    public static class MemoryInfo {
        private long total;
        private long free;
        private String unit;
    }

    private MemoryInfo getMemoryInfo() {
        MemoryInfo memoryInfo = new MemoryInfo();
        Activity activity = NewsApplication.getInstance().getResumeActivity();
        if (activity == null) {
            return memoryInfo;
        }

        // /proc/meminfo reports kB; values are converted to bytes
        long[] memInfo = new long[2];
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            // The parser assumes MemTotal is the first line and MemFree the second. A line with a
            // different prefix leaves that slot at 0.
            String memoryLine = br.readLine();
            if (memoryLine.startsWith("MemTotal:")) {
                String[] stringItem = memoryLine.replaceFirst("MemTotal:\\s+", "").split("\\s+");
                // Strips the label and keeps the first number, for example "MemTotal:   3861244
                // kB" gives 3861244 * 1024 = 3953913856 bytes.
                memInfo[0] = Long.parseLong(stringItem[0]) * 1024;
            }
            memoryLine = br.readLine();
            if (memoryLine.startsWith("MemFree:")) {
                String[] stringItem = memoryLine.replaceFirst("MemFree:\\s+", "").split("\\s+");
                memInfo[1] = Long.parseLong(stringItem[0]) * 1024;
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        memoryInfo.setTotal(memInfo[0]);
        memoryInfo.setFree(memInfo[1]);
        memoryInfo.setUnit("B");
        return memoryInfo;
    }

    @Data
    public static class NetworkInfo {
        private String bssid;
        private String localAddrs;
        private String operatorName;
        private String operatorId;
    }

    /**
     * Static, so it can be called without a resumed activity. The operator fields copy
     * ArticleCacheUtil.lastKey and ArticleCacheUtil.installChannel as they are.
     */
    public static NetworkInfo getNetworkInfo() {
        NetworkInfo networkInfo = new NetworkInfo();

        String localAddrs = "";
        networkInfo.setBssid(CommonUtils.getWifiBssid());
        Enumeration<NetworkInterface> en = null;
        try {
            en = NetworkInterface.getNetworkInterfaces();
            // Take the first non-loopback IPv4 address
            NB:
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        localAddrs = inetAddress.getHostAddress();
                        // The labelled break leaves both loops at the first match. If no interface
                        // has such an address, or enumeration throws SocketException, localAddrs
                        // stays an empty string.
                        break NB;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        networkInfo.setLocalAddrs(localAddrs);
        networkInfo.setOperatorName(ArticleCacheUtil.lastKey);
        networkInfo.setOperatorId(ArticleCacheUtil.installChannel);
        return networkInfo;
    }

    @Data
    public static class StorageInfo {
        @Data
        public static class StorageItem {
            private long total;
            private long free;
            private String unit;
        }

        private StorageItem inner;
    }

    private StorageInfo getStorageInfo() {
        StorageInfo storageInfo = new StorageInfo();
        Activity activity = NewsApplication.getInstance().getResumeActivity();
        if (activity == null) {
            return storageInfo;
        }

        String innerPath = null;
        long[] innerMem = null;

        // Storage is measured only when external storage is mounted. Otherwise inner stays null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            innerPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        if (innerPath != null) {
            long inSize = 0;
            long inAvailableSize = 0;
            try {
                android.os.StatFs statFs = new android.os.StatFs(innerPath);
                // Casting to long before multiplying avoids int overflow, for example 15,000,000
                // blocks * 4096 bytes = 61,440,000,000 bytes, which exceeds Integer.MAX_VALUE.
                inSize = (long) statFs.getBlockCount() * statFs.getBlockSize();
                inAvailableSize = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            innerMem = new long[]{inSize, inAvailableSize};
        }


        if (innerMem != null) {
            StorageInfo.StorageItem item = new StorageInfo.StorageItem();
            item.setTotal(innerMem[0]);
            item.setFree(innerMem[1]);
            item.setUnit("B");
            storageInfo.setInner(item);
        }

        return storageInfo;
    }

    @Data
    public static class LBSLocation {
        private BaseStation[] baseStation;
        private WifiPoint[] wifiPoint;
    }

    @Data
    public static class BaseStation {
        private String mcc;
        private String mnc;
        private int lac;
        private int cellId;
        private int dbm;

        /**
         * Gson serializes these constants as the lowercase codes in their SerializedName
         * annotations, so WCDMA is written as "umts".
         */
        public enum NetworkType {
            @SerializedName("gsm")
            GSM,
            @SerializedName("cdma")
            CDMA,
            @SerializedName("umts")
            WCDMA,
            @SerializedName("lte")
            LTE;
        }

        private NetworkType type;
    }

    @Data
    public static class WifiPoint {
        private int rssi;
        private String bssid;
    }

    @Data
    public static class BatteryInfo {
        /**
         * A percentage from 0 to 100, truncated to a whole number by getBatteryInfo.
         */
        private float level;
    }
}
