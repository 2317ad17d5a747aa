/*
 * Plain holder of public string fields, named as the list's JSON keys.
 */
package com.lanrenia.smsdk.api.data;

/**
 * One recommended app of the exit dialog, read from its JSON list.
 */
public class AppInfo {
    public String icon_url;
    public String apkname;
    public String packageName;
    public String url;
    public String app_des;
}
