/*
 * Derives device identifiers from telephony, secure settings, Wi-Fi, Bluetooth and Build fields.
 * getUniqueId prefers the IMEI text and falls back to getDeviceMd5. That method concatenates IMEI,
 * a digit string built from Build field lengths, Android ID, Wi-Fi MAC and Bluetooth MAC, then
 * hashes the result with MD5 into upper-case hex. Failed hardware lookups are logged and yield an
 * empty string.
 */
package com.lanrenia.cqadlib.common;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 用于生成可用于统计的设备 ID
 */

public class DeviceIdHelper {

    public static String buildInfoCode() {
        final int charset = 10;
        // Returns "35" followed by one digit for each of 13 Build fields, which is that field's
        // length mod 10, giving 15 characters; for example, a BRAND of length 7 adds 7 and a MODEL
        // of length 12 adds 2.
        return "35" +
                Build.BOARD.length() % charset +
                Build.BRAND.length() % charset +
                Build.CPU_ABI.length() % charset +
                Build.DEVICE.length() % charset +
                Build.DISPLAY.length() % charset +
                Build.HOST.length() % charset +
                Build.ID.length() % charset +
                Build.MANUFACTURER.length() % charset +
                Build.MODEL.length() % charset +
                Build.PRODUCT.length() % charset +
                Build.TAGS.length() % charset +
                Build.TYPE.length() % charset +
                Build.USER.length() % charset; //13 位;
    }

    @SuppressLint("DefaultLocale")
    public static String getDeviceMd5(Context context) {

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getImei(context))
                .append(buildInfoCode())
                .append(getAndroidId(context))
                .append(getWifiMac(context))
                .append(getBluetoothMac());

        String strID = stringBuffer.toString();
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md5.update(strID.getBytes(), 0, strID.length());
        byte[] digest = md5.digest();

        String hex = "";
        // Each byte is masked to 0-255 and padded to two hex digits, so 0x0A becomes 0a before
        // upper-casing; the 16-byte digest therefore gives 32 characters.
        for (int i = 0; i < digest.length; i++) {
            int c = digest[i] & 0xff;
            if (c <= 15) {
                hex += "0";
            }
            hex += Integer.toHexString(c);
        }
        return hex.toUpperCase();
    }


    /**
     * 获取蓝牙的 MAC ID
     *
     * @return 获取蓝牙的 MAC ID 可能为 "" ,有可能为空
     */
    @SuppressLint("HardwareIds")
    public static String getBluetoothMac() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // When the device has no Bluetooth adapter, getDefaultAdapter returns null; the
            // resulting NullPointerException is caught and empty is returned.
            return bluetoothAdapter.getAddress();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取 AndroidID
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {

        String androidID = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to the IMEI first and then to buildInfoCode, which always starts with 35, so
        // the last fallback cannot be empty.
        if (TextUtils.isEmpty(androidID)) {
            androidID = getImei(context);
        }
        if (TextUtils.isEmpty(androidID)) {
            androidID = buildInfoCode();
        }
        return androidID;
    }

    @SuppressLint("HardwareIds")
    public static String getWifiMac(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            // Any failure along this chain is caught and yields empty.
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getOsVersion() {
        return "android" + Build.VERSION.RELEASE;
    }


    /**
     * 设备唯一标识，首选IMEI码，如果没有就取MD5
     *
     * @param context
     * @return 设备唯一标识
     */
    public static String getUniqueId(Context context) {
        String deviceId = "";
        try {
            deviceId = getImei(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getImei builds its result by string concatenation, so a null id arrives as the text
        // "null"; both that and an empty result switch to the MD5 form.
        if (deviceId.equals("null")) deviceId = getDeviceMd5(context);
        if (TextUtils.isEmpty(deviceId)) deviceId = getDeviceMd5(context);
        return deviceId;
    }

    /**
     * 获得IMEI 手机唯一标识号，比如手机在 GSM/GPRS 里对应手机的IMEI值
     *
     * @param context
     * @return
     */
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = "";
        try {
            // Concatenating onto "" turns a null device id into the text "null". If the call
            // throws, szImei stays empty and the spaces are not stripped.
            szImei += telephonyManager.getDeviceId();
            szImei = szImei.replace(" ", "");  //去除空格,
        } catch (Exception e) {
            e.printStackTrace();
        }
        return szImei;
    }
}
