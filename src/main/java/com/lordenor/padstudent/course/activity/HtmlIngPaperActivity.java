/*
 * Shows an in-progress paper in a WebView and bridges page actions back to native screens.
 * initView binds the views, starts the loading animation and routes the back image. initData then
 * reads the token and the paper, lesson and class ids, paper type and title, registers this
 * activity as "android", and loads the page. When loading finishes, the animation is hidden and
 * iOSCallBackPaper receives those values. The page can open the wrong-question screen or request a
 * video. Video requests are posted to a Handler created with the activity, so the screen change
 * leaves the JavaScript bridge thread.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lordenor.commonlib.MyBaseActivity;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.utils.SPUtils;
import com.lordenor.padstudent.widget.ParabolicView;

/**
 * 进行中的作业
 */

public class HtmlIngPaperActivity extends MyBaseActivity {
    /**
     * The page's iOSCallBackPaper function receives the session values after loading completes.
     */
    private String url = "http://www.school.example:8778/hybrid/html/questionPaper.html";
    private WebView answer;
    private WebSettings webSettings;
    private String token;
    private SharedPreferences sp;
    private TextView cource_message;
    private ImageView backIg;
    private ParabolicView parabolicView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        fullScreen(this);
        initView();
        initData();
    }

    private void initData() {

        sp = getSharedPreferences("loginToken",  Context.MODE_PRIVATE);
        token = sp.getString("token", null);
        Log.d("MoreToken", "hasToken:" + (token != null));
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //获取数据
        Intent intent = getIntent();
        // The paper type comes from stored preferences and is passed to the page as its fifth
        // argument.
        String pageType = SPUtils.getSPUtils().getPageType();
        Log.d("rongrongpageId", "pageType:" + pageType);

//      获取存在本地的token  pageId  lessonId
        SharedPreferences sp = getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        Log.d("rongrongpageId", "hasToken:" + (token != null));

        String pageId = SPUtils.getSPUtils().getPageId();
        Log.d("rongrongpageId", "pageId:" + pageId);

        String lessonId = SPUtils.getSPUtils().getlessonId();
        Log.d("rongrongpageId", "lessonId:" + lessonId);
        String classId = SPUtils.getSPUtils().getClassId();
        Log.d("rongrongpageId", "classId:" +classId);

        //设置作业名称
        String pagerName = SPUtils.getSPUtils().getPagerName();
        // The title shows the stored paper name; a null name leaves the TextView blank.
        cource_message.setText(pagerName);

        //接口类
        answer.addJavascriptInterface(this, "android");

        // The bridge is registered before loadUrl, so it applies to this load and page scripts can
        // reach h5BeforeQuestion and showVideo.
        answer.loadUrl(url);
        //支持JS
        answer.setWebChromeClient(new WebChromeClient());
        answer.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //初始化token

                parabolicView.stopAnim();
                parabolicView.setVisibility(View.GONE);

                // The arguments are, in order: token, paper id, lesson id, a fixed "1", paper
                // type, class id and an empty string. Each is wrapped in double quotes as-is, so
                // null values arrive as the text null.
                answer.evaluateJavascript("javascript:iOSCallBackPaper(\"" + token + "\",\""
                        + pageId + "\",\"" + lessonId + "\",\"1\",\"" + pageType
                        + "\",\"" + classId + "\",\"\")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.d("rongrongpageId", "s:" + s);
                    }
                });
            }
        });
    }

    /**
     * Created on the activity's thread and handles every message the same way. An empty or null
     * url shows a short "no video" toast instead of opening the player.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (TextUtils.isEmpty(msg.getData().getString("url"))) {
                ToastUtils.showShort("暂无视频");
            }else {
                // VideoActivity receives the url and a fixed title under the extras "url" and
                // "name".
                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.putExtra("url", msg.getData().getString("url"));
                intent.putExtra("name", "视频详情");
                startActivity(intent);
            }
        }
    };

    private void initView() {
        answer = findViewById(R.id.answer);
        backIg = findViewById(R.id.back_inpaper);
        webSettings = answer.getSettings();
        cource_message = findViewById(R.id.cource_message);
        parabolicView = findViewById(R.id.view_main_circle);
        parabolicView.startAnim();

        // The back image shares goBackToParentView with the hardware back key, so both behave the
        // same.
        backIg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackToParentView();
            }
        });
    }

    @JavascriptInterface
    public void h5BeforeQuestion(String questionId, String questionNum){
        // The question id and number come from the page, while the class, lesson, teacher and
        // paper ids come from stored preferences. This screen then closes, so going back from the
        // question screen skips it.
        Log.d("SHX1", "h5课前测错题回调");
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

    @JavascriptInterface
    public void showVideo(String url) {
        // Only the url crosses to the handler, inside a Bundle under the key "url", which
        // handleMessage reads back.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    // 监听物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back-key press is consumed here, so the activity closes only once the WebView has
        // no history left; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackToParentView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理返回时的逻辑
     */
    private void goBackToParentView(){
        // For example, after the page navigates from the paper to one linked page, the first back
        // returns to the paper and the second closes the activity.
        if(answer != null && answer.canGoBack()){
            answer.goBack();
        }else{
            finish();
        }
    }
}
