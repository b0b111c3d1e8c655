/*
 * Shows a page in a WebView driven by the login token, class id and lesson id. initView binds the
 * views, starts the loading animation, and makes the back image step back through page history
 * before closing. initData runs after it: it reads the values, loads the page and registers this
 * activity under "android". When loading finishes, the animation is hidden and iOSCallBack
 * receives the token, class id, lesson id and an empty fourth argument. The page can call
 * h5BeforeQuestion to switch to the wrong-question screen.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lordenor.commonlib.MyBaseActivity;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.utils.SPUtils;
import com.lordenor.padstudent.widget.ParabolicView;

public class HtmlMessageActivity extends MyBaseActivity {
    /**
     * The page's iOSCallBack function receives the session values once loading finishes.
     */
    private String url = "http://www.school.example:8778/hybrid/html/personBefore.html";
    private WebView html_message;
    private WebSettings webSettings;
    private String token;
    private SharedPreferences sp;
    private ImageView back_btn;
    private ParabolicView parabolicView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_message);
        fullScreen(this);
        initView();
        initData();
    }

    private void initData() {

        sp = getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        token = sp.getString("token", null);
        Log.d("MoreToken", "hasToken:" + (token != null));
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        String pageId = SPUtils.getSPUtils().getPageId();  //题板ID

        //安卓获取数据
        Intent intent = getIntent();

        SharedPreferences sp = getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        Log.d("rongrongpageId", "hasToken:" + (token != null));

        Log.d("rongrongpageId", "pageId:" + pageId);

        String lessonId = SPUtils.getSPUtils().getlessonId();
        Log.d("rongrongpageId", "lessonId:" + lessonId);

        // The class id comes only from the intent, with no stored-value fallback as in the paper
        // screens, so a missing extra reaches the page as the text null.
        String classId = intent.getStringExtra("classId"); //班级ID
        Log.d("rongrongpageId", "classId:" + classId);

        html_message.loadUrl(url);
        // Page scripts reach h5BeforeQuestion through the global object "android".
        html_message.addJavascriptInterface(this, "android");
        //支持JS
        html_message.setWebChromeClient(new WebChromeClient());
        html_message.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                parabolicView.stopAnim();
                parabolicView.setVisibility(View.GONE);

                // Logs the exact call with the token masked as ***, so the token itself does not
                // reach the log.
                Log.d("rongrongURL","url:javascript:iOSCallBack"+"(\"***\",\""+classId+"\",\""+lessonId+"\",\"\")");
                // The arguments are token, class id, lesson id and an empty string, each wrapped
                // in double quotes as-is.
                html_message.evaluateJavascript("javascript:iOSCallBack" + "(\"" + token + "\",\""
                        + classId + "\",\"" + lessonId + "\",\"\")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.d("rongrongpageId", "s:" + s);
                    }
                });
            }

            // Uses the callback form with a numeric error code and the failing URL; load failures
            // are only logged here, and the user is told nothing.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //记录加载错误
                Log.i("rongrongerror", "errorCode: " + errorCode + "   " + failingUrl);
            }
        });
    }

    private void initView() {
        html_message = findViewById(R.id.html_message);
        back_btn = findViewById(R.id.back_btn);
        webSettings = html_message.getSettings();

        parabolicView = findViewById(R.id.view_main_circle);
        parabolicView.startAnim();

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back in WebView history first; the activity closes only when there is no
                // earlier page.
                if (html_message.canGoBack()) {
                    html_message.goBack();
                } else {
                    finish();
                }
            }
        });

    }

    //跳到测错题页面
    @JavascriptInterface
    public void h5BeforeQuestion(String questionId, String questionNum){
        // The question id and number come from the page, while the class, lesson, teacher and
        // paper ids come from stored preferences rather than from this screen's intent. The screen
        // closes after starting the next one.
        Log.d("SHX", "h5课前测错题回调");
        Intent intent = new Intent(this, BeforeQuestionActivity.class);
        intent.putExtra("classId", SPUtils.getSPUtils().getClassId());
        intent.putExtra("lessonId", SPUtils.getSPUtils().getlessonId());
        intent.putExtra("teacherId", SPUtils.getSPUtils().getTeacherId());
        intent.putExtra("paperId", SPUtils.getSPUtils().getPageId());
        intent.putExtra("questionId", questionId);
        intent.putExtra("questionNum", questionNum);
        startActivity(intent);
        finish();
    }
}
