package com.lanrenia.smsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.lanrenia.smsdk.api.callback.LoginCallback;
import com.lanrenia.smsdk.api.callback.ShareCallback;
import com.lanrenia.smsdk.api.callback.UmengCallBack;
import com.lanrenia.smsdk.api.params.SMGParams;
import com.lanrenia.smsdk.api.params.UmengParams;
import com.umeng.analytics.UmengAnalytics;
import com.umeng.social.UmengSocial;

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

@RunWith(RobolectricTestRunner.class)
public class UmengAPITest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<>();

    private UmengParams umengParams(String pushSecret) {
        UmengParams p = new UmengParams();
        p.isSetLog = true;
        p.umengAppKey = "umkey";
        p.pushSecret = pushSecret;
        p.umengWechatAppId = "wxid";
        p.umengWechatAppSecret = "wxsecret";
        p.umengChannel = "default";
        return p;
    }

    private void init(String pushSecret) {
        UmengAPI.getInstance().init(app, umengParams(pushSecret), new UmengCallBack() {
            @Override
            public void onSuccess(String deviceToken) {
                answers.add("token " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                answers.add("failure " + s1);
            }
        });
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void initRegistersPushAndTokenReachesBackend() throws Exception {
        init("pushsecret");
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).matches("token [0-9a-f]{40}"));
        String token = answers.get(0).substring(6);

        BackendStandIn backend = BackendStandIn.start(BackendStandIn.SAMPLE_DATA, 0);
        try {
            NetConfig.backendUrl = backend.url();
            SMGParams params = new SMGParams();
            params.commonAppInitParams.cps_tg_key = "tgkey";
            params.commonAppInitParams.cps_gid = "42";
            UmengAPI.getInstance().upRegisterInfo(app, token, params);
            for (int i = 0; i < 250 && ShadowLog.getLogsForTag("UmengAPI").isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("upRegisterInfo: {\"code\":0}", ShadowLog.getLogsForTag("UmengAPI").get(0).msg);
            Map<String, String> sent = backend.requests("/push/register").get(0);
            assertEquals(token, sent.get("device_token"));
            assertEquals("tgkey", sent.get("cps_tg_key"));
            assertEquals("42", sent.get("cps_gid"));
            assertEquals("default", sent.get("channel"));
            assertEquals("csj", sent.get("cps_ad_type"));
            assertNotNull(sent.get("device_id"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void initFailsWithoutPushSecret() {
        init("");
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("failure "));
    }

    @Test
    public void eventsReachAnalyticsWithAttributes() {
        UmengAnalytics.events.clear();
        UmengAPI api = UmengAPI.getInstance();
        api.event(app, "start");
        api.eventMap(app, "level", Collections.singletonMap("n", (Object) 3));
        api.eventJson(app, "buy", "{\"item\":\"sword\",\"price\":5}");
        api.eventJson(app, "bad", "{item:");

        assertEquals(3, UmengAnalytics.events.size());
        assertEquals("start", UmengAnalytics.events.get(0).id);
        assertTrue(UmengAnalytics.events.get(0).attributes.isEmpty());
        assertEquals(Collections.singletonMap("n", 3), UmengAnalytics.events.get(1).attributes);
        assertEquals("buy", UmengAnalytics.events.get(2).id);
        assertEquals("sword", UmengAnalytics.events.get(2).attributes.get("item"));
        assertEquals(5, UmengAnalytics.events.get(2).attributes.get("price"));
    }

    @Test
    public void loginAndShareNeedWechat() {
        init("pushsecret");
        answers.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UmengSocial.setWechatAccount(Collections.singletonMap("openid", "o-1"));
        loginAndShare(activity);
        assertTrue(answers.toString(), answers.get(0).startsWith("login error"));
        assertTrue(answers.toString(), answers.get(1).startsWith("share error"));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        answers.clear();
        loginAndShare(activity);
        assertEquals("[login {openid=o-1}, share ok]", answers.toString());
        UmengSocial.setWechatAccount(null);
    }

    private void loginAndShare(Activity activity) {
        UmengAPI.getInstance().wechatLogin(activity, new LoginCallback() {
            @Override
            public void loginError(String errorMsg) {
                answers.add("login error " + errorMsg);
            }

            @Override
            public void loginCancel() {
                answers.add("login cancel");
            }

            @Override
            public void LoginSuccess(Map<String, String> userInfo) {
                answers.add("login " + userInfo);
            }
        });
        ShadowLooper.idleMainLooper();
        UmengAPI.getInstance().wechatShare(activity, "/sdcard/thumb.png", "Title", "Desc",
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
        ShadowLooper.idleMainLooper();
    }
}
