package com.lordenor.padstudent.live.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.commonlib.view.MyPageIndicator;
import com.lordenor.commonlib.view.PageGridView;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.live.adapter.MyAdapter;
import com.lordenor.padstudent.live.bean.AttendLiveBean;
import com.lordenor.padstudent.live.bean.AttendLiveRequest;
import com.lordenor.padstudent.live.presenter.StayLiveP;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.utils.SPUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists upcoming live sessions for the stored token in a paged grid.
 */
public class StayLiveActivity extends TeachPlatformMVPBaseActivity<IBaseView, StayLiveP> implements View.OnClickListener {

    private SharedPreferences sp;
    private String token;
    private TextView live_null;
    private ImageView stay_back;
    LinearLayout courseLinear;
    LinearLayout courseInfo;
    private AttendLiveRequest attendLiveRequest;
    PageGridView courseRecy;
    MyPageIndicator indicatorView;
    private MyAdapter myAdapter;
    private String firstData;
    private String lastData;
    private List<AttendLiveBean> data_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_stay_activity);
        // Full-screen mode is set before the views are looked up and sized.
        fullScreen(this);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        stay_back.setOnClickListener(this);
    }

    public void initView(){
        live_null = findViewById(R.id.live_null);
        stay_back = findViewById(R.id.stay_back);
        courseLinear= findViewById(R.id.course_linear);
        courseRecy= findViewById(R.id.course_list);
        indicatorView= findViewById(R.id.indicator);
        courseInfo = findViewById(R.id.course_info_linear);
        ShadowDrawable.setShadowDrawable(courseInfo, Color.parseColor("#ffffff"), DensityUtils.dip2px(8), Color.parseColor("#33000000"), DensityUtils.dip2px(10),0,0);
    }


    private void initData() {
        Date date = new Date(System.currentTimeMillis());
        // Both strings hold the current date as yyyy-MM-dd in the default time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        firstData = df.format(date);
        lastData = df1.format(date);
        sp = getSharedPreferences("loginToken", MODE_PRIVATE);//取值
        // The token may be null and is sent as is.
        token = sp.getString("token", null);
        Log.d("StayLive", "hasToken " + (token != null));
        basePresenter.getAttendLive(token);
    }

    @Override
    public void showView(int what, Object o) {

        switch (what) {

            case ConstantCode.GET_ATTEND_LIVE_SUCCESS:
                attendLiveRequest = (AttendLiveRequest) o;
                // Only the wrapper is null-checked, so data must be non-null whenever the request
                // object is.
                if (attendLiveRequest == null || attendLiveRequest.data.size() == 0) {

                    live_null.setVisibility(View.VISIBLE);
                    courseRecy.setVisibility(View.GONE);
                    indicatorView.setVisibility(View.GONE);
                } else {
                    data_list = attendLiveRequest.data;
                    Log.d("data", "" + data_list.size());
                    live_null.setVisibility(View.GONE);
                    courseRecy.setVisibility(View.VISIBLE);
                    // With HORIZONTAL orientation the span count of 2 means two rows, and items
                    // fill column by column.
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
                    courseRecy.setLayoutManager(staggeredGridLayoutManager);
                    myAdapter = new MyAdapter(data_list, this);
                    courseRecy.setAdapter(myAdapter);
                    // The indicator is attached after the adapter is set.
                    courseRecy.setPageIndicator(indicatorView);
                }
                break;


            case ConstantCode.GET_ATTEND_LIVE_ERROR:
            // Server refusals (511) and network errors (512) are both shown as toasts.
            case ConstantCode.GET_ATTEND_LIVE_ALL_ERROR:
                displayToast(o.toString());
                break;
            case ConstantCode.LOGIN_TIME_OUT:
                displayToast(o.toString());
                // Clears the check flag, opens login, then finishes all collected activities.
                SPUtils.getSPUtils().setIsCheck(false);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                ActivityCollectorUtil.finishAllActivity();
                break;
        }
    }

    @Override
    protected StayLiveP createPresenter() {
        return new StayLiveP();
    }


    @Override
    public void netStateChange(boolean connected) {
        // The base class is notified first. A toast appears only when the connection is lost.
        super.netStateChange(connected);
        if (!connected) {
            Toast.makeText(this, "您的网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stay_back:
                finish();

                Log.d("StayLiveTOKEN", "hasToken " + (token != null));
                break;
        }
    }


    @Override
    protected IBaseView createView() {
        return this;
    }
}
