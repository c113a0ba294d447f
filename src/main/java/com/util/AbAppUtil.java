/*
 * Static helpers that read app and device facts: build flavor, connectivity, current process name,
 * a local IPv4 address and package info, each with a fallback instead of an exception. It also
 * opens an ad link in H5Activity.
 */
package com.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dralevel.BuildConfig;
import com.dralevel.H5Activity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 应用、网络、渠道信息工具。
 */
public class AbAppUtil {

    /** 渠道名 */
    public static String getManChannel() {
        return BuildConfig.FLAVOR;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when no network is active or the active one is not connected.
        return info != null && info.isConnected();
    }

    /** 当前进程名，主进程即包名 */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid && !TextUtils.isEmpty(info.processName)) {
                        return info.processName;
                    }
                }
            }
        }
        // Falls back to the package name when the process list is unavailable or has no named
        // entry for this pid.
        return context.getPackageName();
    }

    /** 本机 IPv4 地址 */
    public static String getIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte raw address marks IPv4; the first non-loopback one across all
                    // interfaces wins, in enumeration order.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned both when no such address exists and when enumeration throws.
        return "127.0.0.1";
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo info = new PackageInfo();
            info.packageName = context.getPackageName();
            info.versionName = BuildConfig.VERSION_NAME;
            return info;
        }
    }

    /** 广告点击：有跳转地址时打开网页 */
    public static void handleAdAction(Context context, String action, String jumpurl) {
        // action is ignored, and an empty or null jumpurl does nothing.
        if (!TextUtils.isEmpty(jumpurl)) {
            H5Activity.launch(context, "", jumpurl);
        }
    }
}
