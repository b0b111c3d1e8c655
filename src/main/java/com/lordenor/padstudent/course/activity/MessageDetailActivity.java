/*
 * Lists every message of one type and routes a tapped message to the screen it refers to. The type
 * code arrives as the "messageType" extra, sets the title, and is sent with the SPUtils token to
 * MessageDetailP. Results come back through showView, which fills the RecyclerView or shows an
 * empty view. Tapping an item marks it read on the server and decodes its JSON params into a
 * ParamsBean, whose own type picks the destination in toActivity. A successful read triggers a
 * refetch of the same type, so the list reflects the new read state.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.commonlib.util.LogX;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.adapter.MessageAdapter;
import com.lordenor.padstudent.course.bean.DetailMessageBean;
import com.lordenor.padstudent.course.bean.ParamsBean;
import com.lordenor.padstudent.course.presenter.MessageDetailP;
import com.lordenor.padstudent.live.activity.LiveParticularsActivity;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.personal.activity.HtlmLearningConditionActivity;
import com.lordenor.padstudent.utils.SPUtils;

public class MessageDetailActivity extends TeachPlatformMVPBaseActivity<IBaseView, MessageDetailP> implements View.OnClickListener {
    private RecyclerView message_rv;
    private MessageAdapter messageAdapter;
    private String token;
    private String messageType;
    /**
     * Latest fetched response. The item click handler indexes its message list by adapter
     * position, so it must be the same list handed to the adapter in setMessageData.
     */
    private DetailMessageBean detailMessageBean;
    private ImageView mBackIg;
    private TextView mTitleTv;
    private View mEmptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // initView runs first because initData writes to mTitleTv and the adapter must exist
        // before any result arrives.
        initView();
        initData();
    }

    private void initView() {
        message_rv = findViewById(R.id.message_rv);
        mBackIg = findViewById(R.id.message_detail_back);
        mTitleTv = findViewById(R.id.message_detail_title);
        mEmptyView = findViewById(R.id.message_detail_empty_view);
        mBackIg.setOnClickListener(this);
        initAdapter();
    }

    private void initData() {
        token = SPUtils.getSPUtils().getToken();
        messageType = getIntent().getStringExtra("messageType");
        // "1", "2" and "4" have their own titles; "3" and any other code fall through to the
        // live-class title.
        if (messageType.equals("1")){
            mTitleTv.setText("课程提醒");
        }else if(messageType.equals("2")){
            mTitleTv.setText("错题订正提醒");
        } else if (messageType.equals("4")) {
            mTitleTv.setText("学情提醒");
        }else{
            mTitleTv.setText("直播提醒");
        }
        // This is the first fetch; later ones come only from successful read callbacks in
        // showView.
        basePresenter.getMessageByType(token,messageType);
    }

    @Override
    public void showView(int type,Object params) {
        switch (type){
            case ConstantCode.GET_MESSAGE_BYTYPE_SUCCESS:
                if (params!=null){
                    detailMessageBean = (DetailMessageBean) params;
                    setMessageData();
                }
                break;
            case ConstantCode.GET_MESSAGE_BYTYPE_ERROR:
            // Fetch errors and both kinds of read errors share the same toast path.
            case ConstantCode.READ_MESSAGE_BY_ID_ERROR:
            case ConstantCode.READ_ALL_MESSAGE_ERROR:
                displayToast(params.toString());
                break;
            case ConstantCode.READ_MESSAGE_BY_ID_SUCCESS:
            // After one or all messages are marked read, the list is fetched again with the same
            // token and type instead of being updated locally.
            case ConstantCode.READ_ALL_MESSAGE_SUCCESS:
                basePresenter.getMessageByType(token,messageType);
                break;
            case ConstantCode.LOGIN_TIME_OUT:
                displayToast(params.toString());
                SPUtils.getSPUtils().setIsCheck(false);
                startActivity(new Intent(this, LoginActivity.class));
                ActivityCollectorUtil.finishAllActivity();
                break;
        }
    }
    private void initAdapter() {
        messageAdapter = new MessageAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        message_rv.setLayoutManager(layoutManager);
        message_rv.setAdapter(messageAdapter);
        //列表的点击事件
        messageAdapter.setOnItemClick(new MessageAdapter.MyItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // The read request goes out before the params are parsed, so a message is marked
                // read even when its params fail to parse and no screen opens.
                basePresenter.readMessage(token,detailMessageBean.message.get(position).messageId);
                try {
                    // Gson returns null for null or empty input, and toActivity ignores a null
                    // bean.
                    ParamsBean paramsBean = new Gson().fromJson(detailMessageBean.message.get(position).params, ParamsBean.class);
                    toActivity(paramsBean);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * The list is made visible first and swapped for the empty view only when the response has no
     * messages. Each call therefore leaves exactly one of the two visible.
     */
    private void setMessageData() {
        message_rv.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        if (detailMessageBean!=null&&detailMessageBean.message!=null&&detailMessageBean.message.size()>0){
            // The adapter gets the response list itself, followed by a full refresh rather than
            // item-level updates.
            messageAdapter.setList(detailMessageBean.message);
            messageAdapter.notifyDataSetChanged();
        }else {
            message_rv.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Maps ParamsBean.type to a destination screen. A null bean, an empty type, or a code outside
     * "1" to "8" opens nothing.
     */
    private void toActivity(ParamsBean paramsBean) {
        if (paramsBean==null||TextUtils.isEmpty(paramsBean.type)) return;
        switch (paramsBean.type){
            case "1"://课前预习
                Intent previewIntent = new Intent(this,FindBeforeClassVideoActivity.class);
                // The lesson id travels under the key "less" for the preview screen.
                previewIntent.putExtra("less",paramsBean.lessonId);
                previewIntent.putExtra("classId",paramsBean.classId);
                previewIntent.putExtra("className",paramsBean.className);
                startActivity(previewIntent);
                break;
            case "2"://课程
                Intent courseIntent = new Intent(this, CourseDetailActivity.class);
                courseIntent.putExtra("lessonId",paramsBean.lessonId);
                courseIntent.putExtra("sortNum",paramsBean.lessonId);
                // Class and teacher ids are added in one chained call on the same intent.
                courseIntent.putExtra("classId",paramsBean.classId).putExtra("teacherId",paramsBean.teacherId);
                startActivity(courseIntent);
                break;
            case "3"://错题整理
                startActivity(new Intent(this, ErrorBookActivity.class));
                break;
            case "4":
                Intent reviewIntent = new Intent(this, ErrorBookRecordReviewActivity.class);
                // Only the correction id is passed here, unlike case "5", which also sends an id.
                reviewIntent.putExtra("correctId",paramsBean.correctId);
                startActivity(reviewIntent);
                break;
            // The same review screen as "4", with the message content (the question id) passed as "id".
            case "5":
                Intent questionReviewIntent = new Intent(this, ErrorBookRecordReviewActivity.class);
                questionReviewIntent.putExtra("correctId",paramsBean.correctId);
                questionReviewIntent.putExtra("id",paramsBean.content);
                startActivity(questionReviewIntent);
                break;
            case "6":
                Intent paperIntent = new Intent(this, HtmlIngPaperActivity.class);
                // The screen reads SPUtils only: the unit id, page type "2", page id and class id
                // are written there before it starts.
                SPUtils.getSPUtils().setlessonId(paramsBean.courseUnitId);
                SPUtils.getSPUtils().setClassId(paramsBean.classId);
                SPUtils.getSPUtils().setPageType("2");
                paperIntent.putExtra("classId",paramsBean.classId);
                SPUtils.getSPUtils().setPageId(paramsBean.pageId);
                startActivity(paperIntent);
                break;
            // Reports opened from a message always carry isNum "1".
            case "7"://进入学情报告
                Intent reportIntent = new Intent(this, HtlmLearningConditionActivity.class);
                LogX.d("okhttp","消息跳转的classId: "+paramsBean.classId);
                reportIntent.putExtra("classId",paramsBean.classId);
                reportIntent.putExtra("isNum","1");
                startActivity(reportIntent);
                break;
            case "8"://直播
                Intent liveIntent = new Intent(this, LiveParticularsActivity.class);
                liveIntent.putExtra("roomId",paramsBean.roomId);
                // Only code "8" reaches this case, so "type" is always "8" here; liveTime is sent
                // under the key "data".
                liveIntent.putExtra("type",paramsBean.type).putExtra("data",paramsBean.liveTime);
                startActivity(liveIntent);
                break;

        }


    }

    @Override
    protected MessageDetailP createPresenter() {
        return new MessageDetailP();
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view registered with this listener.
        switch (v.getId()){
            case R.id.message_detail_back:
                finish();
                break;
        }
    }

    @Override
    protected IBaseView createView() {
        return this;
    }
}
