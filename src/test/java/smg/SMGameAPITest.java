/*
 * Exercises the SDK's public SMGameAPI on a bare Application, with no game code, a Chinese locale
 * and a 360×640 dp xhdpi screen. Each job is checked by its visible result: requests recorded by
 * the BackendStandIn backend, shadow package and download managers, dialogs, started intents and
 * log lines. setUp starts a backend for every test and points NetConfig.backendUrl at it before
 * onApplicationCreate, because that start already sends push registration and reports and fetches
 * the ad strategy. The helpers poll the backend while idling the main looper, since work posted
 * there runs only when the test idles it. The ad tests wait for the strategy first, because it
 * picks the network.
 */
package smg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrenia.cqadlib.common.DeviceIdHelper;
import com.lanrenia.cqadlib.ui.WebViewActivity;
import com.lanrenia.smsdk.api.R;
import com.lanrenia.smsdk.api.SMGameAPI;
import com.lanrenia.smsdk.api.callback.AdCallback;
import com.lanrenia.smsdk.api.params.CommonAdParams;
import com.lanrenia.smsdk.api.params.CommonAppInitParams;
import com.lanrenia.smsdk.api.params.SMGParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.network.NetConfig;
import backend.BackendStandIn;
import smg.sdk.adapter.SmgSdkAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engine's jobs, each called through SMGameAPI as the game calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi", application = Application.class) // the SDK without the game
public class SMGameAPITest {
    /**
     * getInstance is called once per test instance, and setUp re-initialises it with fresh params
     * each time.
     */
    private final SMGameAPI api = SMGameAPI.getInstance();
    private BackendStandIn backend;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(BackendStandIn.SAMPLE_DATA, 0);
        NetConfig.backendUrl = backend.url();
        app = RuntimeEnvironment.getApplication();
        // This must come after the URL is set, or the startup requests that later tests count
        // would miss the backend.
        api.onApplicationCreate(app, params("tg", "gid7"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Every id init reads. */
    private static SMGParams params(String tgKey, String gid) {
        SMGParams params = new SMGParams();
        CommonAppInitParams p = params.commonAppInitParams;
        p.cps_tg_key = tgKey;
        p.cps_gid = gid;
        p.isUmShowLog = true;
        p.umengAppKey = "um_key";
        p.umengPushSecret = "um_secret";
        p.wechatAppId = "wx_app";
        p.wechatAppSecret = "wx_secret";
        p.csjAppId = "csj_app";
        p.gdtAppId = "gdt_app";
        p.cqAppId = "cq_demo_app";
        return params;
    }

    /** The stand-in's requests on path once there are n (bounded wait on the main looper). */
    private List<Map<String, String>> await(String path, int n) throws InterruptedException {
        // Waits at most 200 × 20 ms (4 s) and returns whatever has arrived, possibly fewer than n.
        // A caller's get(0) or size check then fails instead of hanging.
        for (int i = 0; i < 200 && backend.requests(path).size() < n; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return backend.requests(path);
    }

    /** Lets the strategy fetched at startup arrive. */
    private void strategyFetched() throws InterruptedException {
        await("/strategy", 1);
        // After the request is seen, 25 more idle rounds (about 0.5 s) let its response be applied
        // on the main looper.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The URLs handed to the system DownloadManager. */
    private List<String> downloads() {
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        List<String> urls = new ArrayList<>();
        // Reads every queued request in order, so tests compare the full list and catch both extra
        // and missing downloads.
        for (int i = 0; i < dm.getRequestCount(); i++) urls.add(shadowOf(dm.getRequest(i)).getUri().toString());
        return urls;
    }

    private static boolean logged(String tag, String text) {
        // Matches by substring, and any entry under the tag counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(text)) return true;
        return false;
    }

    private void install(String packageName) {
        PackageManager pm = app.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(pm).installPackage(info);
        // Besides the package, registers a MAIN/LAUNCHER entry for it, so a launch intent resolves
        // to packageName + ".Main". openAppIfExist and the exit dialog's rows need this to start
        // the app.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    @Test
    public void startupActivatesOnceAndLifecycleLoginAndRegisterAreReported() throws Exception {
        // The start in setUp already registered for push, and a non-empty device token shows that
        // it ran.
        assertFalse(await("/push/register", 1).get(0).get("device_token").isEmpty()); // via initChannel
        // The four reports awaited below hold each event type once, so this repeated start adds no
        // duplicate.
        api.onApplicationCreate(app, params("tg", "gid7")); // a second start of the same install
        api.onActivityCreate(activity);
        api.onActivityResume(activity);
        api.onActivityPause(activity);
        api.onActivityResult(activity, 7, Activity.RESULT_OK, null);
        assertTrue(logged("UmengStandIn", "analytics session start"));
        assertTrue(logged("UmengStandIn", "analytics session end"));
        // -1 is RESULT_OK, and 7 is the request code passed through onActivityResult.
        assertTrue(logged("UmengStandIn", "social activity result 7/-1"));
        api.login("user1");
        api.register("user2", true);
        List<String> events = new ArrayList<>();
        // Reports complete in any order, so the test waits for all four and sorts them before
        // comparing.
        for (Map<String, String> report : await("/cps/report", 4)) {
            events.add(report.get("event_type") + ":" + report.get("from_id"));
            // Every report, whatever its event, carries the init params' keys plus channel
            // 'default' and ad type 'csj'.
            assertEquals("tg|gid7|default|csj", report.get("tg_key") + "|" + report.get("gid") + "|"
                    + report.get("channel") + "|" + report.get("ad_type"));
            assertEquals(DeviceIdHelper.getUniqueId(app), report.get("device_id"));
        }
        Collections.sort(events);
        // from_id is empty for types 1 and 2, and holds the user name for register (3, user2) and
        // login (4, user1).
        assertEquals(List.of("1:", "2:", "3:user2", "4:user1"), events);
    }

    @Test
    public void nullParamsAreRefusedAndWithoutCpsKeysNoLaunchIsReported() throws Exception {
        // Waits for setUp's report so that the count below starts from a known 1.
        await("/cps/report", 1);
        // null params are refused with a log line under SMGParams.
        api.onApplicationCreate(app, null);
        assertTrue(logged("SMGParams", "全局参数配置错误"));
        api.onApplicationCreate(app, params("", ""));
        api.onActivityCreate(activity);
        Thread.sleep(300);
        // With empty cps keys, the later start and activity creation report nothing, so after 300
        // ms only setUp's report remains.
        assertEquals(1, backend.requests("/cps/report").size());
    }

    @Test
    public void deviceHelpersAnswerFromTheDevice() {
        // xhdpi means a density of 2, so 360×640 dp gives 720×1280 px.
        assertEquals(720, api.getDeviceWidthPx());
        assertEquals(1280, api.getDeviceHeightPx());
        assertEquals(360, api.getDeviceWidthDp());
        assertEquals(640, api.getDeviceHeightDp());
        // Language and country come from the zh-rCN qualifier.
        assertEquals("zh", api.getSystemLanguage());
        assertEquals("CN", api.getSystemCountry());
        assertEquals("default", api.getChannel(activity));
        // no OAID without the identifier library
        assertEquals(DeviceIdHelper.getUniqueId(app), api.getDeviceId(app));
        assertTrue(api.setClipboardData(activity, "invite 42"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void installedAppsAreFoundAndLaunchedAndPagesOpenInTheAppBrowser() {
        install("com.other.game");
        // The answers are the strings "true" and "false", not booleans.
        assertEquals("true", api.isExistsApps("com.other.game"));
        assertEquals("false", api.isExistsApps("com.not.there"));
        // The launch uses the launcher entry from install(). A missing package returns false and
        // starts nothing, as the null check shows.
        assertTrue(api.openAppIfExist(activity, "com.other.game"));
        assertEquals("com.other.game", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(api.openAppIfExist(activity, "com.not.there"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        api.openUrlInAppBrowser(activity, "http://127.0.0.1/page/help");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The URL reaches WebViewActivity unchanged as the HOME_URL extra.
        assertEquals("http://127.0.0.1/page/help", page.getStringExtra("HOME_URL"));
    }

    @Test
    public void adsGoToTheirNetworkWithTheirCodesAndAnswerTheGame() throws Exception {
        strategyFetched(); // sample strategy: cq first
        List<String> events = new ArrayList<>();
        // Records only errors and shows, and leaves the other callbacks empty.
        AdCallback listener = new AdCallback() {
            public void onError(String adType, String adFormat, String code, String msg) { events.add("error " + msg); }
            public void onAdClose(String adType, String adFormat) { }
            public void onAdClicked(String adType, String adFormat) { }
            public void onAdShow(String adType, String adFormat) { events.add("show " + adType + "/" + adFormat); }
            public void onAdLoadSuccess(String adType, String adFormat) { }
            public void onAdCompleted(String adType, String adFormat) { }
            public void onAdSkippedVideo(String adType, String adFormat) { }
            public void onAdShowFailed(String adType, String adFormat) { }
        };
        // Only cq codes and one gdt interstitial code are set. The full-screen video call reports
        // its error before returning, so it is the only event right after the calls.
        CommonAdParams ad = new CommonAdParams();
        ad.cq_appId = "cq_demo_app";
        ad.cq_bannerCodeId = "banner_code";
        ad.cq_flowAdCodeId = "flow_code";
        ad.cq_interstitialAdCodeId = "table_code";
        ad.cq_rewardedAdCodeId = "video_code";
        ad.gdt_interstitialAdCodeId = "gdt_plaque";
        ad.bannerContainer = new FrameLayout(activity);
        ad.flowAdContainer = new FrameLayout(activity);
        api.showBanner(activity, ad, listener);
        api.showInformationFlowAd(activity, ad, listener);
        api.showInterstitial(activity, ad, listener);
        api.showRewardedAd(activity, ad, listener);
        api.showFullScreenVideoAd(activity, ad, listener);
        assertEquals(List.of("error 融合暂无全屏视频广告"), events);
        List<String> asked = new ArrayList<>();
        // Banner, flow and interstitial each ask /cq/ads with the app id and their own code. The
        // requests race, so they are sorted.
        for (Map<String, String> r : await("/cq/ads", 3)) asked.add(r.get("appId") + "/" + r.get("codeId"));
        Collections.sort(asked);
        assertEquals(List.of("cq_demo_app/banner_code", "cq_demo_app/flow_code", "cq_demo_app/table_code"), asked);
        // The rewarded ad asks on a separate path, /cq/video, with its own code.
        assertEquals("video_code", await("/cq/video", 1).get(0).get("codeId"));
        await("/cq/report", 2);
        // After two /cq/report requests, idling delivers the flow and interstitial show callbacks.
        // containsAll leaves the banner's show unchecked.
        ShadowLooper.idleMainLooper();
        assertTrue(events.containsAll(List.of("show cq/flowAd", "show cq/Interstitial")));
        // by tag: the next interstitial of the rotation (gdt)
        new SmgSdkAdapter().showAdWithTag(activity, ad, AdCallback.INTERSTITIAL);
        ShadowLooper.idleMainLooper();
        // The rotation's next interstitial is gdt with gdt_plaque, and it is seen only as a log
        // line under SMGameAPI.
        assertTrue(logged("SMGameAPI", "gdt/Interstitial show"));
    }

    @Test
    public void trackingUrlsAreRequested() throws Exception {
        api.adShow(activity, backend.url() + "/track/show?ad=a1");
        api.adClick(activity, backend.url() + "/track/click?ad=a1");
        api.adClickSuccess(activity, backend.url() + "/track/done?ad=a1");
        // Each URL is requested as given, so every path's record holds the query parameter ad=a1.
        for (String path : new String[]{"/track/show", "/track/click", "/track/done"})
            assertEquals("a1", await(path, 1).get(0).get("ad"));
    }

    @Test
    public void payAndAppletReachWeChatAndAreRefusedWithoutIt() {
        // No WeChat package is installed in this test, so both pay and openApplet end in a logged
        // refusal under SMGameAPI.
        api.pay("partner", "prepay", "Sign=WXPay", 1234, "1700000000", "sign", false, 1);
        api.openApplet(activity, "login-code", "gh_mini", "pages/index", 0);
        assertTrue(logged("SMGameAPI", "pay refused by WeChat"));
        assertTrue(logged("SMGameAPI", "openApplet refused by WeChat"));
    }

    @Test
    public void updateDialogDownloadsAndAForcedOneCannotBePutOff() {
        // With 1 as the second argument no dialog appears, while 2 shows one. The following "1" or
        // "0" decides whether the dialog is forced.
        api.checkUpdate(activity, 1, "0", "not newer", 0, "http://127.0.0.1/apk/game.apk");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        api.checkUpdate(activity, 2, "1", "Bug fixes", 0, "http://127.0.0.1/apk/game.apk");
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bug fixes", shadowOf(forced).getMessage().toString());
        assertFalse(shadowOf(forced).isCancelable());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming a forced update starts the download but keeps the dialog showing and not
        // cancelable.
        assertTrue(forced.isShowing());
        assertEquals(List.of("http://127.0.0.1/apk/game.apk"), downloads());
        api.checkUpdate(activity, 2, "0", "Optional", 0, "http://127.0.0.1/apk/game.apk");
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button dismisses the optional dialog.
        assertFalse(optional.isShowing());
        api.upgrade("http://127.0.0.1/apk/game2.apk", 2);
        api.upgrade("http://127.0.0.1/apk/old.apk", 1);
        // upgrade with 2 queues its URL and upgrade with 1 queues nothing, so the list holds only
        // the two accepted downloads in order.
        assertEquals(List.of("http://127.0.0.1/apk/game.apk", "http://127.0.0.1/apk/game2.apk"), downloads());
    }

    @Test
    public void exitDialogListsAppsShowsAFlowAdAndLeavesOrStays() throws Exception {
        strategyFetched();
        install("com.other.game");
        CommonAdParams ad = new CommonAdParams();
        ad.cq_appId = "cq_demo_app";
        ad.cq_flowAdCodeId = "flow_code";
        // The first app is installed and has no URL, so tapping it launches it. The second is not
        // installed, so tapping it downloads its APK.
        String apps = "[{\"apkname\":\"Other\",\"packageName\":\"com.other.game\",\"url\":\"\"},"
                + "{\"apkname\":\"New\",\"packageName\":\"com.new.game\",\"url\":\"http://127.0.0.1/apk/new.apk\"}]";
        api.exit(activity, ad, apps);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // smg_exit_apps holds the RecyclerView as its first child, one row per entry of the JSON
        // array.
        RecyclerView list = (RecyclerView) ((ViewGroup) dialog.findViewById(R.id.smg_exit_apps)).getChildAt(0);
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).performClick();
        assertEquals("com.other.game", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        list.getChildAt(1).performClick();
        assertEquals(List.of("http://127.0.0.1/apk/new.apk"), downloads());
        assertEquals("flow_code", await("/cq/ads", 1).get(0).get("codeId"));
        await("/cq/report", 1);
        ShadowLooper.idleMainLooper();
        // Once the flow ad's request for flow_code has been reported, exactly one view sits in
        // smg_exit_flow.
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.smg_exit_flow)).getChildCount());
        dialog.findViewById(R.id.smg_exit_stay).performClick();
        assertFalse(dialog.isShowing());
        // "Stay" only dismisses the dialog and leaves the activity running.
        assertFalse(activity.isFinishing());
        api.exit(activity, ad, "[]");
        ShadowDialog.getLatestDialog().findViewById(R.id.smg_exit_leave).performClick();
        // "Leave" finishes the activity, even when the app list is empty.
        assertTrue(activity.isFinishing());
    }
}
