package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.network.NetConfig;
import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    private static BackendStandIn backend;
    private static String shippedUrl;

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

    @Test
    public void gameStartsAndRewardAdAnswersJs() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        // the strategy fetched at startup (cq first) arrives and decides the network
        for (int i = 0, after = 0; i < 250 && after < 25; i++) {
            if (!backend.requests("/strategy").isEmpty()) after++;
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(backend.requests("/strategy").isEmpty());

        PrintStream out = System.out;
        ByteArrayOutputStream js = new ByteArrayOutputStream();
        System.setOut(new PrintStream(js, true));
        try {
            assertEquals(1119, Advert.showRewardAd(7));
            for (int i = 0; i < 250 && !js.toString().contains("evalString: cc.game.emit('RewardAd'"); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            System.setOut(out);
        }
        assertTrue(js.toString(), js.toString().contains("evalString: cc.game.emit('RewardAd','load',7,'cq');"));
    }
}
