/*
 * Presents the first info entry as a non-cancelable dialog ad in the NoTitleDialog theme. All
 * setup happens in the three-argument constructor: it sets the content view, looks up the views,
 * loads images and text, applies sizes, and reports the show to the callback and AdApi straight
 * away, before any caller invokes show(). A tap on the container downloads an APK or opens the h5
 * page and reports the click. The close image is the only path here that dismisses the dialog,
 * after first notifying the callback.
 */
package com.lanrenia.cqadlib.ui.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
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

public class TableScreenDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private ImageView imageView;
    private FrameLayout container;
    private ImageView closeView, iconView;
    private TextView descView;
    private ImageView downloadView;
    private BannerTableInfoBean banner;
    private BannerTableInfoBean.Info adInfo;
    private AdCallback callback;
    private Context context;

    /**
     * The ad constructor chains to this one. Used alone, it sets no content view and leaves every
     * field null.
     */
    public TableScreenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public TableScreenDialog(@NonNull Context context, BannerTableInfoBean banner, AdCallback callback) {
        this(context, R.style.NoTitleDialog);
        // This must come before the findViewById calls below, which search the dialog's content
        // view.
        setContentView(R.layout.sdk_table_screen_view);

        this.banner = banner;
        // Requires a non-null, non-empty info list, and only the first entry is used.
        this.adInfo = banner.info.get(0);
        LogUtils.json(this.banner);
        this.context = context;
        this.callback = callback;
        // This blocks both the back key and outside touches, so the dialog closes through the
        // close image or through a caller's dismiss().
        setCancelable(false);

        titleView = findViewById(R.id.sdk_table_title);
        imageView = findViewById(R.id.sdk_table_img);
        container = findViewById(R.id.table_screen_container);
        closeView = findViewById(R.id.sdk_table_close);
        iconView = findViewById(R.id.sdk_table_icon);
        descView = findViewById(R.id.sdk_table_desc);
        downloadView = findViewById(R.id.sdk_flow_download);

        container.setOnClickListener(this);
        closeView.setOnClickListener(this);

        loadImage(context, closeView, adInfo.close_img, 0);
        loadImage(context, downloadView, adInfo.download_img, 0);
        // The icon is a fixed 100 pixels, while the download image is 80 by 32 dp converted to
        // pixels: at density 3.0 that gives 240 by 96.
        iconView.getLayoutParams().width = 100;
        iconView.getLayoutParams().height = 100;
        downloadView.getLayoutParams().width = ConvertUtils.dp2px(80);
        downloadView.getLayoutParams().height = ConvertUtils.dp2px(32);

        loadImage(context, imageView, adInfo.img_url, 0);
        // Only the icon gets rounded corners, with radius 6; the other images pass radius 0.
        loadImage(context, iconView, adInfo.icon_url, 6);
        titleView.setText(adInfo.title);
        titleView.setTextSize(adInfo.title_size);
        descView.setTextSize(adInfo.desc_size);
        descView.setText(adInfo.desc);

        // Only positive expected sizes override the layout's own container size.
        if (banner.expectHeightPx > 0) {
            container.getLayoutParams().height = banner.expectHeightPx;
        }
        if (banner.expectWidthPx > 0) {
            container.getLayoutParams().width = banner.expectWidthPx;
        }


        // The show is counted at construction, even if the dialog is never shown.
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
        if (v.getId() == R.id.table_screen_container) {
            callback.onAdClick();

            if (adInfo.isApk()) {
                // Unlike the view ads, an empty string is passed where the description would go.
                ApkDownloader.download(context, adInfo.apk_url, adInfo.title, "");
            } else {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("HOME_URL", adInfo.h5_url);
                context.startActivity(intent);
            }

            // The click is reported after navigation has started, and both outcomes are only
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
        } else if (v.getId() == R.id.sdk_table_close) {
            // The callback fires before dismiss(), so it runs while the dialog is still showing.
            callback.onAdClose();
            dismiss();
        }
    }
}
