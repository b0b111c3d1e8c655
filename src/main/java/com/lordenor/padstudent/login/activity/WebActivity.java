/*
 * onCreate binds the views and configures the WebView before reading the extras. Settings and
 * clients are therefore in place before loadUrl fetches the first page. onDestroy takes the
 * WebView out of the layout and destroys it before the base teardown runs.
 */
package com.lordenor.padstudent.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lordenor.commonlib.MyBaseActivity;
import com.lordenor.padstudent.R;

/**
 * Shows the page of the "url" extra under a title bar reading the "title" extra, e.g. the service
 * agreement and the privacy terms. Links open inside the same view; the back button closes the
 * screen.
 */
public class WebActivity extends MyBaseActivity implements View.OnClickListener {

    private TextView web_title;
    private View web_back;
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        fullScreen(this);
        initView();
        initData();
    }

    private void initView() {
        web_title = findViewById(R.id.web_title);
        web_back = findViewById(R.id.web_back);
        web_view = findViewById(R.id.web_view);
        web_back.setOnClickListener(this);

        WebSettings webSettings = web_view.getSettings();
        // Script and DOM storage are on so script-driven pages work. The wide viewport and
        // overview mode scale the page to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        web_view.setWebChromeClient(new WebChromeClient());
        // Without a client the system browser would take over every link.
        web_view.setWebViewClient(new WebViewClient());
    }

    private void initData() {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // A missing title leaves the bar blank instead of passing null to setText.
        web_title.setText(title == null ? "" : title);
        Log.d("WebActivity", "url " + url);
        // A null or empty url loads nothing and leaves a blank view.
        if (!TextUtils.isEmpty(url)) {
            web_view.loadUrl(url);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.web_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (web_view != null) {
            // WebView.destroy expects the view to be already detached from the hierarchy, so the
            // view is removed from its parent first.
            ViewGroup parent = (ViewGroup) web_view.getParent();
            if (parent != null) {
                parent.removeView(web_view);
            }
            web_view.destroy();
            // Cleared so the null check above skips the teardown if onDestroy somehow runs again.
            web_view = null;
        }
        super.onDestroy();
    }
}
