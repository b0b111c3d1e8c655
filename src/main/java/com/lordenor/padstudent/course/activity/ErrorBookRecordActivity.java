/*
 * Lets a student record a correction video for one question: a web page shows the question, a
 * drawing board sits beside it, and screen recording captures both. The page is loaded in a
 * WebView and given the login token and question id once it finishes loading. A background thread
 * redraws the current page of strokes on a SurfaceView, while touch, clear and page buttons change
 * the same page data under the activity's monitor. Start asks for screen-capture consent and
 * onActivityResult starts ScreenRecordService; pause and stop end the take and store its file
 * path. Submitting uploads one file through the presenter in two steps, and showView handles each
 * result.
 */
package com.lordenor.padstudent.course.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.commonlib.util.LogX;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.PostVideoBean;
import com.lordenor.padstudent.course.presenter.ErrorBookRecordP;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.utils.PathEntity;
import com.lordenor.padstudent.utils.SPUtils;
import com.lordenor.padstudent.utils.ScreenRecordService;
import com.lordenor.padstudent.utils.VideoUtils;
import com.lordenor.padstudent.widget.TimerTextView;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The activity is its own surface callback and touch listener; onCreate registers both on the
 * drawing view.
 */
public class ErrorBookRecordActivity extends TeachPlatformMVPBaseActivity<IBaseView, ErrorBookRecordP> implements SurfaceHolder.Callback, View.OnTouchListener {
    /**
     * Matches the consent request sent in createScreenCapture to the reply checked in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 1;
    private MediaProjectionManager mMediaProjectionManager;
    private SurfaceView drawingView;
    private RelativeLayout start;
    private RelativeLayout pause;
    private TextView save_rec_btn;
    private ImageView arrowBack;
    private LinearLayout recordPanelLl;
    /**
     * True from a start tap until the next pause or stop; onStop reads it to decide whether the
     * takes are dropped.
     */
    private boolean isRecording = false;
    /**
     * Counts start taps since the last reset. Above 1, the takes are merged into final.mp4 and
     * that file is uploaded; at 1 the single HD file is used. It is reset to 0 on re-record and on
     * merge failure, and lowered by one when consent is refused.
     */
    private int takeCount = 0;


