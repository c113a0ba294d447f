/*
 * Static readers of device identifiers and build facts. The Wi-Fi MAC, IMEI and SIM serial lookups
 * catch any exception, while the Android ID lookup only maps null to empty.
 */
package com.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息。取不到（无权限等）时返回空串。
 */
public class AppInfo {

    public static String getMac(Context context) {
        try {
            // Uses the application context for the Wi-Fi service; a null manager throws inside the
            // try and yields an empty string.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** IMEI */
    public static String getDeviceID(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null manager or a denied permission throws here and is caught below.
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** 系统 SDK 版本 */
    public static String getAndroidInfo() {
        // The SDK level as text, e.g. "28".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getSimSerialNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String sn = tm.getSimSerialNumber();
            return sn == null ? "" : sn;
        } catch (Exception e) {
            return "";
        }
    }
}
