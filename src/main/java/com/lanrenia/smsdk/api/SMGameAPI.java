package com.lanrenia.smsdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.smsdk.api.callback.AdCallback;
import com.lanrenia.smsdk.api.callback.LoginCallback;
import com.lanrenia.smsdk.api.callback.ShareCallback;
import com.lanrenia.smsdk.api.params.CommonAdParams;
import com.lanrenia.smsdk.api.params.SMGParams;

import java.util.Map;

import smg.sdk.adapter.SmgSdkAdapter;
import smg.sdk.core.engine.SmGameEngine;

/**
 * Single entry point for the game SDK. Every method forwards to one SmGameEngine with no checks or
 * conversions, so null, empty and threading behaviour all come from the engine.
 */
public class SMGameAPI {
    private volatile static SMGameAPI INSTANCE;
    private SmGameEngine sdk;

    /**
     * Lazily creates the instance, taking the class lock only while INSTANCE is null. The engine
     * is built here but is not given SMGParams until onApplicationCreate runs.
     */
    public static SMGameAPI getInstance(){
        if(INSTANCE==null){
            synchronized (SMGameAPI.class){
                if(INSTANCE==null){
                    SMGameAPI instance = new SMGameAPI();
                    instance.sdk = new SmgSdkAdapter();
                    INSTANCE = instance;
                }
            }
        }
        return INSTANCE;
    }

    /**
     * init in Application
     * @param context
     * @param params
     */
    public void onApplicationCreate(Application context, SMGParams params){
        sdk.onApplicationCreate(context, params);
    }

    /**
     * 获取设备应用的平台ID
     * @param context Context
     * @return String
     */
    public String getChannel(Activity context){
        return sdk.getChannel(context);
    }

    /**
     * 设置剪贴板内容
     * @param activity
     * @param content
     */
    public boolean setClipboardData(Activity activity,String content){
        return sdk.setClipboardData(activity, content);
    }

    /**
     * 检测应用是否存在
     * @param packageName
     * @return String
     */
    public String isExistsApps(String packageName){
        // Returns a String, unlike openAppIfExist, which returns a boolean. The meaning of the
        // result is set by the engine.
        return sdk.isExistsApps(packageName);
    }

    /**
     * 检测并打开应用
     * @param activity
     * @param packageName
     * @return boolean
     */
    public boolean openAppIfExist(Activity activity, String packageName){
        return sdk.openAppIfExist(activity, packageName);
    }

    /**
     * 微信授权登录
     * @param activity
     * @param callback
     */
    public void wechatLogin(Context activity, LoginCallback callback){
        sdk.wechatLogin(activity, callback);
    }

    /**
     * 微信分享
     * @param activity activity
     * @param thumbImagePath 图片路径
     */
    public void wechatShareWithUmeng(Activity activity, String thumbImagePath,
                                     String title,
                                     String description, String miniProgramUrl,
                                     ShareCallback callback){
        sdk.wechatShareWithUmeng(activity,thumbImagePath,title,
                description,miniProgramUrl,callback);
    }

    /**
     * 页面打开
     * @param context Context
     * @param url url
     */
    public void openUrlInAppBrowser(Activity context, String url){
        sdk.openUrlInAppBrowser(context, url);
    }

    /**
     * 打开微信小程序
     * @param activity
     * @param userName
     * @param path
     * @param miniProgramType
     */
    public void openApplet(Activity activity, String loginCode, String userName,String path,int miniProgramType){
        // loginCode comes before userName here and in the engine call. The two Strings must not be
        // swapped.
        sdk.openApplet(activity,loginCode, userName, path, miniProgramType);
    }

    /**
     * 友盟自定义事件
     * @param context Context
     * @param eventID eventID
     * @param map map
     */
    public void umengCustomEventMap(Context context, String eventID, Map<String,Object> map){
        sdk.umengCustomEventMap(context, eventID, map);
    }

    /**
     * 友盟自定义事件
     * @param context Context
     * @param eventID eventID
     */
    public void umengEvent(Context context, String eventID){
        sdk.umengEvent(context, eventID);
    }

    /**
     * 执行支付
     * @param partnerId
     * @param prepayId
     * @param packageValue
     * @param nonceStr
     * @param timestamp
     * @param sign
     * @param i
     */
    public void pay(String partnerId, String prepayId ,String packageValue,
                    int nonceStr, String timestamp, String sign, boolean i,
                    int from){
         // partnerId, prepayId and packageValue are adjacent Strings, and timestamp and sign are
         // too. Swapping any of them still compiles, so keep the order identical to the engine's
         // pay signature. nonceStr is an int, not a String.
         sdk.pay(partnerId, prepayId, packageValue, nonceStr, timestamp, sign, i, from);
    }

    /**
     * 友盟用户信息上报
     * @param context Context
     * @param channelId channelId
     * @param params params
     */
    public void upUmengRegisterInfo(Context context, String channelId, SMGParams params){
        sdk.upUmengRegisterInfo(context, channelId, params);
    }

    /**
     * 登录
     * @param fromId
     */
    public void login(String fromId){
        sdk.login(fromId);
    }

    /**
     * 注册
     * @param fromId
     * @param flag
     */
    public void register(String fromId,boolean flag){
        sdk.register(fromId, flag);
    }

