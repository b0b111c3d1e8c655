/*
 * Shows the student's error book as a web page with a native subject list beside it. At startup it
 * stores correct type 2 in SPUtils, reads the login token from the "loginToken" preferences and
 * asks the presenter for the subject list. The result arrives in showView. A non-empty list
 * selects its first subject, loads the error-note page with JavaScript enabled and fills the
 * subject list. Each time the page finishes loading, the activity calls the page's getList with
 * the token and the current subject; tapping a subject reloads the page for that subject. The page
 * calls back through the "android" bridge methods, which open the photo, correction, video and
 * photo-error screens.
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.adapter.ErrorSubjectAdpter;
import com.lordenor.padstudent.course.bean.SubjectIdBean;
import com.lordenor.padstudent.course.presenter.ErrorBookP;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.utils.SPUtils;

import java.util.List;

public class ErrorBookActivity extends TeachPlatformMVPBaseActivity<IBaseView, ErrorBookP> {

    private WebView errorWeb;
    private RecyclerView errorBookRecyclerView;
    private ErrorSubjectAdpter courseSubjectListAdapter;
    private List<SubjectIdBean> subjectIdBeanList;
    private WebSettings webSettings;
    private SharedPreferences sp;
    private String token;
    /**
     * Page reloaded on every subject selection; inside the WebViewClients the onPageFinished
     * parameter of the same name hides this field.
     */
    private String url = "http://www.learning-host.example:8778/hybridAPP/html/errorNote.html";
    /**
     * Subject handed to getList, read when the page finishes loading rather than when loadUrl is
     * called, so the page receives whatever value is current at that moment.
     */
    String subjectId;
    /**
     * Constant here; it is only written to SPUtils in initData.
     */
    private int correctType = 2;
    private ImageView errorBookBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_book_activity);
        fullScreen(this);
        initView();
        initData();
    }

    public void initData() {
        SPUtils.getSPUtils().setCorrectType(correctType);

        sp = getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        // If no token is stored this is null, and string concatenation later passes the text null
        // to the page.
        token = sp.getString("token", null);
        Log.d("SHX", "token " + token);
        // Asynchronous: the answer comes back through showView, keyed by a request code.
        basePresenter.getSubjectId(token);


    }


    public void initView() {
        errorWeb = findViewById(R.id.error_web);
        errorBookRecyclerView = findViewById(R.id.error_book_recycler_view);
        errorBookBack = findViewById(R.id.error_book_back);
        errorBookBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showView(int requestCode, Object object) {
        switch (requestCode) {
            case ConstantCode.GET_SUBJECT_ID_SUCCESS:
                // The unchecked cast relies on the presenter sending a List of SubjectIdBean with
                // this success code.
                subjectIdBeanList = (List<SubjectIdBean>) object;
                // No subject yet: nothing to show or to load the page for.
                if (subjectIdBeanList.isEmpty()) {
                    break;
                }
                // Only the first subject is saved to SPUtils; later taps on the list change
                // subjectId but not this stored value.
                SPUtils.getSPUtils().setSubjectId(subjectIdBeanList.get(0).id);

                subjectId = subjectIdBeanList.get(0).id;
                webSettings = errorWeb.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                // Exposes this activity's @JavascriptInterface methods to page script under the
                // object name android, for example android.toPhoto().
                errorWeb.addJavascriptInterface(this,"android");
                // loadUrl returns before loading completes, so the client installed just below is
                // in place when onPageFinished fires for this load.
                errorWeb.loadUrl(url);
                errorWeb.setWebChromeClient(new WebChromeClient());
                errorWeb.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        Log.d("SHX","token:   "+token+"    subjectId:   "+subjectId);
                        // Hand the token and selected subject to the page's list loader
                        errorWeb.evaluateJavascript("getList(\"" + token + "\",\"" + subjectId + "\",\"" + "" + "\")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                Log.d("SHX","s:"+s);
                            }
                        });
                    }


                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        Log.i("SHX", "errorCode: $errorCode   $failingUrl");
                    }
                });
                errorWeb.addJavascriptInterface(this,"android");

                Log.d("SHX", subjectIdBeanList.size() + "学科集合长度");
                // The adapter and the click handler share subjectIdBeanList, so a click position
                // indexes the same list the rows were built from.
                courseSubjectListAdapter = new ErrorSubjectAdpter(subjectIdBeanList);
                LinearLayoutManager manager = new LinearLayoutManager(this);

                errorBookRecyclerView.setLayoutManager(manager);
                errorBookRecyclerView.setAdapter(courseSubjectListAdapter);


                courseSubjectListAdapter.setOnItemClick(new ErrorSubjectAdpter.MyItemClick() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Log.d("SHX", "存入的id： " + subjectIdBeanList.get(position).id);

                        // Position comes from the adapter over this same list, so it is within
                        // range while the list is unchanged.
                        subjectId = subjectIdBeanList.get(position).id;

                        errorWeb.loadUrl(url);
                        // Replaces the client so that the finish of this reload pushes the newly
                        // chosen subject into the page.
                        errorWeb.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                Log.d("SHX","token:   "+token+"    subjectId:   "+subjectId);
                                errorWeb.evaluateJavascript("getList(\"" + token + "\",\"" + subjectId + "\",\"" + "" + "\")", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        Log.d("SHX","s:"+s);
                                    }
                                });
                            }

                            @Override
                            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                Log.i("SHX", "errorCode: $errorCode   $failingUrl");
                            }
                        });
                    }
                });
                break;

            // Every code other than the success code, including failures, is handled as an ended
            // session: show the message, clear the check flag and return to login.
            default:
                displayToast(object.toString());
                SPUtils.getSPUtils().setIsCheck(false);
                startActivity(new Intent(this,LoginActivity.class));
                ActivityCollectorUtil.finishAllActivity();
                break;
        }
    }


    @Override
    protected ErrorBookP createPresenter() {
        return new ErrorBookP();
    }

    @Override
    protected IBaseView createView() {
        return this;
    }

    @Override
    public void netStateChange(boolean isConnect) {
        super.netStateChange(isConnect);
        if (!isConnect) {
            Toast.makeText(ErrorBookActivity.this,"您的网络已断开，请检查网络",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from page script, and WebView runs bridge methods on a background thread rather than
     * the UI thread; this one opens the photo screen with no extras.
     */
    @JavascriptInterface
    public void toPhoto(){
        Log.d("SHX","h5跳转拍照");
        startActivity(new Intent(this,PhotoErrorActivity.class));
    }

    @JavascriptInterface
    public void toRecord(String id,String correctId,String dotalk_id){
        Log.d("SHX","h5订正跳转:  "+id+"      "+correctId+"       "+dotalk_id);
        // A dotalk_id of "0", "1" or "2" opens the review screen and any other value opens the
        // record screen; a null dotalk_id throws NullPointerException here because equals is
        // called on it.
        if (dotalk_id.equals("1")||dotalk_id.equals("2")||dotalk_id.equals("0")){
            Intent intent = new Intent(this,ErrorBookRecordReviewActivity.class);
            // Both targets receive the same two extras, correctId and id;
            // ErrorBookRecordReviewActivity reads them under these keys.
            intent.putExtra("correctId",correctId);
            intent.putExtra("id",id);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this,ErrorBookRecordActivity.class);
            intent.putExtra("correctId",correctId);
            intent.putExtra("id",id);
            startActivity(intent);
        }

    }

    @JavascriptInterface
    public void toVideo(String videoUrl){
        Log.d("SHX","h5跳转讲解视频");

        Intent intent = new Intent(this,ErrorVideoActivity.class);
        // ErrorVideoActivity reads "video_url" as the stream address and "count" as the player
        // title, so these keys must match there.
        intent.putExtra("video_url",videoUrl);
        intent.putExtra("count","错题讲解视频");
        startActivity(intent);
    }

    @JavascriptInterface
    public void toPhotoError(String correctId){
        Log.d("SHX","h5跳转拍照错题");
        Intent intent = new Intent(this,PhotoErrorShowActivity.class);
        // Only the correction id is passed on to the photo-error screen.
        intent.putExtra("correctId",correctId);
        startActivity(intent);
    }

}
