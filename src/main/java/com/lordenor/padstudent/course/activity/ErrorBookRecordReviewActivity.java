/*
 * Shows teacher feedback for one corrected question. It reads the token from preferences and the
 * correctId and id extras from the launching intent, then asks the presenter for teacher details.
 * On GET_TEACHER_DETAIL_SUCCESS it builds a vertical list with VideoReviewAdapter, and a tap on an
 * item stops the audio player in that row. LOGIN_TIME_OUT sends the user back to login, and any
 * other code is ignored. onRestart repeats the request, so the list refreshes when the user comes
 * back from another screen.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.adapter.VideoReviewAdapter;
import com.lordenor.padstudent.course.bean.TeacherDetailBean;
import com.lordenor.padstudent.course.presenter.ErrorBookRecordReviewP;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.utils.SPUtils;
import com.lordenor.padstudent.widget.AudioPlayerView;

import java.util.ArrayList;
import java.util.List;

public class ErrorBookRecordReviewActivity extends TeachPlatformMVPBaseActivity<IBaseView, ErrorBookRecordReviewP> {
    private RecyclerView videoRecordRecyclerView;
    /**
     * The whole list is replaced by the presenter's result on each success, not appended to.
     */
    private List<TeacherDetailBean> teacherDetailBeanList = new ArrayList<>();
    private List<String> tags_list = new ArrayList<>();
    private String questionId;
    private String correctId;
    private SharedPreferences sp;
    private String token;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_book_record_review_activity);
        fullScreen(this);
        initView();
        initData();

    }

    private void initData() {
        sp = getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        token = sp.getString("token", null);
        correctId = getIntent().getStringExtra("correctId");
        // The "id" extra is not used for the request; it is only handed to the adapter as
        // questionId.
        questionId = getIntent().getStringExtra("id");
        Log.d("SHX", "错题content：   " + questionId);
        Log.d("SHX", "错题id：   " + correctId);
        // The request uses correctId; a missing extra or token is passed on as null.
        basePresenter.getTeacherDetail(token, correctId);
    }

    public void initView() {
        back = findViewById(R.id.error_book_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list view is only looked up after the first successful response, so it can
                // still be null if the user leaves before data arrives.
                if (videoRecordRecyclerView != null) {
                    videoRecordRecyclerView.setAdapter(null);
                }
                finish();
            }
        });
    }

    @Override
    public void showView(int requestCode, Object object) {
        switch (requestCode) {
            case ConstantCode.GET_TEACHER_DETAIL_SUCCESS:
                teacherDetailBeanList = (List<TeacherDetailBean>) object;

                // Looked up here rather than in initView, so the field stays null until details
                // arrive.
                videoRecordRecyclerView = findViewById(R.id.video_record_recycler_view);
                VideoReviewAdapter adapter = new VideoReviewAdapter(teacherDetailBeanList, questionId, this);
                LinearLayoutManager lineLayoutManager = new LinearLayoutManager(this);
                lineLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                videoRecordRecyclerView.setLayoutManager(lineLayoutManager);
                videoRecordRecyclerView.setAdapter(adapter);
                adapter.setOnItemClick(new VideoReviewAdapter.MyItemClick() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // findViewByPosition returns null for rows not currently laid out, in
                        // which case nothing is stopped.
                        View audioView = lineLayoutManager.findViewByPosition(position);
                        if (audioView != null) {
                            // Cast assumes each row's root view is a LinearLayout that contains
                            // the teacher_voice player.
                            LinearLayout ll_audio = (LinearLayout) audioView;
                            AudioPlayerView ap_audio = ll_audio.findViewById(R.id.teacher_voice);
                            ap_audio.stop();
                            Log.d("SHX", "停止：  ");
                        }
                    }
                });
                break;
            case ConstantCode.LOGIN_TIME_OUT:
                displayToast(object.toString());
                SPUtils.getSPUtils().setIsCheck(false);
                startActivity(new Intent(this,LoginActivity.class));
                ActivityCollectorUtil.finishAllActivity();
                break;
        }
    }

    @Override
    protected ErrorBookRecordReviewP createPresenter() {
        return new ErrorBookRecordReviewP();
    }

    @Override
    protected IBaseView createView() {
        return this;
    }

    @Override
    public void netStateChange(boolean isConnect) {
        super.netStateChange(isConnect);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Re-requests on restart; each success builds a fresh adapter and click listener over the new
     * list.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        basePresenter.getTeacherDetail(token, correctId);
    }
}
