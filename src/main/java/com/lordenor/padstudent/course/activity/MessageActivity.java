/*
 * Shows a four-row message summary (lessons, error corrections, live classes and learning
 * analysis), each row with its newest item's title, date and an unread dot. onCreate binds the
 * views and reads the login token from the "loginToken" preferences. onResume then asks MessageP
 * for the summary, and the presenter answers through showView, which fills the rows via
 * setMessageData. Tapping a row opens MessageDetailActivity with a type code from "1" to "4".
 * Because the fetch sits in onResume, coming back from that screen refreshes the rows and their
 * dots.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.FirstMessageBean;
import com.lordenor.padstudent.course.presenter.MessageP;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.utils.SPUtils;

public class MessageActivity extends TeachPlatformMVPBaseActivity<IBaseView, MessageP> implements View.OnClickListener {
    private TextView lesson, correct, live, analysis, lessonTime, correctTime, liveTime, analysisTime;
    private ImageView back;
    /**
     * Holds the last successful summary response; it is only assigned in showView when the payload
     * is non-null.
     */
    private FirstMessageBean messageBean;
    private RelativeLayout lessonRel, correctRel, liveRel, analysisRel;
    private View lessonPoint, correctPoint, livePoint, analysisPoint;
    private SharedPreferences sp;
    /**
     * Read once in initData and reused for every fetch in onResume; it is null when no token was
     * stored under that key.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // initView runs before initData, and both finish in onCreate, so views and token are ready
        // before onResume issues the first fetch.
        initView();
        initData();
    }

    private void initView() {
        lesson = findViewById(R.id.message_text1);
        correct = findViewById(R.id.message_text2);
        live = findViewById(R.id.message_text3);
        analysis = findViewById(R.id.message_text4);
        lessonTime = findViewById(R.id.message_time1);
        correctTime = findViewById(R.id.message_time2);
        liveTime = findViewById(R.id.message_time3);
        analysisTime = findViewById(R.id.message_time4);
        lessonRel = findViewById(R.id.message_rel1);
        correctRel = findViewById(R.id.message_rel2);
        liveRel = findViewById(R.id.message_rel3);
        analysisRel = findViewById(R.id.message_rel4);
        lessonPoint = findViewById(R.id.point1);
        correctPoint = findViewById(R.id.point2);
        livePoint = findViewById(R.id.point3);
        analysisPoint = findViewById(R.id.point4);

        back = findViewById(R.id.message_back);
        back.setOnClickListener(this);
        lessonRel.setOnClickListener(this);
        correctRel.setOnClickListener(this);
        liveRel.setOnClickListener(this);
        analysisRel.setOnClickListener(this);
    }

    private void initData() {
        sp = getSharedPreferences("loginToken", MODE_PRIVATE);
        // The token comes from this activity's own preferences file, read directly rather than
        // through SPUtils.
        token = sp.getString("token", null);
    }
    @Override
    public void showView(int type, Object params) {
        switch (type){
            case ConstantCode.GET_FIRST_MESSAGE_SUCCESS:
                // A null success payload leaves the rows showing whatever they showed before.
                if (params!=null){
                    messageBean = (FirstMessageBean) params;
                    setMessageData(messageBean);
                }
                break;
            case ConstantCode.GET_FIRST_MESSAGE_ERROR:
                displayToast(params.toString());
                break;
            // On an expired login, the check flag in SPUtils is cleared and the login screen is
            // started. After that, the activities tracked by ActivityCollectorUtil are finished.
            case ConstantCode.LOGIN_TIME_OUT:
                displayToast(params.toString());
                SPUtils.getSPUtils().setIsCheck(false);
                startActivity(new Intent(this, LoginActivity.class));
                ActivityCollectorUtil.finishAllActivity();
                break;
        }
    }

    /**
     * The four lists are handled the same way, and only the first element of each is shown. A null
     * or empty list shows placeholder text and hides both the date and the dot; otherwise the row
     * gets the title, date and read state of that first element.
     */
    private void setMessageData(FirstMessageBean messageBean) {
        if (messageBean.correct==null||messageBean.correct.size()==0){
            correct.setText("暂无错题！");
            correctTime.setVisibility(View.GONE);
            correctPoint.setVisibility(View.GONE);
        }else {
            correct.setText(messageBean.correct.get(0).title);
            // The date shown is the part of createTime before its first space, so a value shaped
            // like "day time" displays only "day".
            correctTime.setText(messageBean.correct.get(0).createTime.substring(0, messageBean.correct.get(0).createTime.indexOf(" ")));
            // An isRead value of "0" marks the item unread and shows the dot; any other value
            // hides it.
            if (messageBean.correct.get(0).isRead.equals("0")){
                correctPoint.setVisibility(View.VISIBLE);
            }else {
                correctPoint.setVisibility(View.GONE);
            }
        }
        if (messageBean.analysis==null||messageBean.analysis.size()==0){
            analysis.setText("暂无学情信息！");
            analysisTime.setVisibility(View.GONE);
            analysisPoint.setVisibility(View.GONE);
        }else {
            analysis.setText(messageBean.analysis.get(0).title);
            analysisTime.setText(messageBean.analysis.get(0).createTime.substring(0, messageBean.analysis.get(0).createTime.indexOf(" ")));
            if (messageBean.analysis.get(0).isRead.equals("0")){
                analysisPoint.setVisibility(View.VISIBLE);
            }else {
                analysisPoint.setVisibility(View.GONE);
            }
        }
        if (messageBean.liveStu==null||messageBean.liveStu.size()==0){
            live.setText("暂无直播课程！");
            liveTime.setVisibility(View.GONE);
            livePoint.setVisibility(View.GONE);
        }else {
            live.setText(messageBean.liveStu.get(0).title);
            liveTime.setText(messageBean.liveStu.get(0).createTime.substring(0, messageBean.liveStu.get(0).createTime.indexOf(" ")));
            if (messageBean.liveStu.get(0).isRead.equals("0")){
                livePoint.setVisibility(View.VISIBLE);
            }else {
                livePoint.setVisibility(View.GONE);
            }
        }
        if (messageBean.lesson==null||messageBean.lesson.size()==0){
            lesson.setText("暂无课程！");
            lessonTime.setVisibility(View.GONE);
            lessonPoint.setVisibility(View.GONE);
        }else {
            lesson.setText(messageBean.lesson.get(0).title);
            lessonTime.setText(messageBean.lesson.get(0).createTime.substring(0, messageBean.lesson.get(0).createTime.indexOf(" ")));
            if (messageBean.lesson.get(0).isRead.equals("0")){
                lessonPoint.setVisibility(View.VISIBLE);
            }else {
                lessonPoint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected MessageP createPresenter() {
        // Each activity instance gets its own presenter, which reports back through the view
        // returned by createView.
        return new MessageP();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate re-queries every time the screen returns to the
        // front. That picks up read-state changes made on the detail screen.
        basePresenter.getFirstMessage(token);
    }

    @Override
    public void onClick(View v) {
        // Row ids map to type codes: rel1 lesson "1", rel2 correction "2", rel3 live "3", rel4
        // analysis "4". MessageDetailActivity uses the code for its title and its query.
        switch (v.getId()){
            case R.id.message_back:
                finish();
                break;
            case R.id.message_rel1:
                goMessageDetail("1");
                break;
            case R.id.message_rel2:
                goMessageDetail("2");
                break;
            case R.id.message_rel3:
                goMessageDetail("3");
                break;
            case R.id.message_rel4:
                goMessageDetail("4");
                break;
        }
    }

    /**
     * Only the type code is passed on; the detail screen fetches its own list instead of reusing
     * messageBean.
     */
    private void goMessageDetail(String type) {
        Intent intent = new Intent(this,MessageDetailActivity.class);
        intent.putExtra("messageType",type);
        startActivity(intent);
    }

    @Override
    protected IBaseView createView() {
        // The activity itself is the view the presenter calls showView on.
        return this;
    }

}
