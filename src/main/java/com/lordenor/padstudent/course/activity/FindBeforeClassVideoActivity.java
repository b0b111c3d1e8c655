/*
 * Shows a lesson's pre-class video and a button that leads to the pre-class test or to its report.
 * initData reads the login token and the lesson and class ids, then asks the presenter for the
 * video and the paper id, and onRestart repeats both requests. Each result comes back through
 * showView. The video result sets up or hides the player. The paper result sets the button to the
 * test or to the no-paper text, and when a paper exists it asks for the send state, which can
 * switch the button to the report. isPageFlag, isFlag and the player's bottom progress bar carry
 * state between these callbacks and the click handlers.
 */
package com.lordenor.padstudent.course.activity;

import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.constant.WebHost;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.bean.FindBeforeClassRequest;
import com.lordenor.padstudent.course.bean.FindPageIdBean;
import com.lordenor.padstudent.course.bean.PageSendOrNot;
import com.lordenor.padstudent.course.presenter.FindBeforeP;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.utils.SPUtils;

public class FindBeforeClassVideoActivity extends TeachPlatformMVPBaseActivity<IBaseView, FindBeforeP> {

    private JzvdStd jcVideoPlayerStandard;
    private TextView class_name;
    private FindBeforeClassRequest findBeforeClassRequest;
    private FindPageIdBean pageIdBean;
    private ImageView back_btn_a;
    private String lessonId;
    private SharedPreferences sp;
    private String token;
    private Button course_htl;
    private String classId;
    /**
     * Last value of the send-state result. Null or 0 leaves the button on the test; any other
     * number turns it into the report link.
     */
    private Integer paper;
    private PageSendOrNot pageSendOrNot;
    /**
     * True once a paper lookup returned a non-null id. Send-state results are dropped while it is
     * false.
     */
    private Boolean isPageFlag = false;
    /**
     * Set true by a nonzero send state. While true, later paper results leave the report button
     * untouched and send no new send-state request.
     */
    private Boolean isFlag = false;
    private Button course_person_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_before_class_video);
        fullScreen(this);
        initView();
        initData();
        // Static player setting, so playback does not resume from a stored position.
        JzvdStd.SAVE_PROGRESS = false;
    }

    private void initData() {

        sp = getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        // Null when no token was saved; it is passed on to the presenter as is.
        token = sp.getString("token", null);
        //获取上一页面Intent传递的数据
        Intent intent = getIntent();
        lessonId = intent.getStringExtra("less");
        //设置课程名字
        String className = intent.getStringExtra("className");
        if (className != null && !"".equals(className)) {
            class_name.setText(className);
        }
        // With no "less" extra, this falls back to the lesson id last stored in SPUtils, such as
        // the one the history list stores on each click.
        if (lessonId == null || "".equals(lessonId)) {
            lessonId = SPUtils.getSPUtils().getlessonId();
        }
        classId = intent.getStringExtra("classId");
        if (classId == null || "".equals(classId)) {
            classId = SPUtils.getSPUtils().getClassId();
        }
        Log.d("SHX", "less-----------" + lessonId);
        Log.d("SHX", "classId-----------" + classId);
        // The two requests are independent, so their results may reach showView in either order.
        basePresenter.getClassVideo(token, lessonId);
        basePresenter.getPageId(token, lessonId);
    }


    private void initView() {
        class_name = findViewById(R.id.class_name);
        jcVideoPlayerStandard = findViewById(R.id.video_player);
        jcVideoPlayerStandard.thumbImageView.setImageResource(R.drawable.video_bc);
        back_btn_a = findViewById(R.id.back_btn_a);
        back_btn_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        course_htl = findViewById(R.id.course_person);
        // Returning true consumes every touch on the seek bar, so the user cannot drag playback
        // forward.
        jcVideoPlayerStandard.progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }


    @Override
    public void showView(int what, Object data) {
        switch (what) {
            case ConstantCode.GET_BEFORE_CLASS_VIDEO_SUCCESS:
                findBeforeClassRequest = (FindBeforeClassRequest) data;
                if (findBeforeClassRequest != null && findBeforeClassRequest.data != null && findBeforeClassRequest.data.file_url != null) {
                    jcVideoPlayerStandard.setVisibility(View.VISIBLE);
                    String videoUrl = findBeforeClassRequest.data.file_url;
                    Log.d("SHX","" + videoUrl);
                    jcVideoPlayerStandard.setUp(WebHost.imgHost + videoUrl, "");
                    // A fresh video starts the bottom bar at 0, which keeps the test locked until
                    // the bar reaches 100. A lesson without a video sets it to 100 and hides the
                    // player, so its test opens at once.
                    jcVideoPlayerStandard.bottomProgressBar.setProgress(0);
                } else {
                    jcVideoPlayerStandard.setVisibility(View.GONE);
                    jcVideoPlayerStandard.bottomProgressBar.setProgress(100);
                }
                break;
            // Code 521 only shows the message carried in data.
            case 521:
                displayToast(data.toString());
                break;
            case ConstantCode.GET_BEFORE_PAPER_SUCCESS:
                pageIdBean = (FindPageIdBean) data;
                Log.d("SHX", "RONGRONGPAGENO:  " + pageIdBean.paperNo);
                SPUtils.getSPUtils().setPageId(pageIdBean.id);
                Log.d("SHX", "RONGRONGPAGEID:  " + pageIdBean.id);
//                判断是否有试卷
                if (pageIdBean.id == null) {
                    Log.d("SHX", "暂无试卷");
                    isPageFlag = false;
                    course_htl.setFocusable(false);
                    course_htl.setText("暂无试卷");
                } else {
                    isPageFlag = true;
                    // When a send state has already marked the test as sent, this branch is
                    // skipped, so a repeated paper result does not overwrite the report button.
                    if (!isFlag) {
                        Log.d("SHX", "进入课前测试");
                        SPUtils.getSPUtils().setPageId(pageIdBean.id);
                        course_htl.setFocusable(true);
                        course_htl.setText("进入课前测试");
                        course_htl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The test is blocked while the player is shown and the bar is
                                // below 100. For example, at 40% a dialog asks the user to watch
                                // the video first. With the player hidden, or the bar at 100, the
                                // rules dialog opens instead.
                                if ((jcVideoPlayerStandard.bottomProgressBar.getProgress() != 100) && jcVideoPlayerStandard.getVisibility() != View.GONE) {
                                    Log.d("SHX", "点击了跳转试卷按钮");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(FindBeforeClassVideoActivity.this);
                                    builder.setIcon(R.mipmap.android_student_logo);
                                    builder.setTitle("");
                                    builder.setMessage("请先观看微课导学视频再进行课前测试！");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(FindBeforeClassVideoActivity.this);
                                    builder.setIcon(R.mipmap.android_student_logo);
                                    builder.setTitle("");
                                    builder.setMessage("1. 请不要在测试过程中看笔记等资料。\n" +
                                            "2. 本次测试时间5分钟，请按时完成。");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only classId travels in this intent.
                                            Intent intent = new Intent(FindBeforeClassVideoActivity.this, HtmlActivity.class);
                                            intent.putExtra("classId", classId);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.show();
                                }
                            }
                        });
                        // The paper id is read back from SPUtils, where it was stored a few lines
                        // above.
                        String pageId = SPUtils.getSPUtils().getPageId();
                        Log.d("rongrongPage2", "" + pageId);
                        // The lesson id is read from SPUtils, not from the field lessonId, so it can
                        // differ when lessonId came from the intent.
                        String lesson_id = SPUtils.getSPUtils().getlessonId();
                        Log.d("rongrongPage3", "" + lesson_id);
                        basePresenter.getSendState(token, classId, lesson_id, pageId);
                    }
                }
                break;
            case ConstantCode.GET_BEFORE_PAPER_ERROR:
            case ConstantCode.GET_STUDENT_SENDSTATE_ERROR:
                displayToast(data.toString());
                break;
            case ConstantCode.GET_STUDENT_SENDSTATE_SUCCESS:
                pageSendOrNot = (PageSendOrNot) data;
                paper = pageSendOrNot.data;
                Log.d("paper", "paper-------------------" + paper);

                // Ignores send-state results that arrive while no paper id is known, leaving the
                // button as it is.
                if (!isPageFlag) {
                    return;
                }
                if (paper == null || paper == 0) {
                    isFlag = false;
                    course_htl.setFocusable(false);
                } else {
                    if (isPageFlag) {
                        isFlag = true;
                    } else {
                        //暂无试卷
                        isFlag = false;
                    }

                    // A nonzero send state, for example 1, replaces the test listener with one
                    // that opens HtmlMessageActivity.
                    if (isFlag) {
                        course_htl.setFocusable(true);
                        course_htl.setText("查看测评报告");
                        course_htl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(FindBeforeClassVideoActivity.this, HtmlMessageActivity.class);
                                intent.putExtra("classId", classId);
                                startActivity(intent);
                            }
                        });
                    }
                }
                break;


            // A login timeout clears the stored check flag, opens the login screen and closes
            // every collected activity.
            case ConstantCode.LOGIN_TIME_OUT:
                displayToast(data.toString());
                SPUtils.getSPUtils().setIsCheck(false);
                startActivity(new Intent(this, LoginActivity.class));
                ActivityCollectorUtil.finishAllActivity();
                break;
        }

    }


    @Override
    protected FindBeforeP createPresenter() {
        return new FindBeforeP();
    }

    @Override
    protected IBaseView createView() {
        return this;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forces landscape on every resume, in case another screen changed the orientation.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onBackPressed() {
        // The player handles Back first, for example by leaving full screen. The activity closes
        // only when the player did not use the key.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases playback whenever the screen leaves the foreground. onRestart then fetches the
        // video again.
        JzvdStd.releaseAllVideos();
    }

    @Override
    protected void onRestart() {
        // Re-sends both requests on return, so the player and the button are rebuilt from fresh
        // results.
        super.onRestart();
        basePresenter.getClassVideo(token, lessonId);
        basePresenter.getPageId(token, lessonId);

    }


}
