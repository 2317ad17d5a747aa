/*
 * Static methods that forward game requests to the GameActivity from GameApplication and to
 * SMGameAPI. Calls that touch views post their work with runOnUiThread and return at once, often
 * before that work has run. Several methods only log and return a fixed value. The login result
 * arrives asynchronously and is sent back as a script string evaluated through
 * Cocos2dxJavascriptJavaBridge on the GL thread.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.lanrenia.smsdk.api.SMGameAPI;
import com.lanrenia.smsdk.api.callback.LoginCallback;
import com.lanrenia.cqadlib.common.ApkDownloader;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class Advert {

    public static String IS_OPEN = "isOpenLoadingPage";
    public static String TIME = "isOpenLoadingPage_time";
    public static String NEED_TIME = "isOpenLoadingPage_time_need";

    private static final String TAG = "Advert";


    public static void initSdk() {
        Log.d(TAG, "initSdk  初始化SDK");
    }

    /*
     * 方法映射ID
     * 拉取激励广告*/
    public static int showRewardAd(int id){
        // Calls loadRewardVideoAd directly on the calling thread, not through runOnUiThread, and
        // returns the fixed 1119 whatever the load does.
        GameActivity currentActivity = GameApplication.getInstance().getGameActivity();
        currentActivity.loadRewardVideoAd(id);
        Log.i(TAG, "showRewardAd: 展示广告s "+ id);
        return 1119;
    }

    /*
     * 方法ID
     * getDeviceId*/
    public static String getDeviceId(String id){
        Log.i(TAG, "getDeviceId:"+id);
        // The id argument is only logged; the device ID comes from SMGameAPI using the application
        // object.
        String deviceId = SMGameAPI.getInstance().getDeviceId(GameApplication.getInstance());
        Log.i(TAG, "getDeviceId: "+ deviceId);
        return deviceId;
    }

    /*
     * 方法ID
     * showBannad*/
    public static int showBannad(int id, int x, float y){
        Log.i(TAG, "showBannad: "+ id);
        Log.i(TAG, "showBannad: "+ x);
        Log.i(TAG, "showBannad: "+ y);

        return 888;
    }

    /*
     * 方法ID
     * getDeviceWidth*/
    public static int getDeviceWidth(int id){
        int deviceWidthPx = SMGameAPI.getInstance().getDeviceWidthPx();
        Log.i(TAG, "getDeviceWidth: "+deviceWidthPx);
        return deviceWidthPx;
    }

    /*
     * 方法ID
     * getDeviceHeight*/
    public static int getDeviceHeight(int id){
        int deviceHeightPx = SMGameAPI.getInstance().getDeviceHeightPx();
        Log.i(TAG, "getDeviceHeight: "+deviceHeightPx);
        return deviceHeightPx;
    }
    public static int getTest(int id){
        float deviceHeightPx = SMGameAPI.getInstance().getDeviceHeightPx();
        float deviceWidthPx = SMGameAPI.getInstance().getDeviceWidthPx();
        int height = 0;
        // Screens with width/height above 0.61 get the fixed 667. Narrower ones get half the
        // aspect height, scaled to a width of 750. Example: 1080x1920 has a ratio of 0.5625, so
        // 1920 / 2 / 1080 * 750 = 666.67, cast down to 666. 1080x1700 has a ratio of 0.635 and
        // returns 667.
        if((deviceWidthPx/deviceHeightPx)>0.61){
            height = 667;
        }else{
            height = (int) (deviceHeightPx / 2d / deviceWidthPx * 750d);
        }
        Log.i(TAG, "getTest: zzzh-"+"1334*w/750"+(deviceHeightPx - 1334*deviceWidthPx / 750));
        Log.i(TAG, "getTest: zzz"+deviceHeightPx);
        Log.i(TAG, "getTest: zzz"+deviceWidthPx);
        Log.i(TAG, "getTest: zzz"+ deviceHeightPx / 2d / deviceWidthPx * 750d);
        Log.i(TAG, "getTest: zzz"+ height);
        return height;
    }

    public static boolean setClipboardData(String text){
        Log.i(TAG, "setClipboardData: "+ text);

        SMGameAPI.getInstance().setClipboardData(GameApplication.getInstance().getGameActivity(),text);
        return true;
    }


    public static int showTableScreenAd(int id){
        Log.i(TAG, "showTableScreenAd: ");
        return 999;
    }

    public static String getChannel(String id){
        Log.i(TAG, "getChannel: "+ id);
        String channel = SMGameAPI.getInstance().getChannel(GameApplication.getInstance().getGameActivity());
        Log.i(TAG, "getChannel: "+ channel);
        return channel;
    }

    public static String csjAd(int type,float rate,int dialogW,int bannerH,int marginBottom,float bottomH) {
        Log.i(TAG, "csjAd type: " + type);
        Log.i(TAG, "csjAd rate: " + rate);
        Log.i(TAG, "csjAd dialogW: " + dialogW);
        Log.i(TAG, "csjAd bannerH: 传值： " + bannerH);
        Log.i(TAG, "csjAd marginBottom: " + marginBottom);
        // Posted to the UI thread; runOnUiThread runs it immediately when already on that thread.
        // The returned string only reports that the request was posted.
        GameApplication.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameApplication.getInstance().getGameActivity().showCsjAd(type, rate, bannerH, marginBottom, bottomH);
            }
        });
        return "csj ad successfully type:" + type;
    }

    public static String closeFlowAd(int type) {
        Log.i(TAG, "closeFlowAd: " + type);
        GameApplication.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameApplication.getInstance().getGameActivity().closeCsjAd(type);
            }
        });
        return "csj ad successfully type:" + type;
    }

    public static int startVibrator(int time){
        GameApplication.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // time is passed to VibrateUtils.vibrate as a duration in milliseconds; the method
                // returns 66 before the vibration starts.
                VibrateUtils.vibrate(time);
            }
        });
        return 66;
    }

    public static int event(String id){
        Log.i(TAG, "umengStatistics: event-->"+ id);
        return 999;
    }

    public static int attributes(String id,String json){
        Log.i(TAG, "umengStatistics: event-->"+ id);
        Log.i(TAG, "umengStatistics: json-->"+ json);
        return 999;
    }

    public static int closeBg(String id){
        Log.i(TAG, "closeBg: "+ id);
        return 123;
    }

    public static int upgrade(int id){
        Log.i(TAG, "upgrade: "+ id);
        return 666;
    }

    public static int downloadApk(String url, String name, String des, String packageName){
        //APP启动
        Log.i(TAG, "downloadApk: "+ url);
        Log.i(TAG, "downloadApk: "+ name);
        Log.i(TAG, "downloadApk: "+ des);
        // Launches the app if its package is installed, and otherwise starts the APK download with
        // the game activity as context. It returns 10086 in both cases, without waiting for any
        // download.
        if (AppUtils.isAppInstalled(packageName)){
            AppUtils.launchApp(packageName);
        }else{
            ApkDownloader.download(GameApplication.getInstance().getGameActivity(),url,name,des);
        }

        return 10086;
    }

    public static String getVersionName(int type){
        Log.i(TAG, "getVersionName: " + type);
        return "1.0";
    }


    /*
     * 信息流广告
     *
     * */
    public static String showInformationFlow(int height){
        Log.i(TAG, "showInformationFlow: "+ height);

        GameApplication.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reuses showCsjAd with type 0 and zeros for rate, banner height and margin,
                // passing the requested height as bottomH.
                GameApplication.getInstance().getGameActivity().showCsjAd(0,0,0,0,height);
            }
        });
        return "999";
    }

    public static String showBannerByBottomH(float bottomH, int id){
        Log.i(TAG, "showBannerByBottomH: ");
        GameApplication.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 3, with bottomH passed both as bottomH and, truncated to int, as bannerH;
                // for example 120.7 becomes 120.
                GameApplication.getInstance().getGameActivity().showCsjAd(3,0,(int) bottomH,0,bottomH);
            }
        });
        return "success";
    }

    public static String isAppsExists(String packageName){
        return SMGameAPI.getInstance().isExistsApps(packageName);
    }

    public static String wechatLogin(String flag){
        Log.i(TAG, "wechatLogin: "+ flag);
        // The login runs asynchronously, and this method returns its fixed string at once.
        // loginError and loginCancel are empty, so only a successful login ever sends an event to
        // the script.
        SMGameAPI.getInstance().wechatLogin(GameApplication.getInstance().getGameActivity(), new LoginCallback() {
            @Override
            public void loginError(String errorMsg) {

            }

            @Override
            public void loginCancel() {

            }

            @Override
            public void loginSuccess(Map<String, String> userInfo) {
                // The user info map is converted to JSON and emitted as the 'BindSuccess' event
                // from the GL thread.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String userInfoJson = new JSONObject(userInfo).toString();
                        Log.i(TAG, "run: "+ userInfoJson);
                        // 转义后放入单引号JS字符串
                        String escapedJson = userInfoJson.replace("\\", "\\\\").replace("'", "\\'");
                        Cocos2dxJavascriptJavaBridge.evalString(
                                "cc.game.emit('BindSuccess','" + escapedJson + "');");
                    }
                });
            }
        });
        return "WeChat successfully";
    }

}
