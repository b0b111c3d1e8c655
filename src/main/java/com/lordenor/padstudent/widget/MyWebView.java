package com.lordenor.padstudent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript, DOM storage, database and file/content access on, no HTTP cache, and
 * media autoplay without a user gesture.
 */
public class MyWebView extends WebView {
    WebSettings webSettings;
    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.webSettings = this.getSettings();
        this.webSettings.setJavaScriptEnabled(true);
        this.webSettings.setAllowFileAccess(true);
        this.webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        this.webSettings.setAllowFileAccessFromFileURLs(false);
        this.webSettings.setAllowContentAccess(true);
        this.webSettings.setDatabaseEnabled(true);
        this.webSettings.setDomStorageEnabled(true);
        // Together with overview mode, pages are scaled to fit the view width.
        this.webSettings.setUseWideViewPort(true);
        this.webSettings.setAppCacheEnabled(true);
        // 关闭webveiw中缩放按钮
        webSettings.setDisplayZoomControls(false);
        this.webSettings.setSaveFormData(false);
        this.webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        this.webSettings.setLoadWithOverviewMode(true);
        this.webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Setting a WebViewClient keeps link navigation inside this view instead of passing it to
        // a browser.
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new WebViewClient());
    }


}
