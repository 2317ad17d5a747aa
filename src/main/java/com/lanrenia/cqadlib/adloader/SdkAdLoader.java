/*
 * Implements the AdLoader contract by fetching ad data through AdApi and turning each response
 * into a view, a dialog or an activity. Every load reports onAdLoad first, then onAdLoadSuccess or
 * onError from the network callback. Banner, flow and table-screen ads share the fetchBannerAds
 * request and differ only in what they build from the BannerTableInfoBean. Video ads need two
 * requests before VideoActivity starts. The last banner view and table-screen dialog created are
 * kept in fields, and each new load replaces them.
 */
package com.lanrenia.cqadlib.adloader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.lanrenia.cqadlib.api.callback.AdCallback;
import com.lanrenia.cqadlib.api.data.BannerParams;
import com.lanrenia.cqadlib.api.data.FlowAdParams;
import com.lanrenia.cqadlib.api.data.TableScreenParams;
import com.lanrenia.cqadlib.api.data.VideoParams;
import com.lanrenia.cqadlib.common.ChannelUtil;
import com.lanrenia.cqadlib.http.AdApi;
import com.lanrenia.cqadlib.http.JsonCallback;
import com.lanrenia.cqadlib.net.bean.BannerTableInfoBean;
import com.lanrenia.cqadlib.net.bean.VideoInfoBean;
import com.lanrenia.cqadlib.net.bean.VideoUrlBean;
import com.lanrenia.cqadlib.ui.ad.BannerView;
import com.lanrenia.cqadlib.ui.ad.FlowView;
import com.lanrenia.cqadlib.ui.ad.TableScreenDialog;
import com.lanrenia.cqadlib.ui.ad.VideoActivity;

/**
 * 广告数据加载类
 *
 */
public class SdkAdLoader extends AdLoader {
    /**
     * 插屏广告
     */
    private TableScreenDialog tableScreenDialog;


    /**
     * Last banner view built by loadBanner; each successful load overwrites it.
     */
    private BannerView bannerView;



    @Override
    public void init(Context context) {
        if ("zsrun".equals(ChannelUtil.getChannel(context)))
            LogUtils.getConfig().setGlobalTag("CQADSDK").setConsoleSwitch(true);
        else LogUtils.getConfig().setConsoleSwitch(false);
        LogUtils.getConfig().setGlobalTag("CQADSDK").setConsoleSwitch(true);
    }

    /**
     * bannerParams and callback must be non-null, since both are used before the request is sent;
     * container is used once the response arrives.
     */
    @Override
    public void loadBanner(Context context, BannerParams bannerParams, AdCallback callback) {
        LogUtils.d(bannerParams.toString());
        // onAdLoad fires before the request, so a caller sees it even when the fetch then fails.
        callback.onAdLoad();
        AdApi.getInstance().fetchBannerAds(context, bannerParams.appId, bannerParams.codeId, bannerParams.num, new JsonCallback<BannerTableInfoBean>() {
            @Override
            public void onSuccess(BannerTableInfoBean response) {
                callback.onAdLoadSuccess();
                // The requested size and ids are copied onto the response, so the BannerView built
                // from it receives them along with the ad data.
                response.expectWidthPx = bannerParams.expectWidthPx;
                response.expectHeightPx = bannerParams.expectHeightPx;
                response.appId = bannerParams.appId;
                response.codeId = bannerParams.codeId;
                bannerView = new BannerView(context, response, callback);
                // Clearing the container first keeps a single banner in it when loadBanner runs
                // again for the same container.
                bannerParams.container.removeAllViews();
                bannerParams.container.addView(bannerView);
            }

            @Override
            public void onError(Exception error) {
                // The exception's message is passed as it is and can be null when the exception
                // carries none.
                callback.onError(error.getMessage());
            }
        });
    }



