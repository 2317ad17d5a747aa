/*
 * Shows one feed-style ad built from the first entry of the bean's info list. The constructor
 * checks the list first, then calls init, which inflates the layout, wires the listeners and
 * reports the show to the callback and AdApi. After that it fills in text and images and applies
 * the expected size. A tap on the container downloads an APK or opens the h5 page and reports the
 * click, and the close image notifies the callback and empties the container.
 */
package com.lanrenia.cqadlib.ui.ad;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrenia.cqadlib.R;
import com.lanrenia.cqadlib.api.callback.AdCallback;
import com.lanrenia.cqadlib.common.ApkDownloader;
import com.lanrenia.cqadlib.common.RoundedCornerTransform;
import com.lanrenia.cqadlib.http.AdApi;
import com.lanrenia.cqadlib.http.HttpCallback;
import com.lanrenia.cqadlib.net.bean.BannerTableInfoBean;
import com.lanrenia.cqadlib.ui.WebViewActivity;

public class FlowView extends FrameLayout implements View.OnClickListener {
    private FrameLayout container;
    private TextView titleView;
    private TextView appView;

    private ImageView closeView;
    private ImageView imageView;
    private ImageView iconView;
    private BannerTableInfoBean banner;
    private BannerTableInfoBean.Info adInfo;
    private AdCallback callback;
    private Context context;

    public FlowView(@NonNull Context context, BannerTableInfoBean banner, AdCallback callback) {
        super(context);
        this.callback = callback;
        this.context = context;
        this.banner = banner;
        // A null or empty list reports an error and returns before init, so nothing is inflated
        // and the view fields stay null.
        if (this.banner.info != null) {
            if (this.banner.info.size() > 0) {
                // Only the first entry is used, and any later entries are ignored.
                this.adInfo = banner.info.get(0);
                LogUtils.json(adInfo);
            } else {
                callback.onError("暂无数据");
                return;
            }
        } else {
            callback.onError("ad 信息 is null");
            return;
        }

        // adInfo must be set before this call because init reads adInfo.aid to report the show,
        // and init must finish before the text and image lines below because it assigns those view
        // fields.
        init(context);

        titleView.setText(adInfo.title);
        titleView.setTextSize(adInfo.title_size);
        appView.setText(adInfo.title);

        // The main and close images get radius 0 and the icon gets radius 3.
        loadImage(context, imageView, adInfo.img_url, 0);
        loadImage(context, iconView, adInfo.icon_url, 3);
        loadImage(context, closeView, adInfo.close_img, 0);

        // Width is applied whenever it is positive, but height only when width is positive too.
        // For example, width 720 with height 0 sets only the width, while width 0 with height 300
        // sets neither.
        if (this.banner.expectWidthPx > 0) {
            if (this.banner.expectHeightPx > 0) {
                container.getLayoutParams().width = this.banner.expectWidthPx;
                container.getLayoutParams().height = this.banner.expectHeightPx;
            }
            container.getLayoutParams().width = this.banner.expectWidthPx;
        }
    }

    /**
     * The callback fires first; afterwards the container is cleared and hidden, while this
     * FlowView stays in its parent.
     */
    private void close() {
        callback.onAdClose();
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(GONE);
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sdk_flow_view, this, true);
        container = findViewById(R.id.flow_container);
        titleView = findViewById(R.id.sdk_flow_title);
        appView = findViewById(R.id.sdk_flow_app);
        TextView downloadView = findViewById(R.id.sdk_flow_download);
        closeView = findViewById(R.id.sdk_flow_close);
        imageView = findViewById(R.id.sdk_flow_img);
        iconView = findViewById(R.id.sdk_flow_icon);

        closeView.setOnClickListener(this);  //关闭按钮
        container.setOnClickListener(this); //点击事件

        // The show is reported as soon as the view is built, not when it reaches the screen.
        callback.onAdShow(); //回调广告显示

        AdApi.getInstance().reportShow(context, banner.appId, banner.codeId, adInfo.aid, new HttpCallback() {
            @Override
            public void onResult(String url, Object response) {
                LogUtils.i(url + "\n                     " + response);
            }

            @Override
            public void onFailure(String url, Throwable e) {
                LogUtils.e(url + "\n                     " + e.getMessage());
            }
        }); //  上报显示
    }

    private void loadImage(Context context, ImageView iv, String url, int radius) {
        // A null view or a null or empty URL returns early, so the layout's own drawable remains.
        if (iv == null || TextUtils.isEmpty(url)) return;
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCornerTransform(context, radius));
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sdk_flow_close) {
            close();
        } else if (v.getId() == R.id.flow_container) {
            callback.onAdClick();

            // isApk() chooses between downloading apk_url and opening h5_url in WebViewActivity.
            if (adInfo.isApk()) {
                ApkDownloader.download(context, adInfo.apk_url, adInfo.title, adInfo.desc);
            } else {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("HOME_URL", adInfo.h5_url);
                context.startActivity(intent);
            }

            // The click report runs after the download or page has started, and its result is only
            // logged.
            AdApi.getInstance().reportClick(context, banner.appId, banner.codeId, adInfo.aid, new HttpCallback() {
                @Override
                public void onResult(String url, Object response) {
                    LogUtils.i(url + "\n                     " + response);
                }

                @Override
                public void onFailure(String url, Throwable e) {
                    LogUtils.e(url + "\n                     " + e.getMessage());
                }
            }); //  上报点击
        }
    }
}
