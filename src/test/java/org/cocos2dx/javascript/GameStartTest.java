/*
 * Starts the real GameActivity under Robolectric against the BackendStandIn backend and calls the
 * static Advert bridge methods as the game's JS would. It asserts both their return values and the
 * scripts that appear on stdout as "evalString: <script>". The backend starts once per class,
 * before Robolectric builds the app from the manifest, because startup already fetches the
 * strategy. That strategy decides the cq network in every expected script. Each test waits for the
 * fetch, then redirects System.out into a buffer that awaitJs searches. The previous backend URL
 * is restored after the class.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.view.View;

import com.lanrenia.cqadlib.common.ClickThrottle;
import com.lanrenia.cqadlib.ui.ad.BannerView;
import com.lanrenia.cqadlib.ui.ad.FlowView;
import com.lanrenia.cqadlib.ui.ad.TableScreenDialog;
import com.lanrenia.cqadlib.ui.ad.VideoActivity;
import com.umeng.social.UmengSocial;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.network.NetConfig;
import backend.BackendStandIn;

/** The game's start and the bridge calls of its JS (Advert), each as the game makes them. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    private static BackendStandIn backend;
    /**
     * The value of NetConfig.backendUrl before this class overrode it. stopBackend puts it back so
     * later classes see it unchanged.
     */
    private static String shippedUrl;
    private final PrintStream out = System.out;
    /**
     * Receives everything printed to stdout during one test, and awaitJs searches it.
     */
    private final ByteArrayOutputStream js = new ByteArrayOutputStream();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built anew in every test. The ad test reads its bannerContainer and flowContainer.
     */
    private GameActivity activity;

    // Before Robolectric creates GameApplication from the manifest, as the start command does.
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start(BackendStandIn.SAMPLE_DATA, 0);
        shippedUrl = NetConfig.backendUrl;
        NetConfig.backendUrl = backend.url();
    }

    @AfterClass
    public static void stopBackend() {
        NetConfig.backendUrl = shippedUrl;
        backend.stop();
    }

    @Before
    public void startGame() throws Exception {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // the strategy fetched at startup (cq first) arrives and decides the network
        for (int i = 0, after = 0; i < 250 && after < 25; i++) {
            if (!backend.requests("/strategy").isEmpty()) after++;
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Redirected only after startup, so the buffer holds just the test's own output. The
        // autoflush flag makes each println visible at once.
        System.setOut(new PrintStream(js, true));
    }

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    /** Waits (bounded) until the JS got the script. */
    private void awaitJs(String script) throws InterruptedException {
        // Polls for the bare script, then asserts it with the "evalString: " prefix, so a script
        // printed any other way fails with the whole output as the message.
        for (int i = 0; i < 250 && !js.toString().contains(script); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(js.toString(), js.toString().contains("evalString: " + script));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Makes the package visible to the shadow package manager, which isAppsExists and the
        // WeChat checks read.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void gameStartsAndRewardAdAnswersJsUntilItsCompletion() throws Exception {
        assertFalse(backend.requests("/strategy").isEmpty());
        // Only the return value is compared. The 7 comes back as the third argument of both
        // emitted scripts.
        assertEquals(1119, Advert.showRewardAd(7));
        awaitJs("cc.game.emit('RewardAd','load',7,'cq');");
        Intent video = shadowOf(app).getNextStartedActivity();
        // The reward ad starts VideoActivity, which is rebuilt from the started intent so its
        // extras reach the player.
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        // Clicking v_videoView_x is what leads to the 'complete' script.
        player.findViewById(com.lanrenia.cqadlib.R.id.v_videoView_x).performClick();
        awaitJs("cc.game.emit('RewardAd','complete',7,'cq');");
    }

    @Test
    public void bridgeShowsTheGamesAdsAndTakesThemAway() throws Exception {
        // ClickThrottle's last time is static, while each test's clock starts anew
        Field last = ClickThrottle.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        // Reflection is needed because the field is private. A null receiver works because the
        // field is static.
        last.setLong(null, -1000);
        assertEquals("success", Advert.showBannerByBottomH(150, 1));
        awaitJs("cc.game.emit('BannerAd','show',3,'cq');");
        assertTrue(activity.bannerContainer.getChildAt(0) instanceof BannerView);
        // The first argument, 150, becomes the banner container's layout height unchanged.
        assertEquals(150, activity.bannerContainer.getLayoutParams().height);

        Advert.showInformationFlow(400);
        awaitJs("cc.game.emit('FlowAd','show',0,'cq');");
        assertTrue(activity.flowContainer.getChildAt(0) instanceof FlowView);
        assertEquals(400, activity.flowContainer.getLayoutParams().height);
        Advert.closeFlowAd(0);
        assertEquals(0, activity.flowContainer.getChildCount());
        // Closing both removes the FlowView and hides the container.
        assertEquals(View.GONE, activity.flowContainer.getVisibility());

        // Although the method is named csjAd, the emitted script names cq, because the strategy
        // fetched at startup puts cq first.
        Advert.csjAd(1, 0.8f, 600, 0, 0, 0);
        awaitJs("cc.game.emit('InterstitialAd','show',1,'cq');");
        assertTrue(ShadowDialog.getLatestDialog() instanceof TableScreenDialog);
    }

    @Test
    public void bridgeAnswersFromTheDevice() {
        // Robolectric's default screen is 320×470 dp, so these are the dp sizes. 320/470 ≈ 0.68,
        // which selects the fixed 667.
        assertEquals(320, Advert.getDeviceWidth(0));
        assertEquals(470, Advert.getDeviceHeight(0));
        assertEquals(667, Advert.getTest(0)); // 320/470 is wider than 0.61
        assertEquals("default", Advert.getChannel("g"));
        assertFalse(Advert.getDeviceId("g").isEmpty());
        assertTrue(Advert.setClipboardData("invite 8848"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite 8848", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The duration passed in reaches the Vibrator unchanged, as its shadow records 300 ms.
        assertEquals(66, Advert.startVibrator(300));
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        assertEquals("false", Advert.isAppsExists("com.example.farm"));
        Advert.downloadApk("http://127.0.0.1/apk/farm.apk", "Farm", "A farm", "com.example.farm");
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download only queues a request with the DownloadManager, so the app still counts as
        // absent until install() adds its package.
        assertEquals("http://127.0.0.1/apk/farm.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        install("com.example.farm");
        assertEquals("true", Advert.isAppsExists("com.example.farm"));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-mdpi")
    public void getTestScalesTheHeightOfALongScreen() {
        assertEquals(812, Advert.getTest(0)); // 780 / 2 / 360 * 750
    }

    @Test
    public void wechatLoginHandsTheUserToJsOnlyWhenSignedIn() throws Exception {
        // Without com.tencent.mm the call still returns this text, and the count at the end shows
        // it emits no BindSuccess.
        assertEquals("WeChat successfully", Advert.wechatLogin("bind"));
        install("com.tencent.mm");
        UmengSocial.setWechatAccount(Collections.singletonMap("nickname", "O'Neil"));
        try {
            Advert.wechatLogin("bind");
            // The apostrophe appears as \' inside the single-quoted JS string, so it cannot end
            // the argument early.
            awaitJs("cc.game.emit('BindSuccess','{\"nickname\":\"O\\'Neil\"}');");
        } finally {
            // This runs in finally because the account is static and would otherwise stay set for
            // other tests.
            UmengSocial.setWechatAccount(null);
        }
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences
        // exactly: one BindSuccess across two wechatLogin calls.
        assertEquals(1, js.toString().split("BindSuccess", -1).length - 1);
    }
}