    /**
     * Uses the same fetchBannerAds request as banners; only the FlowView placed in the container
     * differs, and that view is not kept in a field.
     */
    @Override
    public void loadFlow(Context context, FlowAdParams flowParams, AdCallback callback) {
        LogUtils.i(flowParams.toString());
        callback.onAdLoad();
        AdApi.getInstance().fetchBannerAds(context, flowParams.appId, flowParams.codeId, flowParams.num, new JsonCallback<BannerTableInfoBean>() {
            @Override
            public void onSuccess(BannerTableInfoBean response) {
                callback.onAdLoadSuccess();
                response.expectWidthPx = flowParams.expectWidthPx;
                response.expectHeightPx = flowParams.expectHeightPx;
                response.appId = flowParams.appId;
                response.codeId = flowParams.codeId;
                flowParams.container.removeAllViews();
                flowParams.container.addView(new FlowView(context, response, callback));
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error.getMessage());
            }
        });
    }

    /**
     * Shows the ads in a TableScreenDialog built from the response instead of placing a view in a
     * container; the new dialog takes the place of any earlier one held in tableScreenDialog.
     */
    @Override
    public void loadTableScreen(Context context, TableScreenParams tableScreenParams, AdCallback callback) {
        LogUtils.json(tableScreenParams);
        callback.onAdLoad();
        AdApi.getInstance().fetchBannerAds(context, tableScreenParams.appId, tableScreenParams.codeId, tableScreenParams.num, new JsonCallback<BannerTableInfoBean>() {
            @Override
            public void onSuccess(BannerTableInfoBean response) {
                callback.onAdLoadSuccess();
                response.expectWidthPx = tableScreenParams.expectWidthPx;
                response.expectHeightPx = tableScreenParams.expectHeightPx;
                response.appId = tableScreenParams.appId;
                response.codeId = tableScreenParams.codeId;
                tableScreenDialog = new TableScreenDialog(context, response, callback);
                if (!tableScreenDialog.isShowing())
                    tableScreenDialog.show();
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error.getMessage());
            }
        });
    }

    /**
     * Needs two requests. fetchVideoAd returns a VideoInfoBean with a video_id, then
     * fetchVideoById resolves that id to the playable link; onAdLoadSuccess fires only after both
     * succeed.
     */
    @Override
    public void loadVideo(Context context, VideoParams videoParams, AdCallback callback) {
        LogUtils.json(videoParams);
        callback.onAdLoad();
        AdApi.getInstance().fetchVideoAd(context, videoParams.gid, videoParams.event_type, videoParams.ad_code, videoParams.appId, videoParams.codeId, new JsonCallback<VideoInfoBean>() {
            @Override
            public void onSuccess(VideoInfoBean response) {
                // An empty or null video_id ends here with an error instead of a second request.
                if (!TextUtils.isEmpty(response.video_id)) {
                    // Spaces are removed from the id before it is sent, so an id such as "ab 12"
                    // is requested as "ab12".
                    AdApi.getInstance().fetchVideoById(context, response.video_id.replace(" ", ""), new JsonCallback<VideoUrlBean>() {
                        @Override
                        public void onSuccess(VideoUrlBean urlResponse) {
                            callback.onAdLoadSuccess();
                            // The resolved link and the requested ids are written onto the first
                            // response, which then travels whole to VideoActivity as the
                            // serializable VIDEO_INFO extra.
                            response.video_url = urlResponse.link_url;
                            response.appId = videoParams.appId;
                            response.codeId = videoParams.codeId;
                            Intent intent = new Intent(context, VideoActivity.class);
                            intent.putExtra("VIDEO_INFO", response);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onError(Exception error) {
                            callback.onError(error.getMessage());
                        }
                    });
                } else {
                    callback.onError("视频播放链接有误");
                }
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error.getMessage());
            }
        });
        // VideoActivity takes its callback from AdCallbackManager instead of receiving it, so this
        // wrapper forwards each event to the caller's callback. VideoActivity calls getCallback()
        // without a null check, so a video can only be shown after loadVideo has set this wrapper.
        // Each loadVideo call replaces the wrapper registered before it.
        AdCallbackManager.getInstance().setCallback(new AdCallback() {
            @Override
            public void onAdLoad() {
                callback.onAdLoad();
            }

            @Override
            public void onAdLoadSuccess() {
                callback.onAdLoadSuccess();
            }

            @Override
            public void onError(String error_msg) {
                callback.onError(error_msg);
            }

            @Override
            public void onAdShow() {
                callback.onAdShow();
            }

            @Override
            public void onAdClick() {
                callback.onAdClick();
            }

            @Override
            public void onAdClose() {
                callback.onAdClose();
            }
        });
    }
}