    /**
     * 1 to 5 select red, yellow, green, blue and black in initPop; the default 5 matches the
     * initial black color.
     */
    private int colorType = 5;
    /**
     * 1 to 3 select widths 5, 10 and 15; the default 2 matches the initial strokeWidth of 10.
     */
    private int sizeType = 2;
    /**
     * Paths of finished takes in recording order; appendMp4List joins them in this order, so the
     * order of adds is the order of the final video.
     */
    private List<String> mp4PathList = new ArrayList<>();
    private TimerTextView time;
    private SharedPreferences sp;
    private String token;
    private WebView originalSubjectContent;
    //画笔颜色、画笔橡皮成员变量
    private ImageView paint;
    private ImageView paint1;
    private ImageView erase;
    private ImageView erase1;
    private WebSettings webSettings;
    private ImageView clear;
    private ImageView previousPage;
    private ImageView next_page;
    private ImageView set;
    private ImageView set1;
    private View stop;
    //当前颜色
    private int color = 0xff000000;
    //保存颜色，当使用橡皮时，颜色为白色，所以，使用此变量保存之前的颜色
    private int beforeColor = 0xff000000;
    List<List<PathEntity>> lists;//所有页面的线的情况
    List<PathEntity> pathEntities;//一个页面中所有线的情况
    /**
     * Only the next-page button grows lists, and previous never goes below 0, so page changes keep
     * index inside lists.
     */
    private int index = 0;//当前页码
    /**
     * Set by the render thread from lockCanvas and also drawn on by clearPage on the UI thread; it
     * is null until the surface thread first locks it.
     */
    private Canvas canvas;
    /**
     * Keeps the pen width while the eraser is active: pen 10 becomes eraser 30, and choosing the
     * pen again restores 10.
     */
    private int penWidth;//画笔宽度
    private int strokeWidth = 10;//当前笔触宽度
    private PopupWindow mPopupWindow;
    private SurfaceHolder surfaceHolder;
    /**
     * Page shown in the WebView; onPageFinished calls a getQues function on it.
     */
    private String url="http://draw.example:8778/hybrid/html/draw_android.html";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_book_record_activity);
        // Keeps the screen on so a take is not cut off by the display sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fullScreen(this);
        // Only asks for the permissions and does not wait; recording begins later, on a tap.
        checkPermission(this);
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Must run before getHolder, because drawingView is looked up in initView.
        initView();
        surfaceHolder = drawingView.getHolder();
        lists = new ArrayList<>();
        pathEntities = new ArrayList<>();
        // The first page starts with one empty entry, which the render loop draws as an empty
        // path.
        pathEntities.add(new PathEntity(new Path(), 0xff000000, new Paint()));//初始化，获取线的数据及当前颜色
        lists.add(pathEntities);//将每条线的路径和颜色信息添加到集合中
        // Registered after lists exists, because surfaceCreated starts the thread that reads
        // lists.
        surfaceHolder.addCallback(this);
        drawingView.setOnTouchListener(this);
        color = 0xff000000;
        // penWidth starts equal to strokeWidth so a later pen tap restores 10.
        penWidth = strokeWidth;
    }

    public void initView() {
        sp = getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        time = findViewById(R.id.hour_tv);
        drawingView = findViewById(R.id.video_view);
        start = findViewById(R.id.record_start);
        pause = findViewById(R.id.record_pause);
        stop=findViewById(R.id.record_stop);
        save_rec_btn = findViewById(R.id.save_rec_btn);
        paint = findViewById(R.id.paint_img);
        paint1 = findViewById(R.id.paint_img1);
        erase = findViewById(R.id.erase_img);
        erase1 = findViewById(R.id.erase_img1);
        set = findViewById(R.id.set_img);
        set1 = findViewById(R.id.set_img1);
        clear = findViewById(R.id.clear_img);
        previousPage = findViewById(R.id.later_page_id);
        next_page = findViewById(R.id.next_page_id);
        originalSubjectContent = findViewById(R.id.original_subject_content);
        // JavaScript is enabled before loadUrl because the page is later driven through getQues.
        webSettings = originalSubjectContent.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        originalSubjectContent.loadUrl(url);
        originalSubjectContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Read at each page finish, so the token saved at login is used; a missing token
                // becomes the text null in the script below.
                token = sp.getString("token", null);
                String questionId = getIntent().getStringExtra("id");//将题目id传到h5页面
                Log.d("SHX","给h5的questionId:   "+questionId);
                // Builds getQues(token, questionId, "") by string concatenation, each value in
                // double quotes. For example, id 42 with token abc gives getQues("abc","42","").
                originalSubjectContent.evaluateJavascript("javascript:getQues(\""+ token +"\",\"" +
                        ""+questionId+"\",\""+""+"\")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // The script's return value is only logged.
                        Log.d("SHX","s:"+s);
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //html 加载失败时打印日志
                Log.i("SHX", "errorCode: $errorCode   $failingUrl");
            }
        });

        //结束录制
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stop tap counts only during a take; after a pause it does nothing and the
                // paused takes stay in the list.
                if (isRecording) {
                    time.pauseTimer();
                    stopRecorder(v);
                    // Take paths are built from the Movies directory, the HD prefix and the name
                    // SPUtils holds now; pause, upload and deletion use the same scheme.
                    mp4PathList.add("/storage/emulated/0/Movies/HD" + SPUtils.getSPUtils().getVideoName());
                    isRecording = false;
                    // Start and pause are both hidden, so no new take can begin until re-record or
                    // a merge failure shows start again.
                    start.setVisibility(View.GONE);
                    pause.setVisibility(View.GONE);
                    // Example: start, pause, start, stop gives takeCount 2 and two list entries,
                    // which are merged into final.mp4.
                    if (takeCount>1){
                        arrowBack.setVisibility(View.VISIBLE);
                        try {
                            VideoUtils.appendMp4List(mp4PathList,"/storage/emulated/0/Movies/final.mp4");
                            LogX.d("SHX","合并成功");
                            save_rec_btn.setVisibility(View.VISIBLE);
                        } catch (IOException e) {
                            LogX.d("SHX","合并失败");
                            e.printStackTrace();
                            // The take cannot be submitted: it is dropped so that it can be
                            // recorded again.
                            Toast.makeText(getApplicationContext(), "合并失败，请重新录制", Toast.LENGTH_SHORT).show();
                            takeCount = 0;
                            mp4PathList.clear();
                            start.setVisibility(View.VISIBLE);
                            time.stopTimer();
                        }
                    }else {
                        arrowBack.setVisibility(View.VISIBLE);
                        save_rec_btn.setVisibility(View.VISIBLE);
                    }


                }

            }
        });
        //开始录制
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back arrow is hidden while takes are being collected, so leaving cannot skip
                // a running recording.
                arrowBack.setVisibility(View.GONE);
                // The timer starts before consent is known; if consent is refused,
                // onActivityResult pauses it again.
                time.startTimer();
                // This only opens the consent dialog; the service starts in onActivityResult.
                startRecorder(v);
                start.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);
                // Counted at the tap, before consent; a refusal lowers it again.
                takeCount++;
                isRecording = true;
            }
        });
        //暂停录制
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time.pauseTimer();
                // Stopping the service ends the current take, so its file can be listed below.
                stopRecorder(v);
                String videoName = SPUtils.getSPUtils().getVideoName();
                LogX.d("SHX", "存入集合名字： /storage/emulated/0/Movies/HD" + videoName);
                // Each pause adds one path, and stop adds the last one.
                mp4PathList.add("/storage/emulated/0/Movies/HD"+videoName);
                start.setVisibility(View.VISIBLE);
                pause.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "暂停录制", Toast.LENGTH_SHORT).show();
                isRecording = false;
            }
        });
        //重新录制和上传
        save_rec_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ErrorBookRecordActivity.this);
                // 设置Title的图标
                builder.setIcon(R.mipmap.android_student_logo);
                // 设置Title的内容
                builder.setTitle("");
                // 设置Content来显示一个信息
                builder.setMessage("订正视频录制完成，是否确定提交！");
                // 设置一个PositiveButton
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports a studentCorrect event through the analytics agent.
                        MobclickAgent.onEvent(mContext,"studentCorrect");
                        // 完成订正按钮
                        start.setVisibility(View.GONE);
                        stop.setVisibility(View.GONE);
                        save_rec_btn.setVisibility(View.GONE);
                        sp = ErrorBookRecordActivity.this.getSharedPreferences("loginToken",
                                Context.MODE_PRIVATE);
                        // The token is read again so the presenter calls below and in showView use
                        // the current one.
                        token = sp.getString("token", null);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                        String time_str = dateFormat.format(new Date(System.currentTimeMillis())).replace(" ", "");
                        String videoName = SPUtils.getSPUtils().getVideoName();
                        File file;
                        // Same choice as in stop: the merged file after several takes, otherwise
                        // the single HD take.
                        if (takeCount>1){
                            file=new File("/storage/emulated/0/Movies/final.mp4");
                        }else {
                            file=new File( "/storage/emulated/0/Movies/HD"+videoName);
                        }

                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        // The video goes in a form part named file, under its file name; the
                        // second part carries fixed text.
                        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                        RequestBody name = RequestBody.create(MediaType.parse("multipart/form-data"), "hello, this is description speaking");
                        // First upload step; its result comes back in showView as
                        // POST_FIRST_VIDEO_SUCCESS or POST_FIRST_VIDEO_ERROR.
                        basePresenter.postVideoBean(token,name,body);

                    }
                });
                /**
                 * 设置一个NegativeButton
                 * 实现方法同上,因为并不是所有的AlertDialogo都含有三个按钮,所以在这里就只是使用两个按钮
                 */
                builder.setNegativeButton("重新录制", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String videoName = SPUtils.getSPUtils().getVideoName();
                        File file=null;
                        // Deletes the same file that would have been uploaded, then resets the
                        // take state to start again from zero takes.
                        if (takeCount>1){
                            file=new File( "/storage/emulated/0/Movies/final.mp4");
                        }else {
                            file=new File( "/storage/emulated/0/Movies/HD"+videoName);
                        }
                        file.delete();
                        takeCount = 0;
                        mp4PathList.clear();
                        start.setVisibility(View.VISIBLE);
                        save_rec_btn.setVisibility(View.GONE);
                        // Empties only the current page's strokes; other pages keep theirs.
                        clearPage();
                        time.stopTimer();
                    }
                });

                // 显示出该对话框
                builder.show();
            }
        });
        //切换为画笔
        paint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the settings popup if it was ever opened.
                if (mPopupWindow!=null){
                    mPopupWindow.dismiss();
                }
                set.setVisibility(View.VISIBLE);
                set1.setVisibility(View.INVISIBLE);
                // Undoes the eraser: width and color return to the saved pen values.
                strokeWidth = penWidth;
                color = beforeColor;
                paint.setVisibility(View.INVISIBLE);
                paint1.setVisibility(View.VISIBLE);
                erase.setVisibility(View.VISIBLE);
                erase1.setVisibility(View.INVISIBLE);
            }
        });
        paint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pen is already selected here, so only the pen width is restored.
                strokeWidth = penWidth;
            }
        });
        //弹出画笔颜色和粗细设置界面
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves eraser mode first, so any color or width picked in the popup applies to
                // the pen.
                color = beforeColor;
                strokeWidth = penWidth;
                // A new popup is built on each tap, pre-checked from colorType and sizeType.
                initPop();
                paint1.setVisibility(View.INVISIBLE);
                paint.setVisibility(View.VISIBLE);
                set.setVisibility(View.INVISIBLE);
                set1.setVisibility(View.VISIBLE);
                erase1.setVisibility(View.INVISIBLE);
                erase.setVisibility(View.VISIBLE);
            }
        });
        set1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup opened by set and swaps the icons back.
                mPopupWindow.dismiss();
                set.setVisibility(View.VISIBLE);
                set1.setVisibility(View.INVISIBLE);
            }
        });
        //橡皮擦除功能
        erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pen color is saved, and then the eraser draws in white, the board's
                // background. Its width is three times the pen width: a pen of 10 gives an eraser
                // of 30.
                beforeColor = color;
                color = 0xffFFFFFF;
                penWidth = strokeWidth;
                strokeWidth = penWidth * 3;
                paint.setVisibility(View.VISIBLE);
                paint1.setVisibility(View.INVISIBLE);
                erase.setVisibility(View.INVISIBLE);
                erase1.setVisibility(View.VISIBLE);
                set1.setVisibility(View.GONE);
                set.setVisibility(View.VISIBLE);
            }
        });
        //清空界面
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPage();
            }
        });
        //上一页
        previousPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps index at 0 or above; the render loop shows the new page on its next frame.
                if (index - 1 >= 0) {
                    index--;
                } else {
                    Toast.makeText(mContext, "已是第一页", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //下一页翻页
        next_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holds the same lock as the render thread, so a new page is never half-added
                // while it reads lists.
                synchronized (ErrorBookRecordActivity.this) {
                    // A page is added only from the last page, so going back and forward keeps
                    // drawings. Example: with size 1 and index 0, a page is added and index
                    // becomes 1; from index 0 with size 2, index simply becomes 1.
                    if (lists.size() == index + 1) {
                        pathEntities = new ArrayList<>();
                        pathEntities.add(new PathEntity(new Path(), 0xff000000, new Paint()));
                        lists.add(pathEntities);
                    }
                    index++;
                }
            }
        });
        // Looked up after the listeners above, which use it only when tapped, by which time it is
        // set.
        arrowBack =findViewById(R.id.arrow_back);
        arrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recordPanelLl=findViewById(R.id.record_panel_ll);
        // Gives the record panel a white background with a translucent shadow, with sizes
        // converted from dp to pixels.
        ShadowDrawable.setShadowDrawable(recordPanelLl, Color.parseColor("#ffffff"),
                DensityUtils.dip2px( 8), Color.parseColor("#33000000"),
                DensityUtils.dip2px( 10), 0, 0);
    }

    /**
     * Synchronized with the render thread. The page's list is emptied and the shared canvas
     * painted white; later frames redraw from the empty list.
     */
    public synchronized void clearPage() {
        lists.get(index).clear();
        canvas.drawColor(Color.WHITE);

    }

    @Override
    public void showView(int requestCode, Object response) {
        if (requestCode == ConstantCode.POST_FIRST_VIDEO_SUCCESS) {
            PostVideoBean bean = (PostVideoBean) response;
            // Second step: sends the uploaded file's url with the correctId, correctState (0 if
            // absent) and knowledgeIds extras.
            basePresenter.getVideoBean(token, bean.url, getIntent().getStringExtra("correctId"),
                    getIntent().getIntExtra("correctState", 0), getIntent().getStringExtra("knowledgeIds"));
        } else if (requestCode == ConstantCode.POST_FIRST_VIDEO_ERROR) {
            save_rec_btn.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "上传失败，请重试", Toast.LENGTH_SHORT).show();
        } else if (requestCode == ConstantCode.POST_SECOND_VIDEO_SUCCESS) {
            Toast.makeText(mContext,"提交成功",Toast.LENGTH_SHORT).show();
            String videoName = SPUtils.getSPUtils().getVideoName();
            File file=null;
            // After a successful submit, the uploaded file is deleted using the same file choice
            // as the upload.
            if (takeCount>1){
                file=new File( "/storage/emulated/0/Movies/final.mp4");
            }else {
                file=new File( "/storage/emulated/0/Movies/HD"+videoName);
            }
            file.delete();
            SPUtils.getSPUtils().setState("2");
            time.resumeTimer();
            finish();
        } else if (requestCode == ConstantCode.POST_SECOND_VIDEO_ERROR) {
            save_rec_btn.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "上传失败，请重试", Toast.LENGTH_SHORT).show();
        } else if (requestCode == ConstantCode.LOGIN_TIME_OUT) {
            // Session timeout: shows the message, clears the SPUtils check flag, opens login and
            // finishes every collected activity.
            displayToast(response.toString());
            SPUtils.getSPUtils().setIsCheck(false);
            startActivity(new Intent(this, LoginActivity.class));
            ActivityCollectorUtil.finishAllActivity();
        }
    }

    @Override
    protected ErrorBookRecordP createPresenter() {
        return new ErrorBookRecordP();
    }

    @Override
    public void netStateChange(boolean isReachable) {
        super.netStateChange(isReachable);
    }

    /**
     * Only requests capture consent; the view argument is not read.
     */
    public void startRecorder(View view) {
        createScreenCapture();
    }

    /**
     * Stopping the service ends the current take.
     */
    public void stopRecorder(View view) {
        Intent service = new Intent(this, ScreenRecordService.class);
        stopService(service);
    }

    /**
     * 权限开启
     */
    public static void checkPermission(Activity activity) {
        // Runtime permissions apply only from Android M on; earlier versions skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all
            // four are granted. With two denied it is -2, and all four are requested.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                    + ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    + ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    + ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, }, 123);
            }
        }
    }

    /**
     * 录屏
     */
    private void createScreenCapture() {
        // Opens the system dialog where the user allows screen capture; the reply arrives in
        // onActivityResult.
        Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
        startActivityForResult(captureIntent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The service starts only for this request code with RESULT_OK; anything else is handled
        // as a refusal.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                // A second or later take shows the continue message, the first shows the start
                // message.
                if (takeCount>1){
                    Toast.makeText(getApplicationContext(), "继续录制", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getApplicationContext(), "开始录制", Toast.LENGTH_SHORT).show();
                }
                Intent service = new Intent(this, ScreenRecordService.class);
                // The consent result code and data intent are passed to the service as extras.
                service.putExtra("resultCode", resultCode);
                service.putExtra("data", data);
                startService(service);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "拒绝录屏", Toast.LENGTH_SHORT).show();
            // Nothing is recorded: back to the state before the start tap.
            time.pauseTimer();
            start.setVisibility(View.VISIBLE);
            pause.setVisibility(View.GONE);
            // Undoes the start tap's increment.
            takeCount--;
            isRecording = false;
            // The back arrow shows only when no earlier take remains: refusing the first take
            // gives 1 to 0 and the arrow shows; refusing the second gives 2 to 1 and it stays
            // hidden.
            arrowBack.setVisibility(takeCount > 0 ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }


    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // The redraw loop runs on its own thread so drawing never blocks the UI thread. It ends
        // when lockCanvas returns null, such as when the surface is gone.
        new Thread() {
            @Override
            public void run() {
                //重复画板
                while (true) {
                    canvas = holder.lockCanvas();//拿到画布
                    if (canvas == null) {
                        return;
                    }
                    // The lines, the page and the locked canvas are shared with the UI thread
                    // (onTouch, clearPage, page change), which changes them under the same lock.
                    synchronized (ErrorBookRecordActivity.this) {
                        // White fill each frame erases the last frame and makes white eraser
                        // strokes look like erasing.
                        canvas.drawColor(Color.WHITE);//设置画布背景颜色
                        List<PathEntity> list = lists.get(index);//获取index页面的涂鸦数据
                        for (int i = 0; i < list.size(); i++) {//将index页面的所有线的情况遍历展示
                            canvas.drawPath(list.get(i).getPath(), list.get(i).getPaint());//画线
                        }
                        // Posting happens inside the lock, so clearPage never draws on a canvas
                        // that has already been handed back.
                        holder.unlockCanvasAndPost(canvas);//绘画完成
                    }
                }
            }
        }.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public synchronized boolean onTouch(View v, MotionEvent event) {
        float currentX = event.getX();//获取画笔的当前的x,y的坐标
        float currentY = event.getY();
        //获取当前页面的所有线路信息
        List<PathEntity> list = lists.get(index);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //每次down下去重新new一个Paint，保证画笔颜色一致
                list.add(new PathEntity(new Path(), color, new Paint(), strokeWidth));
                list.get(list.size() - 1).getPath().moveTo(currentX, currentY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Extends the newest stroke; each move adds a straight segment to the last point.
                list.get(list.size() - 1).getPath().lineTo(currentX, currentY);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning true consumes the down event, which is needed for the move events to keep
        // arriving.
        return true;
    }

    private void initPop() {

        // 一个自定义的布局，作为显示的内容
        final View contentView = LinearLayout.inflate(this, R.layout.pop_back, null);

        // 创建PopupWindow对象，指定宽度和高度
        mPopupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);

        mPopupWindow.setTouchable(true);
        // 设置外部可触摸及透明背景
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setWidth(60);
        mPopupWindow.setHeight(550);
        final CheckBox red = contentView.findViewById(R.id.pop_red);
        final CheckBox yellow = contentView.findViewById(R.id.pop_yellow);
        final CheckBox green = contentView.findViewById(R.id.pop_green);
        final CheckBox blue = contentView.findViewById(R.id.pop_blue);
        final CheckBox black = contentView.findViewById(R.id.pop_black);
        final CheckBox small = contentView.findViewById(R.id.paint_small);
        final CheckBox mid = contentView.findViewById(R.id.paint_mid);
        final CheckBox big = contentView.findViewById(R.id.paint_big);
        // Pre-checks the boxes so the popup shows the last chosen color and width.
        switch (colorType){
            case 1:
                red.setChecked(true);
                break;
            case 2:
                yellow.setChecked(true);
                break;
            case 3:
                green.setChecked(true);
                break;
            case 4:
                blue.setChecked(true);
                break;
            case 5:
                black.setChecked(true);
                break;
        }

        switch (sizeType){
            case 1:
                small.setChecked(true);
                break;
            case 2:
                mid.setChecked(true);
                break;
            case 3:
                big.setChecked(true);
                break;
        }
        contentView.findViewById(R.id.pop_red).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Setting beforeColor too makes the color survive a later eraser-and-pen round
                // trip. Each color box then unchecks the other four.
                color = 0xffFF0000;
                beforeColor = color;
                colorType = 1;
                yellow.setChecked(false);
                green.setChecked(false);
                blue.setChecked(false);
                black.setChecked(false);
            }
        });
        contentView.findViewById(R.id.pop_yellow).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                color = 0xffFFFF00;
                beforeColor = color;
                colorType = 2;
                red.setChecked(false);
                green.setChecked(false);
                blue.setChecked(false);
                black.setChecked(false);
            }
        });
        contentView.findViewById(R.id.pop_green).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                color = 0xff00FF00;
                beforeColor = color;
                colorType = 3;
                red.setChecked(false);
                yellow.setChecked(false);
                blue.setChecked(false);
                black.setChecked(false);
            }
        });
        contentView.findViewById(R.id.pop_blue).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                color = 0xff0000FF;
                beforeColor = color;
                colorType = 4;
                red.setChecked(false);
                yellow.setChecked(false);
                green.setChecked(false);
                black.setChecked(false);
            }
        });
        contentView.findViewById(R.id.pop_black).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                color = 0xff000000;
                beforeColor = color;
                colorType = 5;
                red.setChecked(false);
                yellow.setChecked(false);
                green.setChecked(false);
                blue.setChecked(false);
            }
        });
        contentView.findViewById(R.id.paint_small).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Width boxes set both the live and the saved width, so the eraser triples the new
                // value: small 5 gives an eraser of 15.
                strokeWidth = 5;
                penWidth = strokeWidth;
                sizeType = 1;
                mid.setChecked(false);
                big.setChecked(false);
            }
        });
        contentView.findViewById(R.id.paint_mid).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                strokeWidth = 10;
                penWidth = strokeWidth;
                sizeType = 2;
                small.setChecked(false);
                big.setChecked(false);
            }
        });
        contentView.findViewById(R.id.paint_big).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                strokeWidth = 15;
                penWidth = strokeWidth;
                sizeType = 3;
                small.setChecked(false);
                mid.setChecked(false);
            }
        });
        View rootview = LayoutInflater.from(this).inflate(R.layout.error_book_record_activity, null);
        // Anchored at the right edge with a 95-pixel horizontal offset.
        mPopupWindow.showAtLocation(rootview, Gravity.RIGHT, 95, 0);

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("SHX","onPause");
        // Recording always stops when the screen is no longer visible.
        stopRecorder(getCurrentFocus());
        // A paused take is kept for when the user comes back; it is dropped when the recording was
        // cut off or the screen is closing.
        if (isRecording || isFinishing()) {
            for (String s:mp4PathList){
                new File(s).delete();
            }
        }
        // An interrupted take stops the timer and empties the path list, while a paused session
        // only pauses the timer.
        if (isRecording){
            Log.d("SHX","true");
            time.stopTimer();
            mp4PathList.clear();
        }else {
            Log.d("SHX","false");
            time.pauseTimer();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected IBaseView createView() {
        // The activity itself is the view the presenter reports back to through showView.
        return this;
    }


}
