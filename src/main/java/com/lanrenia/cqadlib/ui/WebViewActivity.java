/*
 * Builds a single WebView in code as the whole screen, with JavaScript enabled, and loads the URL
 * passed in the HOME_URL intent extra.
 */
package com.lanrenia.cqadlib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用内浏览器：打开 "HOME_URL" 指定的网页。
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页内跳转留在本页，不交给外部浏览器
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("HOME_URL"));
    }
}
