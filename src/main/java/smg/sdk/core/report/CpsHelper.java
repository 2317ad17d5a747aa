/*
 * Builds one CPS report as a form and posts it asynchronously. The caller's fields are combined
 * with the keys CpsManager kept and the engine's device id. report returns at once, and the
 * outcome of the post is only logged.
 */
package smg.sdk.core.report;

import android.content.Context;
import android.util.Log;

import com.lanrenia.cqadlib.common.ChannelUtil;
import com.lanrenia.smsdk.api.SMGameAPI;
import com.lanrenia.smsdk.api.params.CommonAppInitParams;

import java.util.HashMap;
import java.util.Map;

import app.network.HttpTasks;
import app.network.NetConfig;
import app.network.ResponseCallback;
import smg.sdk.core.cps.CpsManager;

/**
 * Posts one CPS report as a form to the backend's /cps/report, with the keys kept by CpsManager and
 * the device id of the engine's getDeviceId.
 */
public class CpsHelper {
    // event_type: 1 激活 (first start of an install), 2 启动 (launch), 3 注册, 4 登录
    public static final int EVENT_ACTIVATE = 1;
    public static final int EVENT_LAUNCH = 2;
    public static final int EVENT_REGISTER = 3;
    public static final int EVENT_LOGIN = 4;
    private static final String TAG = "CpsHelper";
    private volatile static CpsHelper INSTANCE;

    public static CpsHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (CpsHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CpsHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The argument order differs from BaseAdAdapter.reportEvent: csjAdId comes third, context
     * fourth and code last. CpsManager passes empty strings and 0 for everything except type,
     * version and context.
     */
    public void report(int eventType, String appvn, String csjAdId, Context context, String fromId,
                       int siteId, String code) {
        // Reports made before CpsManager.init has kept keys are dropped, not queued.
        CommonAppInitParams keys = CpsManager.getInstance().getParams();
        if (keys == null) {
            Log.w(TAG, "CPS not initialised, event " + eventType + " not sent");
            return;
        }
        Map<String, Object> form = new HashMap<>();
        form.put("event_type", eventType);
        form.put("appvn", appvn);
        form.put("csj_ad_id", csjAdId);
        form.put("from_id", fromId);
        form.put("site_id", siteId);
        form.put("code", code);
        form.put("tg_key", keys.cps_tg_key);
        form.put("gid", keys.cps_gid);
        // getChannelOrDefault is given cps_default_channel as its fallback.
        form.put("channel", ChannelUtil.getChannelOrDefault(context, keys.cps_default_channel));
        form.put("ad_type", keys.cps_ad_type);
        // Goes through SMGameAPI to the engine; with BaseAdAdapter this is the OAID, or
        // DeviceIdHelper's id when there is none.
        form.put("device_id", SMGameAPI.getInstance().getDeviceId(context));
        // The URL is built fresh on each report, so a change to NetConfig.backendUrl applies to
        // the next report.
        HttpTasks.postFormAsync(NetConfig.backendUrl + "/cps/report", form, new ResponseCallback() {
            @Override
            public void onSuccess(String url, Object response) {
                Log.i(TAG, "report " + eventType + " -> " + response);
            }

            @Override
            public void onError(String url, Throwable error) {
                Log.e(TAG, "report " + eventType + " failed: " + error);
            }
        });
    }
}
