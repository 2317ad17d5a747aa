/*
 * Drives CQADAPI's banner, flow, table-screen and reward-video ads end to end against
 * BackendStandIn loaded with SAMPLE_DATA, on an activity whose content view is a fresh
 * FrameLayout. Each AdCallback call is logged as a word in events. The assertions check that log,
 * the reports BackendStandIn receives at /cq/report, the downloads queued with DownloadManager and
 * the WebViewActivity pages started. Network work runs on other threads, so each step waits
 * through waitFor, which both sleeps and advances the main looper's clock.
 */
package com.lanrenia.cqadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.lanrenia.cqadlib.common.ClickThrottle;
import com.lanrenia.cqadlib.api.CQADAPI;
import com.lanrenia.cqadlib.api.callback.AdCallback;
import com.lanrenia.cqadlib.api.data.BannerParams;
import com.lanrenia.cqadlib.api.data.FlowAdParams;
import com.lanrenia.cqadlib.api.data.TableScreenParams;
import com.lanrenia.cqadlib.api.data.VideoParams;
import com.lanrenia.cqadlib.http.AdApi;
import com.lanrenia.cqadlib.http.HttpCallback;
import com.lanrenia.cqadlib.net.bean.BannerTableInfoBean;
import com.lanrenia.cqadlib.net.bean.VideoInfoBean;
import com.lanrenia.cqadlib.ui.WebViewActivity;
import com.lanrenia.cqadlib.ui.ad.BannerView;
import com.lanrenia.cqadlib.ui.ad.FlowView;
import com.lanrenia.cqadlib.ui.ad.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.network.HttpTasks;
import app.network.NetConfig;
import app.network.QueryStringBuilder;
import app.network.ResponseCallback;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CqAdJobsTest {
    /**
     * Every report must carry this app id, and reports() asserts it for each one.
     */
    private static final String APP = "cq_demo_app";
    private BackendStandIn backend;
    private Activity activity;
    private FrameLayout container;
    /**
     * JUnit builds a new test object per test, so this log starts empty each time; only
     * unknownCodeOrNoAdReachesOnError clears it partway.
     */
    private final List<String> events = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        public void onAdLoad() { events.add("load"); }
        public void onAdLoadSuccess() { events.add("loaded"); }
        public void onAdShow() { events.add("show"); }
        public void onAdClose() { events.add("close"); }
        public void onAdClick() { events.add("click"); }
        // The message is kept after the prefix so tests can match the exact text or look for a
        // status code in it.
        public void onError(String msg) { events.add("error " + msg); }
    };

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(BackendStandIn.SAMPLE_DATA, 0);
        NetConfig.backendUrl = backend.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // Setting the container as the content view places the ad views added to it in the
        // activity's window.
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Lets the main looper (and its clock) run until the condition holds, at most ~5 s. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 20 ms of real time for background threads and moves the looper clock
        // 20 ms so posted and delayed tasks run. The 250 rounds make the cap of about 5 s.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Fails with the event log as its message, so a timeout shows which callbacks did arrive.
        assertTrue(events.toString(), done.getAsBoolean());
    }

    /** The reports the stand-in received, as "type aid", sorted (each is sent on its own thread). */
    private List<String> reports() {
        List<String> found = new ArrayList<>();
        for (Map<String, String> r : backend.requests("/cq/report")) {
            assertEquals(APP, r.get("appId"));
            found.add(r.get("type") + " " + r.get("aid"));
        }
        // Sorting makes the list comparable, since the order the reports arrive in varies.
        Collections.sort(found);
        return found;
    }

    private DownloadManager.Request lastDownload() {
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        int count = shadowOf(dm).getRequestCount();
        // Returns the most recently queued request, or null if none was queued.
        return count == 0 ? null : shadowOf(dm).getRequest(count - 1);
    }

    private String startedPage() {
        // getNextStartedActivity removes the intent it returns, so each call checks a newer start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("HOME_URL");
    }

    @Test
    public void bannerPagesThroughItsAdsAndClicksDownloadOrOpenThePage() throws Exception {
        BannerParams params = new BannerParams();
        params.appId = APP;
        params.codeId = "banner_code";
        // Two ads are asked for, and the flipper is expected to hold one page for each.
        params.num = 2;
        params.container = container;
        // ClickThrottle's last time is static, while each test's clock starts anew
        Field last = ClickThrottle.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        // Resetting it puts the last click before this test's clock starts.
        last.setLong(null, -1000);
        CQADAPI.getInstance().loadBannerAd(activity, params, callback);
        // The first report is the show of the first ad, sent once the banner is up.
        waitFor(() -> reports().size() == 1);

        ViewFlipper flipper = container.findViewById(R.id.banner_flipper);
        assertEquals(2, flipper.getChildCount());
        assertEquals("Star Farm", ((TextView) flipper.getChildAt(0).findViewById(R.id.sdk_banner_title)).getText().toString());
        View banner = container.findViewById(R.id.sdk_banner_container);
        // The first ad leads to an APK, so the click queues a download carrying its title and
        // description rather than opening a page.
        banner.performClick();
        assertEquals("Star Farm", shadowOf(lastDownload()).getTitle().toString());
        assertEquals("Grow your own farm", shadowOf(lastDownload()).getDescription().toString());
        assertEquals("http://127.0.0.1:18090/apk/starfarm.apk", shadowOf(lastDownload()).getUri().toString());

        // 15 s on, the page turns as the flipper's timer would; the new page's show is reported once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        flipper.showNext();
        assertEquals(1, flipper.getDisplayedChild());
        // Three reports now: show b1, click b1 and the show of the new page, b2.
        waitFor(() -> reports().size() == 3);
        banner.performClick();
        // The second ad has a page link, so the same container click now starts WebViewActivity
        // with it.
        assertEquals("http://127.0.0.1:18090/page/puzzletown", startedPage());

        // Each page has its own close button, and closing from page two hides the whole banner
        // container.
        flipper.getChildAt(1).findViewById(R.id.sdk_banner_close).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        waitFor(() -> reports().size() == 4);
        // The list is sorted, so it says nothing of timing; it shows that each ad got exactly one
        // show and one click.
        assertEquals(List.of("click b1", "click b2", "show b1", "show b2"), reports());
        // The callback log keeps its own order: one load and loaded, then a show and a click per
        // page, then close.
        assertEquals(List.of("load", "loaded", "show", "click", "show", "click", "close"), events);
    }

    @Test
    public void flowShowsItsAdWithTheImageAtTheLayoutRatioAndOpensThePage() throws Exception {
        FlowAdParams params = new FlowAdParams();
        params.appId = APP;
        params.codeId = "flow_code";
        params.container = container;
        CQADAPI.getInstance().loadFlowAd(activity, params, callback);
        waitFor(() -> events.contains("show"));

        assertEquals("Ocean Quest", ((TextView) container.findViewById(R.id.sdk_flow_title)).getText().toString());
        View flow = container.getChildAt(0);
        // The width is fixed at 800 and the height left free, so the image decides its own height.
        flow.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 450 is 9/16 of the 800 px width the flow was measured at.
        assertEquals(450, container.findViewById(R.id.sdk_flow_img).getMeasuredHeight());

        container.findViewById(R.id.flow_container).performClick();
        assertEquals("http://127.0.0.1:18090/page/oceanquest", startedPage());
        container.findViewById(R.id.sdk_flow_close).performClick();
        // Show and click are each reported once for f1.
        waitFor(() -> reports().size() == 2);
        assertEquals(List.of("click f1", "show f1"), reports());
        assertEquals(List.of("load", "loaded", "show", "click", "close"), events);
    }

    @Test
    public void tableScreenDialogDownloadsItsApkAndCloses() throws Exception {
        TableScreenParams params = new TableScreenParams();
        params.appId = APP;
        params.codeId = "table_code";
        CQADAPI.getInstance().loadTableScreenAd(activity, params, callback);
        // The dialog only appears once the ad data has arrived, so its presence marks the end of
        // loading.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Tank Battle", ((TextView) dialog.findViewById(R.id.sdk_table_title)).getText().toString());
        // desc_size is not in the data: the bean's default of 13 applies
        assertEquals(13f, ((TextView) dialog.findViewById(R.id.sdk_table_desc)).getTextSize(), 0);
        // Clicking the dialog body queues the game's APK download.
        dialog.findViewById(R.id.table_screen_container).performClick();
        assertEquals("http://127.0.0.1:18090/apk/tankbattle.apk", shadowOf(lastDownload()).getUri().toString());
        dialog.findViewById(R.id.sdk_table_close).performClick();
        // Closing dismisses the dialog before the close event is logged.
        assertFalse(dialog.isShowing());
        waitFor(() -> reports().size() == 2);
        assertEquals(List.of("click t1", "show t1"), reports());
        assertEquals(List.of("load", "loaded", "show", "click", "close"), events);
    }

    @Test
    public void rewardVideoPlaysItsLinkThenOffersTheGameAndCloses() throws Exception {
        VideoParams params = new VideoParams();
        params.appId = APP;
        params.codeId = "video_code";
        // gid is forwarded on the /cq/video request, where it arrives as the string "7".
        params.gid = 7;
        params.event_type = "reward";
        CQADAPI.getInstance().loadAndShowRewardAd(activity, params, callback);
        // The ad plays in a separate VideoActivity, so the test waits for its start intent rather
        // than for a callback.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent carries the fetched VideoInfoBean as a serializable extra under VIDEO_INFO.
        VideoInfoBean info = (VideoInfoBean) intent.getSerializableExtra("VIDEO_INFO");
        assertEquals("http://127.0.0.1:18090/video/dragonrider.mp4", info.video_url);
        assertEquals("7", backend.requests("/cq/video").get(0).get("gid"));

        // Robolectric only records the start, so the activity is built from that intent by hand.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        VideoView videoView = video.findViewById(R.id.sdk_video_view);
        assertEquals(info.video_url, shadowOf(videoView).getVideoPath());
        // the sound is turned off while the video loads, and stays off once it plays
        video.findViewById(R.id.iv_voice).performClick();
        MediaPlayer player = new MediaPlayer();
        player.setVolume(1, 1);
        // A fresh player at full volume is handed to the prepared listener, so any volume the
        // listener sets can be read back.
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        // The progress bar is hidden once the video is prepared.
        assertEquals(View.GONE, video.findViewById(R.id.progressBar).getVisibility());
        // the countdown ends with the video and shows the game card and the close button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, video.findViewById(R.id.dialog_layout).getVisibility());
        TextView title = video.findViewById(R.id.game_title);
        assertEquals("Dragon Rider", title.getText().toString());
        // AnimationHelper slid and faded it in after its delay
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(1f, title.getAlpha(), 0);

        // The container click queues the game's APK.
        video.findViewById(R.id.container).performClick();
        assertEquals("http://127.0.0.1:18090/apk/dragonrider.apk", shadowOf(lastDownload()).getUri().toString());
        video.findViewById(R.id.v_videoView_x).performClick();
        // The close control finishes the activity, and close is the last logged event.
        assertTrue(video.isFinishing());
        waitFor(() -> reports().size() == 2);
        assertEquals(List.of("click v1", "show v1"), reports());
        assertEquals(List.of("load", "loaded", "show", "click", "close"), events);
    }

    @Test
    public void reportValuesArriveWholeAndAnEmptyFormIsAnswered() throws Exception {
        // The aid holds an ampersand, an equals sign, a space and non-ASCII text. BackendStandIn
        // must see it as one whole aid value, so it cannot be allowed to split the form.
        AdApi.getInstance().reportClick(activity, APP, "banner_code", "b1&aid=x y 星", new HttpCallback() {
            public void onResult(String url, Object info) { events.add("sent"); }
            public void onFailure(String url, Throwable e) { events.add("failed"); }
        });
        waitFor(() -> events.size() == 1);
        assertEquals(List.of("sent"), events);
        assertEquals(List.of("click b1&aid=x y 星"), reports());

        // A form with no fields is still answered through onSuccess, not onError.
        HttpTasks.postFormAsync(backend.url() + "/cq/report", new LinkedHashMap<>(), new ResponseCallback() {
            public void onSuccess(String url, Object response) { events.add("answered"); }
            public void onError(String url, Throwable error) { events.add("error"); }
        });
        waitFor(() -> events.size() == 2);
        assertEquals("answered", events.get(1));

        Map<String, Object> query = new LinkedHashMap<>();
        query.put("num", 2);
        query.put("title", "Star Farm");
        // Keys keep the LinkedHashMap order, the string starts with ?, and the space becomes %20
        // rather than +.
        assertEquals("?num=2&title=Star%20Farm", QueryStringBuilder.toPrefixedQueryString(query));
    }

    @Test
    public void viewsGivenNoAdReportItAndBeansWithAdsSerialize() throws Exception {
        // A bean with an empty info list, shared by both views.
        BannerTableInfoBean none = new BannerTableInfoBean();
        none.info = new ArrayList<>();
        // Constructing the view is enough to trigger the error; no load call is made.
        container.addView(new FlowView(activity, none, callback));
        Field last = ClickThrottle.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        // The throttle time is reset again before BannerView is built, as in the banner test.
        last.setLong(null, -1000);
        container.addView(new BannerView(activity, none, callback));
        // The error callbacks are posted, so they arrive only once the looper runs; FlowView's
        // comes first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error 暂无数据", "error 暂无广告"), events);

        // Adding an inner Info makes writeObject walk both the inner class and its outer bean; if
        // either is not serializable, the call throws.
        none.info.add(none.new Info());
        // The object is written to a byte array only, and reaching the end without an exception is
        // the check.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(none);
    }

    @Test
    public void unknownCodeOrNoAdReachesOnError() throws Exception {
        BannerParams banner = new BannerParams();
        banner.appId = APP;
        banner.codeId = "no_such_code";
        banner.container = container;
        CQADAPI.getInstance().loadBannerAd(activity, banner, callback);
        // An unknown code gives load and then an error whose text carries the 404 status.
        waitFor(() -> events.size() == 2);
        assertTrue(events.get(1), events.get(1).startsWith("error ") && events.get(1).contains("404"));

        // Cleared so the second case is counted from zero.
        events.clear();
        TableScreenParams table = new TableScreenParams();
        table.appId = APP;
        table.codeId = "empty_code";
        CQADAPI.getInstance().loadTableScreenAd(activity, table, callback);
        waitFor(() -> events.size() == 2);
        // A code with no ads stops at the error: no dialog is shown and nothing is reported.
        assertEquals(List.of("load", "error 暂无广告"), events);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(reports().isEmpty());
    }
}
