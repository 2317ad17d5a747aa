/*
 * Drives GDTAPI and CSJAPI through their banner, flow, interstitial and reward formats, logging
 * every callback into a Calls list that is compared with the expected order for each network.
 * Inline ads land in the test's container and windowed ones in a Dialog, and clickAndClose finds
 * both through the tags "ad" and "close". Each step runs the main looper before checking, so
 * posted events have been delivered. CSJAPI is given init and onActivityCreate before any of its
 * ads are shown.
 */
package com.lanrenia.smsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrenia.smsdk.api.callback.CSJCallBack;
import com.lanrenia.smsdk.api.callback.GDTCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** GDTAPI and CSJAPI on their SDK stand-ins: each format's events reach the caller, in order. */
@RunWith(RobolectricTestRunner.class)
public class AdNetworkAPITest {

    /** Records the calls of either callback. */
    static class Calls extends ArrayList<String> implements GDTCallback, CSJCallBack {
        /**
         * Both load methods log the same word, so one expected list serves either callback.
         */
        public void onAdLoadSuccess() { add("load"); }
        public void onLoadSuccess() { add("load"); }
        public void onAdShow() { add("show"); }
        public void onAdShowFailed() { add("showFailed"); }
        public void onAdClicked() { add("click"); }
        public void onAdCompleted() { add("completed"); }
        public void onAdClose() { add("close"); }
        public void onAdSkippedVideo() { add("skipped"); }
        /**
         * Only the code is kept, which is where the two networks differ for an empty id.
         */
        public void onError(String errorCode, String msg) { add("error " + errorCode); }
    }

