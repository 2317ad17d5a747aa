/*
 * Builds a rotating banner ad in which each entry of the bean's info list becomes one page of a
 * ViewFlipper that advances on its own, and the outer container can be resized to the bean's
 * expected pixel size. Show reporting runs from a layout-change listener on the flipper, which
 * also stores the displayed entry in currentInfo. A tap on the container then uses that stored
 * entry to either download an APK or open its h5 page in WebViewActivity, and reports the click.
 * Any page's close image notifies the callback and empties the container.
 */
package com.lanrenia.cqadlib.ui.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrenia.cqadlib.R;
import com.lanrenia.cqadlib.api.callback.AdCallback;
import com.lanrenia.cqadlib.common.ApkDownloader;
import com.lanrenia.cqadlib.common.ClickThrottle;
import com.lanrenia.cqadlib.common.RoundedCornerTransform;
import com.lanrenia.cqadlib.http.AdApi;
import com.lanrenia.cqadlib.http.HttpCallback;
import com.lanrenia.cqadlib.net.bean.BannerTableInfoBean;
import com.lanrenia.cqadlib.ui.WebViewActivity;

/**
 * The suppression is needed because the only constructor takes the bean and callback, with no
 * (Context, AttributeSet) form, so this view can be created only in code and not inflated from
 * XML.
 */
@SuppressLint("ViewConstructor")
public class BannerView extends FrameLayout implements View.OnClickListener {
    private FrameLayout container;
    private ViewFlipper flipper;
    private AdCallback callback;
    private Context context;
    /**
     * Set only inside the layout listener below, so it stays null until the first layout change
     * that ClickThrottle lets through; onClick reads it for the click target and the report.
     */
    private BannerTableInfoBean.Info currentInfo;
    private BannerTableInfoBean banner;

    public BannerView(@NonNull Context context, BannerTableInfoBean banner, AdCallback callback) {
        super(context);
        this.callback = callback;
        this.context = context;
        this.banner = banner;
        LogUtils.json(banner);
        init(context);
    }

    /**
     * The callback fires first; afterwards the container is emptied and hidden, while this
     * BannerView itself stays in its parent.
     */
    private void close() {
        callback.onAdClose();
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(GONE);
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sdk_banner, this, true);

        container = findViewById(R.id.sdk_banner_container);
        flipper = findViewById(R.id.banner_flipper);

        // Only positive sizes override the layout's own size, so zero or a negative value keeps
        // the XML size. For example, width 720 and height 0 sets only the width.
        if (banner.expectHeightPx > 0) {
            container.getLayoutParams().height = banner.expectHeightPx;
        }
        if (banner.expectWidthPx > 0) {
            container.getLayoutParams().width = banner.expectWidthPx;
        }

        View view;
        // A null or empty info list reports an error and leaves the flipper without pages or
        // listeners.
        if (banner.info == null) {
            callback.onError("广告信息为null");
            return;
        } else if (banner.info.size() > 0) {
            for (int i = 0; i < banner.info.size(); i++) {
                // The page is inflated without a parent, and the flipper supplies its layout
                // params when addView runs.
                view = LayoutInflater.from(context).inflate(R.layout.item_banner_view, null);
                ImageView adImg = view.findViewById(R.id.sdk_banner_img);
                ImageView adClose = view.findViewById(R.id.sdk_banner_close);
                TextView adTitle = view.findViewById(R.id.sdk_banner_title);
                TextView adDesc = view.findViewById(R.id.sdk_banner_desc);
                ImageView adSource = view.findViewById(R.id.sdk_banner_ad_source);

                // Every page's close image shares this listener, and onClick tells them apart from
                // the container by view ID.
                adClose.setOnClickListener(this);  //关闭按钮
                loadImage(context, adImg, banner.info.get(i).icon_url);
                // loadImage skips an empty URL, so the layout's own close drawable stays in place.
                loadImage(context, adClose, banner.info.get(i).close_img);

                adTitle.setText(banner.info.get(i).title);
                adDesc.setText(banner.info.get(i).desc);
                // setTextSize(float) takes scaled pixels, so desc_size and title_size are sp
                // values.
                adDesc.setTextSize(banner.info.get(i).desc_size);
                adTitle.setTextSize(banner.info.get(i).title_size);
                // A fixed 150 pixels, not dp, so the icon's physical size depends on screen
                // density.
                adImg.getLayoutParams().width = 150;
                adImg.getLayoutParams().height = 150;

                flipper.addView(view);
            }
        } else {
            callback.onError("暂无广告");
            return;
        }
        // With auto-start set, the flipper begins flipping once it is attached to a window,
        // showing each page for 15000 ms, that is 15 seconds.
        flipper.setInAnimation(context, R.anim.banner_in);
        flipper.setOutAnimation(context, R.anim.banner_out);
        flipper.setFlipInterval(15000);
        flipper.setAutoStart(true);

        container.setOnClickListener(this);
        flipper.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only calls that ClickThrottle.allowClick() lets through count as a show and
                // refresh currentInfo.
                if (ClickThrottle.allowClick()) {
                    callback.onAdShow(); //回调广告显示
                    // Pages were added in list order, so the displayed child index is also the
                    // info index: with the second page showing, getDisplayedChild() is 1 and
                    // info.get(1) is chosen.
                    currentInfo = banner.info.get(flipper.getDisplayedChild());

                    LogUtils.json(currentInfo);

                    // Both outcomes of the report are only logged, so a failed report does not
                    // change what is shown.
                    AdApi.getInstance().reportShow(context, banner.appId, banner.codeId, currentInfo.aid, new HttpCallback() {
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
            }
        });
    }

    private void loadImage(Context context, ImageView iv, String url) {
        // A null view or a null or empty URL returns early and leaves the view's current image
        // unchanged.
        if (iv == null || TextUtils.isEmpty(url)) return;

        RequestOptions options = new RequestOptions()
                .transform(new RoundedCornerTransform(context, 6));
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(iv);
    }

    @Override
    public void onClick(View v) {
        // A container tap is the ad click, and any page's close image closes the ad.
        if (v.getId() == R.id.sdk_banner_container) {
            callback.onAdClick();
            // The click targets whichever entry the last allowed layout change recorded, which may
            // not be the page now on screen.
            if (currentInfo.isApk()) {
                ApkDownloader.download(context, currentInfo.apk_url, currentInfo.title, currentInfo.desc);
            } else {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("HOME_URL", currentInfo.h5_url);
                context.startActivity(intent);
            }

            // The click is reported after the download or page has started, and the result is only
            // logged.
            AdApi.getInstance().reportClick(context, banner.appId, banner.codeId, currentInfo.aid, new HttpCallback() {
                @Override
                public void onResult(String url, Object response) {
                    LogUtils.i(url + "\n                     " + response);
                }

                @Override
                public void onFailure(String url, Throwable e) {
                    LogUtils.e(url + "\n                     " + e.getMessage());
                }
            }); //  上报点击

        } else if (v.getId() == R.id.sdk_banner_close) {
            close();
        }
    }
}
