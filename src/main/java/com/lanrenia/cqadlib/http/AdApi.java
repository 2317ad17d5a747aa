/*
 * Wraps the cq backend paths: three GET fetches parsed by one Gson into beans, and show and click
 * reports sent as form posts. Every fetch goes through get, which turns parse failures, empty
 * answers and request failures into JsonCallback.onError with a message, so onSuccess only
 * receives a bean that passed noAd. Reports skip parsing and hand the raw response or failure to
 * the HttpCallback.
 */
package com.lanrenia.cqadlib.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.lanrenia.cqadlib.net.bean.BannerTableInfoBean;
import com.lanrenia.cqadlib.net.bean.VideoInfoBean;
import com.lanrenia.cqadlib.net.bean.VideoUrlBean;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import app.network.HttpTasks;
import app.network.NetConfig;
import app.network.ResponseCallback;

/**
 * cq 广告后台接口：拉取广告、视频，上报展示和点击。地址取 NetConfig.backendUrl。
 */
public class AdApi {
    private volatile static AdApi INSTANCE;

    /**
     * Info 是内部类，Gson 默认不经构造器创建它，字段默认值会丢；这里经外部类实例 new 出来。
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(BannerTableInfoBean.Info.class, new InstanceCreator<BannerTableInfoBean.Info>() {
                @Override
                public BannerTableInfoBean.Info createInstance(Type type) {
                    return new BannerTableInfoBean().new Info();
                }
            })
            .create();

    /**
     * Lazily made single instance, so every call shares the one configured Gson.
     */
    public static AdApi getInstance() {
        if (INSTANCE == null) {
            synchronized (AdApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdApi();
                }
            }
        }
        return INSTANCE;
    }

    public void fetchBannerAds(Context context, String appId, String codeId, int num,
                               JsonCallback<BannerTableInfoBean> callback) {
        // LinkedHashMap keeps the parameters iterating in the order they are put.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("appId", appId);
        params.put("codeId", codeId);
        params.put("num", num);
        get("/cq/ads", params, BannerTableInfoBean.class, callback);
    }

    public void fetchVideoAd(Context context, int gid, String eventType, String adCode, String appId,
                             String codeId, JsonCallback<VideoInfoBean> callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("gid", gid);
        params.put("event_type", eventType);
        params.put("ad_code", adCode);
        params.put("appId", appId);
        params.put("codeId", codeId);
        get("/cq/video", params, VideoInfoBean.class, callback);
    }

    public void fetchVideoById(Context context, String videoId, JsonCallback<VideoUrlBean> callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("video_id", videoId);
        get("/cq/video/link", params, VideoUrlBean.class, callback);
    }

    public void reportShow(Context context, String appId, String codeId, String aid, HttpCallback callback) {
        report("show", appId, codeId, aid, callback);
    }

    public void reportClick(Context context, String appId, String codeId, String aid, HttpCallback callback) {
        report("click", appId, codeId, aid, callback);
    }

    /**
     * type is "show" or "click"; the same four fields go to /cq/report for both.
     */
    private void report(String type, String appId, String codeId, String aid, final HttpCallback callback) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", type);
        params.put("appId", appId);
        params.put("codeId", codeId);
        params.put("aid", aid);
        HttpTasks.postFormAsync(NetConfig.backendUrl + "/cq/report", params, new ResponseCallback() {
            @Override
            public void onSuccess(String url, Object response) {
                // The raw response is passed on unparsed.
                callback.onResult(url, response);
            }

            @Override
            public void onError(String url, Throwable error) {
                callback.onFailure(url, error);
            }
        });
    }

    /**
     * type tells Gson which bean to build; T ties it to the callback so the bean reaches onSuccess
     * without a cast.
     */
    private <T> void get(String path, Map<String, Object> params, final Class<T> type, final JsonCallback<T> callback) {
        HttpTasks.getWithParamsAsync(NetConfig.backendUrl + path, params, new ResponseCallback() {
            @Override
            public void onSuccess(String url, Object response) {
                T bean;
                // RuntimeException covers malformed JSON as well as a response that is not a
                // String; the cause is kept on the wrapped exception.
                try {
                    bean = gson.fromJson((String) response, type);
                } catch (RuntimeException e) {
                    callback.onError(new Exception("广告数据解析失败: " + e.getMessage(), e));
                    return;
                }
                if (noAd(bean)) {
                    callback.onError(new Exception("暂无广告"));
                } else {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onError(String url, Throwable error) {
                // The failure's message is copied into the text and the failure itself kept as the
                // cause.
                callback.onError(new Exception("广告请求失败: " + error.getMessage(), error));
            }
        });
    }

    /**
     * Decides "no ad" per bean type: a BannerTableInfoBean needs a non-empty info list, a
     * VideoUrlBean a non-empty link_url, and any other bean, such as VideoInfoBean, only has to be
     * non-null. For example {"info":[]} from /cq/ads ends as "暂无广告".
     */
    private static boolean noAd(Object bean) {
        if (bean instanceof BannerTableInfoBean) {
            BannerTableInfoBean banner = (BannerTableInfoBean) bean;
            return banner.info == null || banner.info.isEmpty();
        }
        if (bean instanceof VideoUrlBean) {
            return TextUtils.isEmpty(((VideoUrlBean) bean).link_url);
        }
        return bean == null;
    }
}