    /**
     * GDT reports completed before the click and CSJ after it, and the two lists keep that
     * difference.
     */
    private static final List<String> GDT = Arrays.asList("load", "show", "completed", "click", "close");
    private static final List<String> CSJ = Arrays.asList("load", "show", "click", "completed", "close");
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private static void idle() {
        // idle runs every task that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown ad, then its close button. */
    private static void clickAndClose(View root) {
        idle();
        // The ad is clicked before it is closed, so the click lands while the ad is still shown.
        root.findViewWithTag("ad").performClick();
        root.findViewWithTag("close").performClick();
        idle();
    }

    /** The ad window last opened. */
    private static View window() {
        idle();
        // Interstitial and reward ads open a dialog, so the latest dialog's decor view is searched
        // for the tags.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void gdtBannerFlowAndInterstitialShowAndReport() {
        GDTAPI gdt = GDTAPI.getInstance();
        Calls banner = new Calls();
        gdt.showBanner2(activity, "gdt-banner", container, 640, 30, banner);
        idle();
        // The banner view is expected to be laid out 100 high once the looper has run.
        assertEquals(100, container.getChildAt(0).getLayoutParams().height);
        clickAndClose(container);
        // The banner's list has no show, unlike the other GDT formats.
        assertEquals(Arrays.asList("load", "completed", "click", "close"), banner);

        Calls flow = new Calls();
        gdt.showFlowAd(activity, "gdt-flow", container, 600, 2, flow);
        clickAndClose(container);
        assertEquals(GDT, flow);

        Calls interstitial = new Calls();
        gdt.showInterstitialAd2(activity, "gdt-plaque", interstitial);
        clickAndClose(window());
        assertEquals(GDT, interstitial);

        // onActivityDestroy takes the banner and the interstitial off the screen
        gdt.showBanner2(activity, "gdt-banner", container, 640, 30, new Calls());
        gdt.showInterstitialAd2(activity, "gdt-plaque", new Calls());
        // window() runs the looper, so the interstitial is actually showing before the destroy.
        window();
        gdt.onActivityDestroy(activity);
        idle();
        assertEquals(0, container.getChildCount());
        // After onActivityDestroy, both the container's banner and the dialog are gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gdtRewardVideoShowsOnLoadThenPlaysAPreloadedOne() {
        Calls first = new Calls();
        GDTAPI.getInstance().loadAndShowRewardAd(activity, "gdt-reward", true, first);
        View shown = window();
        shown.findViewWithTag("ad").performClick();
        // After this click, tasks run one at a time until close is logged. Stopping there leaves
        // the preload that close started unfinished.
        shown.findViewWithTag("close").performClick();
        while (!first.contains("close")) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(Arrays.asList("load", "show", "click", "completed", "close"), first);

        // shown again before the preload that close started is cached: a new ad is shown on load
        Calls early = new Calls();
        GDTAPI.getInstance().loadAndShowRewardAd(activity, "gdt-reward", true, early);
        // That ad is loaded and shown within this call, so load is logged again.
        clickAndClose(window());
        assertEquals(Arrays.asList("load", "show", "click", "completed", "close"), early);

        // the ad preloaded on that close reports to the call that shows it
        Calls second = new Calls();
        // Running the looper here lets the preload finish and be cached.
        idle();
        GDTAPI.getInstance().loadAndShowRewardAd(activity, "gdt-reward", true, second);
        clickAndClose(window());
        // This ad was already loaded, so no load is logged for this call.
        assertEquals(Arrays.asList("show", "click", "completed", "close"), second);
        // The preloaded ad's events go only to second, not to first, which started the preload.
        assertEquals(5, first.size());

        // a preloaded video plays at once, its reward being the completion
        Calls cached = new Calls();
        // loadRewardAd only loads, and idle lets it finish so the show below uses the cached ad.
        GDTAPI.getInstance().loadRewardAd(activity, "gdt-reward", true, cached);
        idle();
        GDTAPI.getInstance().loadAndShowRewardAd(activity, "gdt-reward", true, cached);
        clickAndClose(window());
        // The list has no load, even though both calls were given the same Calls.
        assertEquals(Arrays.asList("show", "click", "completed", "close"), cached);
    }

    @Test
    public void csjEveryFormatShowsAndReportsUntilOnDestroy() {
        CSJAPI csj = CSJAPI.getInstance();
        csj.init(RuntimeEnvironment.getApplication(), "5001", "game", true);
        csj.onActivityCreate(activity);

        Calls banner = new Calls();
        csj.showBanner(activity, container, "csj-banner", 1, 3000, 600, 90, banner);
        idle();
        // The CSJ banner is expected to take the height passed in, 90.
        assertEquals(90, container.getChildAt(0).getLayoutParams().height);
        clickAndClose(container);
        assertEquals(CSJ, banner);

        Calls flow = new Calls();
        csj.showInformationFlowAd(activity, container, "csj-flow", 600, 300, 2, flow);
        clickAndClose(container);
        assertEquals(CSJ, flow);

        Calls interstitial = new Calls();
        csj.showInterstitialAd(activity, "csj-plaque", 1, 600, 600, interstitial);
        clickAndClose(window());
        assertEquals(CSJ, interstitial);

        Calls reward = new Calls();
        csj.loadAndShowRewardedAd(activity, 1, "csj-reward", "gold", 10, "u1", reward);
        clickAndClose(window());
        assertEquals(CSJ, reward);

        csj.showBanner(activity, container, "csj-banner", 1, 3000, 600, 90, new Calls());
        idle();
        // onDestroy removes the banner placed in the container.
        csj.onDestroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void emptyPositionIdReachesOnError() {
        Calls calls = new Calls();
        GDTAPI gdt = GDTAPI.getInstance();
        // Every empty id reports to one Calls. The GDT formats give an empty code except the
        // reward load, which gives 4001, and every CSJ format gives 40001.
        gdt.showBanner2(activity, "", container, 640, 30, calls);
        gdt.showFlowAd(activity, "", container, 600, 1, calls);
        gdt.showInterstitialAd2(activity, "", calls);
        gdt.loadRewardAd(activity, "", true, calls);
        CSJAPI csj = CSJAPI.getInstance();
        csj.init(RuntimeEnvironment.getApplication(), "5001", "game", false);
        csj.onActivityCreate(activity);
        csj.showBanner(activity, container, "", 1, 3000, 600, 90, calls);
        csj.showInformationFlowAd(activity, container, "", 600, 300, 1, calls);
        csj.showInterstitialAd(activity, "", 1, 600, 600, calls);
        csj.loadAndShowRewardedAd(activity, 1, "", "gold", 10, "u1", calls);
        idle();
        assertEquals(Arrays.asList("error ", "error ", "error ", "error 4001",
                "error 40001", "error 40001", "error 40001", "error 40001"), calls);
        // None of the failed ads add a view.
        assertEquals(0, container.getChildCount());
    }
}
