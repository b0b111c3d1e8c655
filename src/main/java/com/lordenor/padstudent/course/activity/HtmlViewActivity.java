/*
 * Shows a paper page in view mode. It loads the same page as HtmlActivity, but the page's init
 * function gets "1" as its last argument, and no JavaScript bridge is registered. initView binds
 * the WebView, title, back button and loading animation, and initData must follow because it
 * configures the settings stored there. initData sets the title to the stored paper name, resolves
 * the class id from the intent or the stored value, and loads the page. On load completion it
 * hides the animation and calls init with the token, paper id, lesson id and class id.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenor.commonlib.MyBaseActivity;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.utils.SPUtils;
import com.lordenor.padstudent.widget.ParabolicView;

public class HtmlViewActivity extends MyBaseActivity {
    private String real_url = "http://www.school.example:8778/hybrid/html/personBefore.html";
    private String url = "http://www.school.example:8778/hybrid/html/doPaper.html";

    private WebView answer;
    private WebSettings webSettings;
    private String token;
    private SharedPreferences sp;
    private TextView cource_message;
    private ImageView back_btn;
    private ParabolicView parabolicView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        fullScreen(this);
        initView();
        // The order matters: initData uses answer, webSettings, cource_message and parabolicView,
        // which initView assigns.
        initData();
    }

    /**
     * Holds the resolved class id, which is read later by the page-finished callback.
     */
    private String classId;

    private void initData() {

        sp = getSharedPreferences("loginToken",  Context.MODE_PRIVATE);
        token = sp.getString("token", null);
        Log.d("MoreToken", "hasToken:" + (token != null));
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

//      获取存在本地的token  pageId  lessonId
        Intent intent = getIntent();

        SharedPreferences sp = getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        Log.d("rongrongpageId", "hasToken:" + (token != null));

        String pageId = SPUtils.getSPUtils().getPageId();
        Log.d("rongrongpageId", "pageId:" + pageId);

        String lessonId = SPUtils.getSPUtils().getlessonId();
        Log.d("rongrongpageId", "lessonId:" + lessonId);

        //设置作业名称
        String pagerName = SPUtils.getSPUtils().getPagerName();
        cource_message.setText(pagerName);

        classId = intent.getStringExtra("classId");
        // A null or empty extra falls back to the stored class id; for example, when launched
        // without "classId" it uses SPUtils' value.
        if("".equals(classId)||classId==null)
            classId=SPUtils.getSPUtils().getClassId();

        Log.d("rongrongpageId", "classId:" + classId);

        answer.loadUrl(url);
        //支持JS
        answer.setWebChromeClient(new WebChromeClient());
        answer.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


                parabolicView.stopAnim();
                parabolicView.setVisibility(View.GONE);

                // The last argument "1" is what separates this call from the submission screen's
                // "0". Values are wrapped in double quotes as-is, so a null token arrives as the
                // text null.
                answer.evaluateJavascript("javascript:init(\"" + token + "\",\""
                        + pageId + "\",\"" + lessonId + "\",\"" + classId + "\",\"1\")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.d("rongrongpageId", "s:" + s);
                    }
                });
            }
        });

    }

    private void initView() {
        answer = findViewById(R.id.answer);
        webSettings = answer.getSettings();
        cource_message = findViewById(R.id.cource_message);
        back_btn = findViewById(R.id.back_btn);

        parabolicView = findViewById(R.id.view_main_circle);
        parabolicView.startAnim();

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes directly without stepping back through WebView history, unlike the
                // in-progress paper screen.
                finish();
            }
        });
    }
}
