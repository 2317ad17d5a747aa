/*
 * Finds the app's distribution channel tag and caches it at three levels: a static field, the
 * default SharedPreferences tied to the app version code, and a marker entry under META-INF inside
 * the installed APK. getChannelOrDefault tries these levels in that order. A value read from the
 * APK is saved to preferences, so later launches skip the zip scan until the version code changes.
 */
package com.lanrenia.cqadlib.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取渠道号的工具类
 */

public class ChannelUtil {

    /**
     * Process-wide cache; once it is non-empty, it is returned without touching preferences or the
     * APK.
     */
    private static String channel;

    private static int getVersionCode(Context ctx) {
        // Stays -1 when the package info cannot be found, and getSavedChannel treats -1 as no
        // usable saved value.
        int versionCode = -1;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 保存渠道号
    private static void saveChannel(Context context, String channel) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("yxchannel", channel);
        // The version is stored next to the channel so that an installed build with another
        // version code ignores the saved value.
        editor.putInt("yxchannel_version", getVersionCode(context));
        editor.commit();
    }

    // 获取上次缓存的渠道号
    private static String getSavedChannel(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        int currentVC = getVersionCode(context);
        // A missing current version, a missing saved version or a mismatch all return empty, which
        // sends the caller on to read the APK.
        if (currentVC == -1) {
            return "";
        }
        int savedVC = settings.getInt("yxchannel_version", -1);
        if (savedVC == -1) {
            return "";
        }
        if (currentVC != savedVC) {
            return "";
        }
        return settings.getString("yxchannel", "");
    }

    // 从apk中读取渠道号
    private static String readChannelFromApk(Context context, String channelKey) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        // Only the first zip entry whose name starts with META-INF/ plus the key is used, for
        // example META-INF/yxchannel_abc.
        String starts = "META-INF/" + channelKey;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(starts)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Keeps everything after the first underscore: META-INF/yxchannel_abc_1 splits into three
        // parts and gives abc_1. An empty name splits into one part and gives empty.
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            return ret.substring(split[0].length() + 1);
        } else {
            return "";
        }

    }

    public static String getChannel(Context ctx) {
        return getChannelOrDefault(ctx, "default");

    }

    public static String getChannelOrDefault(Context ctx, String defaultValue) {
        //已经缓存的值
        if (!TextUtils.isEmpty(channel)) return channel;
        // 有保存过，且versionCode未改变
        channel = getSavedChannel(ctx);
        if (!TextUtils.isEmpty(channel)) return channel;
        channel = readChannelFromApk(ctx, "yxchannel");
        // apk中读到了值
        if (!TextUtils.isEmpty(channel)) {
            saveChannel(ctx, channel);
            return channel;
        }

        return defaultValue;
    }
}
