/*
 * Drives SMGameAPI's Umeng push, analytics and WeChat social calls under Robolectric and checks
 * what each one produces: requests recorded by the backend from BackendStandIn, events collected
 * in UmengAnalytics.events, log lines captured by ShadowLog, and callback answers gathered in a
 * list. Every test gets a fresh backend in start(), with NetConfig.backendUrl pointed at it, so
 * the SDK's network calls land there. stop() shuts the backend down. The WeChat test runs login
 * and share twice: first without the WeChat package, then after installing it through the shadow
 * package manager. The order of those two runs matters.
 */
package com.lanrenia.smsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.lanrenia.smsdk.api.callback.LoginCallback;
import com.lanrenia.smsdk.api.callback.ShareCallback;
import com.lanrenia.smsdk.api.params.CommonAppInitParams;
import com.lanrenia.smsdk.api.params.SMGParams;
import com.umeng.analytics.UmengAnalytics;
import com.umeng.social.UmengSocial;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.network.NetConfig;
import backend.BackendStandIn;

/** The Umeng and WeChat jobs, called through SMGameAPI as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class UmengJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SMGameAPI api = SMGameAPI.getInstance();
    /**
     * Filled by the callbacks in loginAndShare in call order. loginAndShareNeedWechat reads it by
     * index and clears it between its two runs.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Created anew for every test by start() and stopped by stop().
     */
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = BackendStandIn.start(BackendStandIn.SAMPLE_DATA, 0);
        // Set before any api call so that every request the test triggers is recorded by this
        // backend.
        NetConfig.backendUrl = backend.url();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Builds init params with fixed ids, and only the push secret varies. The first test expects a
     * logged registration failure when the secret is empty.
     */
    private SMGParams params(String pushSecret) {
        SMGParams params = new SMGParams();
        CommonAppInitParams p = params.commonAppInitParams;
        p.umengAppKey = "umkey";
        p.umengPushSecret = pushSecret;
        p.wechatAppId = "wxid";
        p.wechatAppSecret = "wxsecret";
        p.cps_tg_key = "tgkey";
        p.cps_gid = "42";
        p.cqAppId = "cq_demo_app";
        return params;
    }

    /**
     * Runs the tasks queued on the main looper, so callbacks posted there reach the test before it
     * asserts.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registerInfoCarriesTheTokenAndCpsKeysAndAFailedPushIsOnlyLogged() throws Exception {
        api.upUmengRegisterInfo(app, "token-1", params("pushsecret"));
        // The registration is not recorded by the time the call returns, so this polls up to 250 ×
        // 20 ms (5 s). If nothing arrives, get(0) below throws.
        for (int i = 0; i < 250 && backend.requests("/push/register").isEmpty(); i++) Thread.sleep(20);
        Map<String, String> sent = backend.requests("/push/register").get(0);
        // Joining five fields gives a single assertion with a readable diff. The channel 'default'
        // and ad type 'csj' are not set in params, so the SDK supplies them.
        assertEquals("token-1|tgkey|42|default|csj", sent.get("device_token") + "|" + sent.get("cps_tg_key")
                + "|" + sent.get("cps_gid") + "|" + sent.get("channel") + "|" + sent.get("cps_ad_type"));
        assertTrue(!sent.get("device_id").isEmpty());

        // With an empty push secret, registration fails. The test expects only a log line under
        // the SMGParams tag starting with the given text, and no exception.
        api.onApplicationCreate(app, params(""));
        idle();
        boolean failed = false;
        // ORs over every log item, so the assertion holds whichever entry carries the message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMGParams")) failed |= item.msg.startsWith("友盟设备注册失败");
        assertTrue(failed);
    }

    @Test
    public void eventsReachAnalyticsWithAttributes() {
        // events is static and outlives a test, so it is cleared before counting.
        UmengAnalytics.events.clear();
        api.umengEvent(app, "start");
        api.umengCustomEventMap(app, "level", Collections.singletonMap("n", (Object) 3));
        api.umengCustomEventJson(app, "buy", "{\"item\":\"sword\",\"price\":5}");
        // Malformed JSON records no event, which is why the count below is 3 and not 4.
        api.umengCustomEventJson(app, "bad", "{item:");

        assertEquals(3, UmengAnalytics.events.size());
        assertEquals("start", UmengAnalytics.events.get(0).id);
        assertTrue(UmengAnalytics.events.get(0).attributes.isEmpty());
        assertEquals(Collections.singletonMap("n", 3), UmengAnalytics.events.get(1).attributes);
        assertEquals("buy", UmengAnalytics.events.get(2).id);
        assertEquals("sword", UmengAnalytics.events.get(2).attributes.get("item"));
        // The literal 5 is boxed to Integer, so the parsed price must come back as an Integer, not
        // a Long or Double.
        assertEquals(5, UmengAnalytics.events.get(2).attributes.get("price"));
    }

    @Test
    public void loginAndShareNeedWechat() {
        // Initialises the SDK, WeChat ids included, before any login. The account set next is the
        // user info a successful login hands back.
        api.onApplicationCreate(app, params("pushsecret"));
        idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UmengSocial.setWechatAccount(Collections.singletonMap("openid", "o-1"));
        loginAndShare(activity);
        // Without com.tencent.mm installed, both calls fail. Passing answers.toString() as the
        // message shows every answer if the check fails.
        assertTrue(answers.toString(), answers.get(0).startsWith("login error"));
        assertTrue(answers.toString(), answers.get(1).startsWith("share error"));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing the WeChat package is the only change between the two runs, and it turns both
        // answers into successes.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        answers.clear();
        loginAndShare(activity);
        // The exact list means one answer per call, in order, with the login map printed by
        // Map.toString.
        assertEquals("[login {openid=o-1}, share ok]", answers.toString());
        // The account is static, so it is reset so that it does not reach other tests.
        UmengSocial.setWechatAccount(null);
    }

    /**
     * Runs login and then share, idling after each so that login's answer is always at index 0 and
     * share's at index 1.
     */
    private void loginAndShare(Activity activity) {
        api.wechatLogin(activity, new LoginCallback() {
            @Override
            public void loginError(String errorMsg) {
                answers.add("login error " + errorMsg);
            }

            @Override
            public void loginCancel() {
                answers.add("login cancel");
            }

            @Override
            public void loginSuccess(Map<String, String> userInfo) {
                answers.add("login " + userInfo);
            }
        });
        idle();
        api.wechatShareWithUmeng(activity, "/sdcard/thumb.png", "Title", "Desc",
                "https://example.invalid/mini", new ShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        answers.add("share ok");
                    }

                    @Override
                    public void onShareError(String msg) {
                        answers.add("share error " + msg);
                    }

                    @Override
                    public void onShareCancel() {
                        answers.add("share cancel");
                    }
                });
        idle();
    }
}
