/*
 * Starts the game's SDK when the process starts. onCreate records the application as the static
 * instance, fills one SMGParams with the game's app keys and ids, and hands it to
 * SMGameAPI.onApplicationCreate. gameActivity is never set in this class, so getGameActivity
 * returns null until other code assigns the field.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.lanrenia.smsdk.api.SMGameAPI;
import com.lanrenia.smsdk.api.params.CommonAppInitParams;
import com.lanrenia.smsdk.api.params.SMGParams;

/**
 * 游戏的 Application：启动时把游戏自己的 SDK 参数交给 SMGameAPI，并持有 Advert 调用的 GameActivity。
 */
public class GameApplication extends Application {
    /** cq 广告的应用ID，后台按它下发广告与广告策略 */
    static final String CQ_APP_ID = "cq_demo_app";

    private static GameApplication instance;
    GameActivity gameActivity;

    public static GameApplication getInstance() {
        return instance;
    }

    public GameActivity getGameActivity() {
        return gameActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance() returns this application from here on, including during the
        // SDK call below.
        instance = this;
        SMGParams params = new SMGParams();
        CommonAppInitParams init = params.commonAppInitParams;
        init.umengAppKey = "game_umeng_appkey";
        init.umengPushSecret = "game_umeng_push_secret";
        init.wechatAppId = "wx_game_app";
        init.wechatAppSecret = "game_wechat_secret";
        init.cps_tg_key = "game_tg_key";
        init.cps_gid = "14";
        init.csjAppId = "game_csj_app";
        init.csjAppName = "Game";
        init.gdtAppId = "game_gdt_app";
        init.cqAppId = CQ_APP_ID;
        // Every key above must already be filled in, because this single call passes the whole
        // params object on.
        SMGameAPI.getInstance().onApplicationCreate(this, params);
    }
}
