/*
 * Shows the details of one live lesson (title, teacher, time, a button to enter it and a list of
 * recorded replays) and opens the Baijiayun SDK screens for live or replay viewing. The room id
 * and lesson type come from the launching Intent. onCreate binds views first, then reads the saved
 * login token and asks the presenter for the room, whose answer arrives in showView as code 510.
 * That handler fills the texts, decides what the enter button does from the live state and fills
 * the replay list. For type "1" the button asks the presenter for a sign, which comes back as
 * GET_LIVE_SIGN_SUCCESS; only then is the interactive class room entered.
 */
package com.lordenor.padstudent.live.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.videoplayer.ui.playback.PBRoomUI;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.home.activity.HomePageActivity;
import com.lordenor.padstudent.live.adapter.LiveBackAdapter;
import com.lordenor.padstudent.live.bean.CreateTimeBean;
import com.lordenor.padstudent.live.bean.LiveResult;
import com.lordenor.padstudent.live.bean.SignEntity;
import com.lordenor.padstudent.live.presenter.LiveParticularsP;
import com.lordenor.padstudent.utils.SPUtils;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LiveParticularsActivity extends TeachPlatformMVPBaseActivity<IBaseView, LiveParticularsP> {
    private ImageView arrow_back;
    private TextView live_particulars_title;
    private TextView particulars_teacher;
    private TextView live_particulars_time;
    private RecyclerView live_particulars_recycler;
    /**
     * Room id from the launching Intent; it is sent to the presenter as a string and must parse as
     * a long when a sign-based entry is made.
     */
    private String roomId;
    private String token;
    private SharedPreferences sp;
    private LiveBackAdapter liveBackAdapter;
    private List<CreateTimeBean> list;
    private Button goto_live_particulars;
    private FrameLayout live_particulars_frame;
    private int liveState;
    private String studentCode;
    private String studentName;
    /**
     * Lesson type from the Intent: "1" selects sign-based entry into an interactive class, and
     * anything else selects join-code entry through LiveSDKWithUI.
     */
    private String type;
    private int sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_particulars);
        // initView must run first, because it reads roomId from the Intent and initData sends that
        // id to the presenter.
        initView();
        initData();
    }

    private void initData() {
        // The token comes from the loginToken preferences file and is null when no token was
        // saved; it is passed on unchanged.
        sp = getSharedPreferences("loginToken", MODE_PRIVATE);//取值
        token = sp.getString("token", null);
        Log.d("MoreToken", "hasToken " + (token != null));
        basePresenter.getRoomAndroid(token, roomId);
    }

    private void initView() {
        Intent intent = getIntent();
        roomId = intent.getStringExtra("roomId");
        type = intent.getStringExtra("type");

        particulars_teacher = findViewById(R.id.particulars_teacher);
        live_particulars_title = findViewById(R.id.live_particulars_title);
        live_particulars_time = findViewById(R.id.live_particulars_time);
        live_particulars_frame = findViewById(R.id.live_particulars_frame);
        live_particulars_recycler = findViewById(R.id.live_particulars_recycler);
        arrow_back = findViewById(R.id.arrow_back);
        arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        goto_live_particulars = findViewById(R.id.goto_live_particulars);
        // Draws a white background with a shadow behind the enter button, with the sizes converted
        // from dp to pixels.
        ShadowDrawable.setShadowDrawable(goto_live_particulars, Color.parseColor("#ffffff"), DensityUtils.dip2px(8), Color.parseColor("#33000000"), DensityUtils.dip2px(10), 0, 0);

    }

    @Override

    public void showView(int what, Object o) {
        switch (what) {
            // Room details have arrived; o must be a LiveResult, or the cast below throws.
            case 510:

                Log.d("SHX", "直播详情成功");
                LiveResult liveResult = (LiveResult) o;
                Log.d("SHX", "标题" + liveResult.data.liveTitle);
                Log.d("SHX", liveResult.data.liveTitle);
                live_particulars_title.setText(liveResult.data.liveTitle);
                particulars_teacher.setText("主讲 ：" + liveResult.data.teacherName);
                Intent intent = getIntent();
                // The time text comes from the launching Intent's "data" extra, not from the room
                // result.
                String data = intent.getStringExtra("data");

                live_particulars_time.setText(data);
                liveState = liveResult.data.liveState;
                studentCode = liveResult.data.studentCode;
                // The student name is read from HomePageActivity's static field at this moment, so
                // it holds whatever that field contained when the room details came back.
                studentName = HomePageActivity.StudentName;
                // Each 510 result replaces the button's click listener; for states other than 0, 1
                // and 2 no listener is set here, so any listener from an earlier result stays in
                // place.
                if (liveState == 0) {//直播未开始
                    goto_live_particulars.setFocusableInTouchMode(true);
                    goto_live_particulars.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the not-started branch records the Umeng enterRoom event; the
                            // started branch below does the same entry without it.
                            MobclickAgent.onEvent(mContext, "enterRoom");
                            // type.equals needs the type extra to be present in the Intent. Type
                            // "1" does not enter yet: it asks the presenter for a sign, and entry
                            // happens when GET_LIVE_SIGN_SUCCESS comes back.
                            if (type.equals("1")) {
                                basePresenter.getSign(token, roomId, SPUtils.getSPUtils().getUserName(), "0", SPUtils.getSPUtils().getStudentId(), SPUtils.getSPUtils().getHeaderImage()); } else {
                                // Other types enter at once, using the join code from the room
                                // result and the student's name and avatar.
                                final LPJoinCodeEnterRoomModel model = new LPJoinCodeEnterRoomModel(studentCode,
                                        studentName, SPUtils.getSPUtils().getHeaderImage(), LPConstants.LPUserType.Student);
                                LiveSDKWithUI.enterRoom(mContext, model);

                            }

                        }
                    });
                } else if (liveState == 1) {//直播已开始
                    goto_live_particulars.setFocusableInTouchMode(true);
                    goto_live_particulars.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (type.equals("1")) {
                                basePresenter.getSign(token, roomId, SPUtils.getSPUtils().getUserName(), "0", SPUtils.getSPUtils().getStudentId(), SPUtils.getSPUtils().getHeaderImage());
                            } else {
                                final LPJoinCodeEnterRoomModel model = new LPJoinCodeEnterRoomModel(studentCode,
                                        studentName, SPUtils.getSPUtils().getHeaderImage(), LPConstants.LPUserType.Student);
                                LiveSDKWithUI.enterRoom(mContext, model);

                            }
                        }
                    });
                } else if (liveState == 2) {//以结束
                    goto_live_particulars.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(mContext, "直播已结束", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                list = liveResult.data.playBackList;
                if (list == null || list.size() == 0) {
                    live_particulars_recycler.setVisibility(View.GONE);
                    live_particulars_frame.setVisibility(View.VISIBLE);
                } else {

                    live_particulars_recycler.setVisibility(View.VISIBLE);
                    live_particulars_frame.setVisibility(View.GONE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                    // A new layout manager and adapter are built for each result, replacing any
                    // earlier list.
                    liveBackAdapter = new LiveBackAdapter(list);
                    live_particulars_recycler.setLayoutManager(layoutManager);
                    live_particulars_recycler.setAdapter(liveBackAdapter);
                    liveBackAdapter.setOnClickBackListener(new LiveBackAdapter.OnClickBackListener() {
                        @Override
                        public void OnClickPosition(int position) {
                            Log.d("SHX", "" + list.get(position).roomId);

                            // Clicking a replay first reports attendance for that room through the
                            // presenter, then opens the replay screen with the clicked item's own
                            // room id, token and session id.
                            basePresenter.updateliveAttendance(token, SPUtils.getSPUtils().getStudentId(), list.get(position).roomId);
                            PBRoomUI.enterPBRoom(LiveParticularsActivity.this, list.get(position).roomId, list.get(position).token, String.valueOf(list.get(position).sessionId), new PBRoomUI.OnEnterPBRoomFailedListener() {
                                @Override
                                public void onEnterPBRoomFailed(String s) {
                                    // A failure to open the replay is only logged, and the user is
                                    // shown nothing.
                                    Log.d("onEnterPBRoomFailed", "" + s);
                                }
                            });

                        }
                    });

                }
                break;
            // Code 511 and the sign and playback errors each carry a message, which is shown as a
            // toast through o.toString().
            case 511:
            case ConstantCode.GET_LIVE_SIGN_ERROR:
            case ConstantCode.GET_LIVE_PLAYBACK_ERROR:
                displayToast(o.toString());
                break;
            case ConstantCode.GET_LIVE_SIGN_SUCCESS:
                SignEntity signEntity = (SignEntity) o;
                // Long.parseLong(roomId) throws NumberFormatException if the Intent's room id is
                // not a decimal number; the student number and sign come from the sign response.
                final LPSignEnterRoomModel model = new LPSignEnterRoomModel(Long.parseLong(roomId), HomePageActivity.StudentName,
                        signEntity.getData().getStuNo(), SPUtils.getSPUtils().getHeaderImage(), 0, LPConstants.LPUserType.Student, signEntity.getData().getSign());
                InteractiveClassUI.enterRoom(mContext, model);
                break;
            // Playback success is only logged; the replay list itself comes from the 510 result.
            case ConstantCode.GET_LIVE_PLAYBACK_SUCCESS:
                Log.d("SHX", "GET_LIVE_PLAYBACK_SUCCESS");
                break;
        }


    }

    @Override
    protected LiveParticularsP createPresenter() {
        return new LiveParticularsP();
    }

    @Override
    protected IBaseView createView() {
        // The activity serves as its own view, so presenter results come back to showView above.
        return this;
    }
}
