/*
 * Shows the details of a wrong question in a custom WebView and can hand off to the video player.
 * onCreate binds the views, then initData reads the question id from the intent and registers a
 * JsObject under "android". It also builds the init call from the stored token and the question
 * id, and loads the page. After every page finish the prebuilt call is evaluated. A page call to
 * toVideo posts a message with what 0 to a Handler, which starts VideoActivity with the url.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenor.commonlib.MyBaseActivity;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.utils.SPUtils;
import com.lordenor.padstudent.widget.MyWebView;

/**
 * 错题详情 Webview
 *
 */
public class ImWebActivity extends MyBaseActivity {

    private MyWebView webView;
    private String url = "http://www.school.example:8778/hybrid/html/questionDetail.html";
    private ImageView back;
    private TextView tv_title;
    private String correctState;
    private String questionId;
    /**
     * Built once in initData before loading, so later changes to the stored token do not affect
     * the call.
     */
    private String jsUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_web);
        fullScreen(this);
        webView = findViewById(R.id.webView);
        back = findViewById(R.id.im_web_back);
        tv_title = findViewById(R.id.im_web_title_bar);
        initData();
    }

    private void initData() {
        questionId = getIntent().getStringExtra("questionId");
        correctState = getIntent().getStringExtra("correctState");
        tv_title.setText("错题详情");

        //返回键监听
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //接口类
        JsObject js = new JsObject();
        // Only JsObject's annotated methods are visible to the page, not the activity's methods.
        webView.addJavascriptInterface(js, "android");

        // For example, token abc and question id 42 give javascript:iOSCallBack1("abc","42").
        jsUrl = "javascript:iOSCallBack1" + "(\"" + SPUtils.getSPUtils().getToken() + "\",\"" + questionId + "\")";

        webView.loadUrl(url);

        //页面加载完成后再调用js
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                // Runs on every page finish, including any later navigation inside the WebView;
                // the returned value is discarded.
                webView.evaluateJavascript(jsUrl, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });
    }


    /**
     * An inner class so it can reach the activity's handler; its methods run on the WebView's
     * JavaScript thread, not the UI thread.
     */
    public class JsObject{
        @JavascriptInterface
        public void toVideo(String url){
            Message message = new Message();
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putString("videoUrl", url);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * Created with the activity; what 0 is the only message acted on, and other values fall
     * through without effect.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(ImWebActivity.this, VideoActivity.class);
                    intent.putExtra("url", msg.getData().getString("videoUrl"));
                    intent.putExtra("name", "视频");
                    startActivity(intent);
                    break;
            }

        }
    };

}
