/*
 * Lists the lessons of one class in a paged horizontal grid and opens the chosen one. initData
 * reads the login token and the classId, teacher and classname extras, then asks the presenter for
 * the list. Case 470 in showView builds the adapter and a click listener that ignores clicks less
 * than a second apart. A click stores the lesson id in SPUtils and opens
 * FindBeforeClassVideoActivity when the status is "0". Any other status opens CourseDetailActivity
 * with the lesson's details.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lordenor.padstudent.course.adapter.HistoryClassListAdapter;
import com.lordenor.padstudent.course.bean.HistoryListBean;
import com.lordenor.padstudent.course.bean.HistoryListResult;
import com.lordenor.padstudent.course.presenter.HistoryCourseP;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.utils.SPUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.ArrayList;
import java.util.List;

public class HistoryCouserActivity extends TeachPlatformMVPBaseActivity<IBaseView, HistoryCourseP> {

    private ImageView backImg;
    LinearLayout courseLinear;
    PageGridView courseRecy;
    MyPageIndicator indicatorView;
    LinearLayout courseInfo;

    /**
     * Replaced by the list from each result. The click listener reads items from it by position.
     */
    private List<HistoryListBean> dataList = null;
    private SharedPreferences sp;
    private String token;
    private HistoryClassListAdapter myAdapter;

    private HistoryListResult historyListResult;

    private String classId;
    private String teacher;
    private String className;
    /**
     * Time of the last accepted click in milliseconds. Ignored clicks do not update it.
     */
    private long lastClickTime = 0L; //上次点击的时间
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击的间隔毫秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_course_activity);
        fullScreen(this);
        initView();
        initData();
    }

    public void initView() {
        backImg = findViewById(R.id.back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        courseLinear = findViewById(R.id.course_linear);
        courseRecy = findViewById(R.id.course_list);
        indicatorView = findViewById(R.id.indicator);
        courseInfo = findViewById(R.id.course_info_linear);
        // Gives the info panel a white background with an 8 dp radius and a 10 dp shadow of black
        // at 0x33 alpha, with no offset.
        ShadowDrawable.setShadowDrawable(courseInfo, Color.parseColor("#ffffff"), DensityUtils.dip2px(8), Color.parseColor("#33000000"), DensityUtils.dip2px(10), 0, 0);
    }

    private void initData() {
        sp = getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        token = sp.getString("token", null);
        Intent intent = getIntent();
        classId = intent.getStringExtra("classId");
        teacher = intent.getStringExtra("teacher");
        // The key here is the lowercase "classname". The adapter receives this value together with
        // teacher.
        className = intent.getStringExtra("classname");
        basePresenter.getClassList(token, classId);

    }

    @Override
    public void showView(int what, Object data) {

        switch (what) {
            case 470:

                Log.d("SHX", "GET_CURRENT_COURSE_LIST_SUCCESS ");

                // Starts from an empty list. When data is null, the grid keeps whatever it showed
                // before.
                dataList = new ArrayList<>();
                if (data != null) {
                    // Three spans laid out horizontally, so items fill columns of three and the
                    // pages scroll sideways.
                    StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
                    courseRecy.setLayoutManager(manager);
                    historyListResult = (HistoryListResult) data;
                    dataList = historyListResult.data;
                    myAdapter = new HistoryClassListAdapter(dataList, mContext, teacher, className);
                    courseRecy.setAdapter(myAdapter);
                    //设置RecycleView中子项的点击跳转事件
                    courseRecy.setOnItemClickListener(new PageGridView.OnItemClickListener() {
                        @Override
                        public void onItemClick(PageGridView pageGridView, int position) {

                            long currentTimeMillis = System.currentTimeMillis();
                            // For example, a last accepted click at 10000 ms and a new one at
                            // 10600 differ by 600, which is under 1000, so the new click is
                            // dropped.
                            if (currentTimeMillis - lastClickTime < FAST_CLICK_DELAY_TIME) {
                                return;
                            }
                            lastClickTime = currentTimeMillis;

                            if (dataList.get(position) == null) {
                                return;
                            }
                            String lessonId = dataList.get(position).id;
                            // FindBeforeClassVideoActivity reads this stored id as its fallback
                            // and for the send-state request.
                            SPUtils.getSPUtils().setlessonId(lessonId);
                            Log.d("rongrongTest", "lessonId:==============" + lessonId);
                            int sortNum = dataList.get(position).sortNum;
                            String name = dataList.get(position).name;
                            String beginDate = dataList.get(position).beginDate;
                            String week = dataList.get(position).week;
                            String time = dataList.get(position).time;
                            Log.d("SHX", "sortNum " + sortNum + " beginDate " + beginDate + " week " + week + " time " + time);
                            String status = dataList.get(position).status;
                            Log.d("rongrongStatus", "" + status);
                            // A string comparison, so a null or unknown status goes to the paper
                            // list.
                            if ("0".equals(status)) {
                                Log.d("rongrongnew", "" + lessonId);
                                Log.d("rongrongnew", "" + classId);
                                gotoCourseDetail(lessonId, classId);
                            } else {
//                                跳转到试卷列表
                                Log.d("rongrongStatus", "" + lessonId);
                                Log.d("rongrongStatus", "" + classId);
                                gotoPaperList(lessonId, classId, name, sortNum, beginDate, week, time);
                            }
                        }
                    });
                    courseRecy.setPageIndicator(indicatorView);
                }

                break;
            case 471:
                Log.d("SHX", "GET_CURRENT_COURSE_LIST_ERROR ");
                displayToast(data.toString());
                break;
            case ConstantCode.LOGIN_TIME_OUT:
                displayToast(data.toString());
                SPUtils.getSPUtils().setIsCheck(false);
                startActivity(new Intent(this, LoginActivity.class));
                ActivityCollectorUtil.finishAllActivity();
                break;
        }

    }

    /**
     * The extra keys "less" and "classId" are the ones FindBeforeClassVideoActivity reads.
     */
    public void gotoCourseDetail(String lessId, String clId) {
        Intent intent = new Intent(this, FindBeforeClassVideoActivity.class);
        //将课时Id以及班级Id传递到下一个页面
        intent.putExtra("less", lessId);
        intent.putExtra("classId", clId);
        startActivity(intent);

    }

    public void gotoPaperList(String lessId, String clId, String name, int sortNum, String beginDate, String week, String time) {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        intent.putExtra("lessonId", lessId);
        intent.putExtra("classId", clId);
        intent.putExtra("sortNum", sortNum);
        intent.putExtra("name", name);
        intent.putExtra("beginDate", beginDate);
        intent.putExtra("week", week);
        intent.putExtra("time", time);
        // teacherId is copied from this activity's own intent, and is null when the caller did not
        // supply it.
        intent.putExtra("teacherId", getIntent().getStringExtra("teacherId"));
        startActivity(intent);
    }


    @Override
    protected HistoryCourseP createPresenter() {
        return new HistoryCourseP();
    }

    @Override
    protected IBaseView createView() {
        return this;
    }

    @Override
    public void netStateChange(boolean hasNet) {
        super.netStateChange(hasNet);
        // Runs the base handling first and adds a toast only when the network drops.
        if (!hasNet) {
            Toast.makeText(this, "您的网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

}
