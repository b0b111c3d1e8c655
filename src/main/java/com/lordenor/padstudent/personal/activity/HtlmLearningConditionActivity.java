/*
 * Shows a hybrid web page in a WebView and hides a loading animation once the page finishes. After
 * loading, it calls the page's iOSCallBack function with the class id and isNum from the Intent
 * and the student id from SPUtils. The page calls back through the "android" JavaScript object:
 * ToActivity swaps to PersonCompareActivity, and ShowImage opens BannerActivity with a list of
 * image URLs. The back button steps through WebView history before closing.
 */
package com.lordenor.padstudent.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lordenor.commonlib.MyBaseActivity;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.utils.SPUtils;
import com.lordenor.padstudent.widget.ParabolicView;

public class HtlmLearningConditionActivity extends MyBaseActivity {

    private WebView Learning_Condition;
    private String url = "http://www.study-portal.example:8778/hybrid/html/personCompre.html";
    private ImageView learning_book_back;
    private ParabolicView parabolicView;
    private String isNum;
    private String scoreClassId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_condition);
        fullScreen(this);
        scoreClassId = getIntent().getStringExtra("classId");
        isNum = getIntent().getStringExtra("isNum");
        Log.d("SHX", "" + isNum);
        Log.d("SHX", "classid: " + getIntent().getStringExtra("classId"));
        initView();
        initData();
    }

    private void initData() {

        // JavaScript must be enabled for both the callback injected in onPageFinished and the
        // "android" bridge to work.
        Learning_Condition.getSettings().setJavaScriptEnabled(true);
        Learning_Condition.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        SharedPreferences sp = getSharedPreferences("loginToken", MODE_PRIVATE);
        final String token = sp.getString("token", null);

        final String studentId = SPUtils.getSPUtils().getStudentId();
        Learning_Condition.loadUrl(url);
        Learning_Condition.setWebChromeClient(new WebChromeClient());
        Log.d("studentId", "---------------" + studentId);
        Log.d("classId", "---------------" + SPUtils.getSPUtils().getClassId());
        Log.d("SHXTOKEn", "" + (token != null));

        // Registers this activity under the name "android"; page scripts can reach only the
        // methods marked @JavascriptInterface below.
        Learning_Condition.addJavascriptInterface(this, "android");
        Learning_Condition.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                parabolicView.stopAnim();
                parabolicView.setVisibility(View.GONE);
                // The three values are placed between double quotes in the script text, and a null
                // becomes the text "null"; a missing isNum extra, for example, gives
                // iOSCallBack("7","12","null").
                Learning_Condition.evaluateJavascript("javascript:iOSCallBack(\"" + scoreClassId + "\",\"" + studentId + "\",\"" + isNum + "\")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.d("Student", "" + value);
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("rongrongerror", "errorCode: $errorCode   $failingUrl");
            }
        });
    }

    private void initView() {
        Learning_Condition = findViewById(R.id.Learning_Condition);
        learning_book_back = findViewById(R.id.learning_book_back);
        learning_book_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Learning_Condition.canGoBack()) {
                    Learning_Condition.goBack();
                } else {
                    finish();
                }
            }
        });
        // The animation starts here and is stopped and hidden only in onPageFinished.
        parabolicView = findViewById(R.id.view_main_circle);
        parabolicView.startAnim();
    }

    @JavascriptInterface
    public void ToActivity() {
        startActivity(new Intent(this, PersonCompareActivity.class));
        finish();
    }

    /**
     * Splits the comma-separated URL string from the page and passes the pieces to BannerActivity
     * as the "images" extra, so "a.jpg,b.jpg" gives two pages. Unlike ToActivity, this keeps the
     * current activity open underneath.
     */
    @JavascriptInterface
    public void ShowImage(String urls) {
        String[] images = urls.split(",");
        for (int i = 0; i < images.length; i++) {
            Log.d("SSS", "" + images[i]);
        }

        //将图片链接传递到调用原生轮播界面
        Intent intent = new Intent(this, BannerActivity.class);
        intent.putExtra("images", images);
        startActivity(intent);
    }


}
