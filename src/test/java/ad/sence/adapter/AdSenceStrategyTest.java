/*
 * Checks how the SDK turns fetched strategies into network rotations, using a JSON file served
 * through BackendStandIn. startBackend writes the file and points NetConfig.backendUrl at
 * BackendStandIn before each test, and stopBackend shuts it down after. initWith calls AdSenceAPI
 * init and then waits in two phases: first until BackendStandIn logs a /strategy request, then
 * while the main looper handles the answer. The tests then read the rotation either through
 * showBanner callbacks or straight from StrategyExecutionHelper, collecting successive picks with
 * take.
 */
package ad.sence.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.lanrenia.smsdk.api.AdSenceAPI;
import com.lanrenia.smsdk.api.bean.AdParams;
import com.lanrenia.smsdk.api.bean.InitParams;
import com.lanrenia.smsdk.api.callback.AdSenceCallback;
import com.lanrenia.smsdk.data.StrategyExecution;
import com.lanrenia.smsdk.data.StrategyExecutionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.network.NetConfig;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdSenceStrategyTest {
    /**
     * Started anew for each test, so its request log starts empty in every test.
     */
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        File data = File.createTempFile("strategies", ".json");
        data.deleteOnExit();
        // Strategies are keyed by cq app id. Under data, each format has comma-separated counts;
        // under strategy, it has a colon-separated network order. The empty entry has neither, and
        // no key exists for unknown.
        Files.write(data.toPath(), ("{\"ads\": {\"app\": {\"banner_code\": [{\"aid\": \"b1\", \"title\": \"t\"}]}},"
                + "\"strategies\": {"
                + "\"app\": {\"data\": {\"banner\": \"1,1,1\", \"video\": \"1,1\", \"plaque\": \"2,0,1\", \"flow\": \"1,1,1\"},"
                + "          \"strategy\": {\"banner\": \"cq:gdt\", \"video\": \"cq:gdt\", \"plaque\": \"gdt:csj\", \"flow\": \"topon:gdt\"}},"
                + "\"empty\": {}}}").getBytes());
        backend = BackendStandIn.start(data.getPath(), 0);
        NetConfig.backendUrl = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void initWith(String appId) throws InterruptedException {
        InitParams params = new InitParams();
        params.cqAppId = appId;
        params.gdtAppId = "gdt_app";
        params.csjAppId = "csj_app";
        AdSenceAPI.getInstance().init(RuntimeEnvironment.getApplication(), params);
        // Polls at most 100 times at 20 ms, about 2 s, for the fetch to reach BackendStandIn. If
        // it never does, the loop just ends and the assertions show the outcome.
        for (int i = 0; i < 100 && backend.requests("/strategy").isEmpty(); i++) Thread.sleep(20);
        // The answer is handled by work posted to the main thread, so the looper is run 25 times
        // with short sleeps between, about 0.5 s in all.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Calls the supplier n times and joins the ints as digits, so picks 3, 1, 1, 3 give "3113".
     */
    private static String take(int n, java.util.function.IntSupplier next) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(next.getAsInt());
        return sb.toString();
    }

    @Test
    public void showBannerRotatesNetworksByTheFetchedStrategy() throws Exception {
        initWith("app");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is passed to onActivityCreate before any showBanner call.
        AdSenceAPI.getInstance().onActivityCreate(activity);
        AdParams params = new AdParams();
        params.bannerAdContainer = new FrameLayout(activity);
        params.cqAppId = "app";
        params.cqCodeId = "banner_code";
        params.gdtPosId = "gdt_banner";
        params.csjPosId = "csj_banner";
        List<String> networks = new ArrayList<>();
        AdSenceCallback listener = new AdSenceCallback() {
            public void onAdLoad(String network, String format) { networks.add(network + "/" + format); }
            public void onError(String a, String s, String c, String m) { }
            public void onAdClose(String a, String s) { }
            public void onAdClicked(String a, String s) { }
            public void onAdShow(String a, String s) { }
            public void onAdLoadSuccess(String a, String s) { }
            public void onAdCompleted(String a, String s) { }
            public void onAdShowFailed(String a, String s) { }
        };
        // Only onAdLoad records anything, one network/format entry per call. The expected rotation
        // is cq, gdt, csj for counts 1,1,1 and order cq:gdt, and the fourth call starts the cycle
        // again at cq.
        for (int i = 0; i < 4; i++) AdSenceAPI.getInstance().showBanner(activity, params, listener);
        assertEquals("[cq/banner, gdt/banner, csj/banner, cq/banner]", networks.toString());
    }

    @Test
    public void parseStrategyReadsColumnsInFixedOrderAndFallsBack() throws Exception {
        initWith("app");
        // The picks are read straight from the helper once the fetch for app has been handled.
        StrategyExecutionHelper helper = StrategyExecutionHelper.getInstance();
        // "2,0,1" is csj=2, cq=0, gdt=1 whatever the order "gdt:csj" says
        assertEquals("3113", take(4, helper::getPlaqueExe));
        // two columns only: the fallback, csj, cq and gdt once each
        assertEquals("1231", take(4, helper::getVideoExe));
        // an unknown first network keeps zero counts: nothing queued, csj answers
        assertEquals("11", take(2, helper::getFlowExe));
    }

    @Test
    public void failedFetchOrAnswerWithoutStrategyLeavesRotation() throws Exception {
        // A rotation set by hand before any fetch, so the test can show that fetches bringing no
        // strategy keep it.
        StrategyExecution kept = new StrategyExecution();
        kept.strategy = "gdt:cq";
        kept.gdt = 1;
        kept.cq = 1;
        StrategyExecutionHelper.getInstance().setBanner(kept);
        // No strategies entry has this key, so this fetch yields nothing usable.
        initWith("unknown");
        // Clearing the log makes the next initWith wait for a fresh /strategy request, instead of
        // returning at once on the one already logged.
        backend.requests.clear();
        initWith("empty");
        // The kept gdt:cq rotation gives one turn to each network, so the two alternate over four
        // picks.
        assertEquals("3232", take(4, StrategyExecutionHelper.getInstance()::getBannerExe));
    }
}
