/*
 * Holds the single set of CPS keys that CpsHelper reads, and sends the startup CPS events. init
 * stores the keys; then, on the first start of an install, it marks the install as activated in
 * preferences and reports an activation. onActivityCreate reports a launch only when it is given
 * the very params object that init kept.
 */
package smg.sdk.core.cps;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.lanrenia.smsdk.api.params.CommonAppInitParams;

import app.network.PrefsStore;
import smg.sdk.core.report.CpsHelper;

/**
 * CPS attribution: keeps the CPS keys given to init, reports the activation once per install and a
 * launch for each activity created. Without init (no cps_tg_key or cps_gid) nothing is reported.
 */
public class CpsManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private volatile static CpsManager INSTANCE;
    private static final String KEY_ACTIVATED = "cps_activated";
    private CommonAppInitParams params;

    public static CpsManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CpsManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CpsManager();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Application application, CommonAppInitParams params) {
        // Stored before the report below, because CpsHelper reads the keys through getParams and
        // drops any report while they are null.
        this.params = params;
        // A default file name is set only if none was set elsewhere, so an earlier choice wins.
        if (PrefsStore.prefsName == null) PrefsStore.prefsName = "smg_sdk";
        if (PrefsStore.getString(application, KEY_ACTIVATED, "").isEmpty()) {
            // The flag is written before reporting, so a failed activation report is never
            // retried: one attempt per install, until the app's data is cleared.
            PrefsStore.putString(application, KEY_ACTIVATED, "1");
            CpsHelper.getInstance().report(CpsHelper.EVENT_ACTIVATE, AppUtils.getAppVersionName(),
                    "", application, "", 0, "");
        }
    }

    public void onActivityCreate(Activity activity, CommonAppInitParams params) {
        // init kept no keys for these params (skipped for want of keys): no launch is reported
        if (params != this.params) {
            Log.w("CpsManager", "CPS not initialised, no launch report");
            return;
        }
        // Reached only with the very object init kept (identity, not equals), so each activity
        // creation sends one launch report.
        CpsHelper.getInstance().report(CpsHelper.EVENT_LAUNCH, AppUtils.getAppVersionName(),
                "", activity, "", 0, "");
    }

    /** The keys kept by init, or null when init did not run. */
    public CommonAppInitParams getParams() {
        return params;
    }
}