    /**
     * 检查升级
     * @param context Context
     * @param version version
     * @param forceUpdate forceUpdate
     * @param content content
     * @param ulistener ulistener
     * @param url url
     */
    public void checkUpdate(Context  context,int version,String forceUpdate,String content,
                            int ulistener,String url){
        // forceUpdate is a String and ulistener is an int, not a callback object. Both pass to the
        // engine untouched.
        sdk.checkUpdate(context, version, forceUpdate, content, ulistener, url);
    }

    /**
     * 获取系统语言
     * @return
     */
    public String getSystemLanguage(){
        return sdk.getSystemLanguage();
    }

    /**
     * 获取设备地区编码
     * @return
     */
    public String getSystemCountry(){
        return sdk.getSystemCountry();
    }

    /**
     * 升级
     */
    public void upgrade(String url, int version){
        sdk.upgrade(url, version);
    }

    /**
     * 广告显示
     * @param context
     * @param url
     */
    public void adShow(Context context,String url){
        sdk.adShow(context, url);
    }

    public void adClick(Context context,String url){
        // Separate from adClickSuccess; both forward a URL string as given.
        sdk.adClick(context, url);
    }

    public void adClickSuccess(Context context,String url){
        sdk.adClickSuccess(context, url);
    }

    /**
     * 信息流广告
     * @param activity Activity
     * @param params params
     * @param adListener adListener
     */
    public void showInformationFlowAd(Activity activity, CommonAdParams params, AdCallback adListener){
        sdk.showInformationFlowAd(activity, params, adListener);
    }

    /**
     * 插屏广告
     * @param activity Activity
     * @param params params
     * @param adListener adListener
     */
    public void showInterstitial(Activity activity, CommonAdParams params, AdCallback adListener){
        sdk.showInterstitial(activity, params, adListener);
    }

    /**
     * 激励广告
     * @param activity Activity
     * @param params params
     * @param adListener adListener
     */
    public void showRewardedAd(Activity activity, CommonAdParams params, AdCallback adListener){
        sdk.showRewardedAd(activity, params, adListener);
    }

    /**
     * 全屏广告
     * @param activity Activity
     * @param params params
     * @param adListener adListener
     */
    public void showFullScreenVideoAd(Activity activity, CommonAdParams params, AdCallback adListener){
        sdk.showFullScreenVideoAd(activity, params, adListener);
    }

    /**
     * 退出
     * @param activity Activity
     * @param exit exit
     */
    public void exit(Activity activity, CommonAdParams params, String exit){
        // Exit takes ad params, so the engine may use them on exit.
        sdk.exit(activity, params, exit);
    }

    /**
     * banner展示
     * @param activity Activity
     * @param params params
     * @param adListener adListener
     */
    public void showBanner(Activity activity, CommonAdParams params, AdCallback adListener){
        sdk.showBanner(activity, params, adListener);
    }

    /**
     * 友盟自定义事件
     * @param context Context
     * @param eventID eventID
     * @param value value
     */
    public void umengCustomEventJson(Context context, String eventID, String value){
        sdk.umengCustomEventJson(context, eventID, value);
    }

    /**
     * Activity结果回调
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        // Every requestCode is forwarded; nothing is filtered here, so the engine sees results
        // meant for the host as well.
        sdk.onActivityResult(activity,requestCode, resultCode, data);
    }

    /**
     * 获得设备分辨率 物理分辨率
     * @return int
     */
    public int getDeviceWidthPx(){
        // Physical pixels. The Dp getters below return logical units for the same screen.
        return sdk.getDeviceWidthPx();
    }

    /**
     * 获取设备高度px
     * @return
     */
    public int getDeviceHeightPx(){
        return sdk.getDeviceHeightPx();
    }

    /**
     * 获得设备分辨率 逻辑分辨率
     * @return int
     */
    public int getDeviceWidthDp(){
        return sdk.getDeviceWidthDp();
    }

    /**
     * 获取设备高度dp
     * @return
     */
    public int getDeviceHeightDp(){
        return sdk.getDeviceHeightDp();
    }


    /**
     * 获取唯一设备 ID
     * @param context Context
     * @return String
     */
    public String getDeviceId(Context context){
        return sdk.getDeviceId(context);
    }

    /**
     * Activity创建
     * @param context Context
     */
    public void onActivityCreate(Activity context){
        // The lifecycle hooks below each forward one Activity callback. Call each one from the
        // matching method of the host Activity.
        sdk.onActivityCreate(context);
    }

    /**
     * 暂停SDK
     * @param context Context
     */
    public void onActivityPause(Activity context){
        sdk.onActivityPause(context);
    }

    /**
     * 继续SDK
     * @param context Context
     */
    public void onActivityResume(Activity context){
        sdk.onActivityResume(context);
    }

    /**
     * Activity停止
     * @param context
     */
    public void onActivityStop(Activity context){
        sdk.onActivityStop(context);
    }

    /**
     * Activity销毁
     * @param context
     */
    public void onActivityDestroy(Activity context){
        // Pairs with onActivityCreate for the same activity.
        sdk.onActivityDestroy(context);
    }
}
