package com.lordenor.padstudent.personal.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.course.adapter.SeasonAdapter;
import com.lordenor.padstudent.course.bean.HistorySeasonResult;
import com.lordenor.padstudent.course.bean.SeasonBean;
import com.lordenor.padstudent.personal.adapter.StuAnalysAdapter;
import com.lordenor.padstudent.personal.bean.StuAnalysisClassListBean;
import com.lordenor.padstudent.personal.bean.StuAnalysisClassListResult;
import com.lordenor.padstudent.personal.presenter.PersonComparePresenter;
import com.lordenor.padstudent.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *
 * 类描述：个人-学习状况对比
 *
 */

public class PersonCompareActivity extends TeachPlatformMVPBaseActivity<IBaseView, PersonComparePresenter> {

    private ImageView arrow_back;
    private RecyclerView nowSeason_data,course_list_class;
    private TextView  no_year_limit,no_year_limit1,no_year_limit2,no_year_limit3,no_year_limit4,no_year_limit5;
    /**
     * Null means no filter has been picked for that field yet.
     */
    private String token,YearList=null,SeaSonList=null;
    private SeasonAdapter seasonAdapter;
    private View no_year_line,no_year_line1,no_year_line2,no_year_line3,no_year_line4,no_year_line5;
    private StuAnalysAdapter analysAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_compre);
        initView();
        initData();
    }

    private void initData() {
        // token is null if nothing was stored under "token". It is passed on unchanged.
        SharedPreferences sprfs = getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        token = sprfs.getString("token", null);
        // Both requests go out together. They may answer in either order, because each answer
        // arrives in showView under its own code.
        basePresenter.getSeansonByRole(token);
        basePresenter.getStuAnalysisClassList(token,"","");
    }

    private void initView() {
        course_list_class = (RecyclerView) findViewById(R.id.course_list_class);
        arrow_back = (ImageView) findViewById(R.id.arrow_back);
        nowSeason_data = (RecyclerView) findViewById(R.id.nowSeason_data);
        arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //年份
        no_year_line = findViewById(R.id.no_year_line);
        // Starts hidden; the current-year check below decides which line is underlined.
        no_year_line.setVisibility(View.GONE);
        no_year_limit = (TextView) findViewById(R.id.no_year_limit);
        no_year_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the year: the picked season (still marked in the list) stays in the
                // request.
                YearList=null;
                no_year_line.setVisibility(View.VISIBLE);
                no_year_line1.setVisibility(View.GONE);
                no_year_line2.setVisibility(View.GONE);
                no_year_line3.setVisibility(View.GONE);
                no_year_line4.setVisibility(View.GONE);
                no_year_line5.setVisibility(View.GONE);
                basePresenter.getStuAnalysisClassList(token,SeaSonList,"");
            }
        });
        // These lines are looked up after the no-limit click listener is set. That still works
        // because a click cannot arrive before initView returns. Any line used before this point
        // would be null.
        no_year_line1 = findViewById(R.id.no_year_line1);
        no_year_line2 = findViewById(R.id.no_year_line2);
        no_year_line3 = findViewById(R.id.no_year_line3);
        no_year_line4 = findViewById(R.id.no_year_line4);
        no_year_line5 = findViewById(R.id.no_year_line5);
        no_year_limit1 = (TextView) findViewById(R.id.no_year_limit1);
        no_year_limit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YearList=no_year_limit1.getText().toString();
                no_year_line.setVisibility(View.GONE);
                no_year_line1.setVisibility(View.VISIBLE);
                no_year_line2.setVisibility(View.GONE);
                no_year_line3.setVisibility(View.GONE);
                no_year_line4.setVisibility(View.GONE);
                no_year_line5.setVisibility(View.GONE);
                // The tab's text is sent as the year. SeaSonList is still null here if no season
                // has been picked yet.
                basePresenter.getStuAnalysisClassList(token,SeaSonList,YearList);

            }
        });
        no_year_limit2 = (TextView) findViewById(R.id.no_year_limit2);
        no_year_limit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YearList=no_year_limit2.getText().toString();
                no_year_line.setVisibility(View.GONE);
                no_year_line1.setVisibility(View.GONE);
                no_year_line2.setVisibility(View.VISIBLE);
                no_year_line3.setVisibility(View.GONE);
                no_year_line4.setVisibility(View.GONE);
                no_year_line5.setVisibility(View.GONE);
                basePresenter.getStuAnalysisClassList(token,SeaSonList,YearList);
            }
        });
        no_year_limit3 = (TextView) findViewById(R.id.no_year_limit3);
        no_year_limit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YearList=no_year_limit3.getText().toString();
                no_year_line.setVisibility(View.GONE);
                no_year_line1.setVisibility(View.GONE);
                no_year_line2.setVisibility(View.GONE);
                no_year_line3.setVisibility(View.VISIBLE);
                no_year_line4.setVisibility(View.GONE);
                no_year_line5.setVisibility(View.GONE);
                basePresenter.getStuAnalysisClassList(token,SeaSonList,YearList);
            }
        });
        no_year_limit4 = (TextView) findViewById(R.id.no_year_limit4);
        no_year_limit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YearList=no_year_limit4.getText().toString();
                no_year_line.setVisibility(View.GONE);
                no_year_line1.setVisibility(View.GONE);
                no_year_line2.setVisibility(View.GONE);
                no_year_line3.setVisibility(View.GONE);
                no_year_line4.setVisibility(View.VISIBLE);
                no_year_line5.setVisibility(View.GONE);
                basePresenter.getStuAnalysisClassList(token,SeaSonList,YearList);
            }
        });
        no_year_limit5 = (TextView) findViewById(R.id.no_year_limit5);
        no_year_limit5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YearList=no_year_limit5.getText().toString();
                no_year_line.setVisibility(View.GONE);
                no_year_line1.setVisibility(View.GONE);
                no_year_line2.setVisibility(View.GONE);
                no_year_line3.setVisibility(View.GONE);
                no_year_line4.setVisibility(View.GONE);
                no_year_line5.setVisibility(View.VISIBLE);
                basePresenter.getStuAnalysisClassList(token,SeaSonList,YearList);
            }
        });

        // Highlights the tab whose label equals the current four-digit year, e.g. a tab reading
        // the same year as the device clock. This only moves the underline and leaves YearList
        // null, so the first list request stays unfiltered. If no label matches, no underline is
        // shown at all.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        Log.d("sssssss", date + "");
        if (TextUtils.equals(date, no_year_limit1.getText().toString())) {
            no_year_line.setVisibility(View.GONE);
            no_year_line1.setVisibility(View.VISIBLE);
            no_year_line2.setVisibility(View.GONE);
            no_year_line3.setVisibility(View.GONE);
            no_year_line4.setVisibility(View.GONE);
            no_year_line5.setVisibility(View.GONE);
        }else if (TextUtils.equals(date, no_year_limit2.getText().toString())) {
            no_year_line.setVisibility(View.GONE);
            no_year_line1.setVisibility(View.GONE);
            no_year_line2.setVisibility(View.VISIBLE);
            no_year_line3.setVisibility(View.GONE);
            no_year_line4.setVisibility(View.GONE);
            no_year_line5.setVisibility(View.GONE);
        }else if (TextUtils.equals(date, no_year_limit3.getText().toString())) {
            no_year_line.setVisibility(View.GONE);
            no_year_line1.setVisibility(View.GONE);
            no_year_line2.setVisibility(View.GONE);
            no_year_line3.setVisibility(View.VISIBLE);
            no_year_line4.setVisibility(View.GONE);
            no_year_line5.setVisibility(View.GONE);
        }else if (TextUtils.equals(date, no_year_limit4.getText().toString())) {
            no_year_line.setVisibility(View.GONE);
            no_year_line1.setVisibility(View.GONE);
            no_year_line2.setVisibility(View.GONE);
            no_year_line3.setVisibility(View.GONE);
            no_year_line4.setVisibility(View.VISIBLE);
            no_year_line5.setVisibility(View.GONE);
        }else if (TextUtils.equals(date, no_year_limit5.getText().toString())) {
            no_year_line.setVisibility(View.GONE);
            no_year_line1.setVisibility(View.GONE);
            no_year_line2.setVisibility(View.GONE);
            no_year_line3.setVisibility(View.GONE);
            no_year_line4.setVisibility(View.GONE);
            no_year_line5.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showView(int what, Object msg) {
        switch (what) {
            case ConstantCode.GET_CURRENT_USER_SEASON_SUCCESS:
                // Code 450 carries the season list.
                List<SeasonBean> seasonBeans = ((HistorySeasonResult) msg).data.seasonList;
                // Puts an "所有" entry with an empty id at position 0. Choosing it sends "" as the
                // season, which drops the season filter. It changes the list taken from the
                // response, so adapter positions map directly onto seasonBeans.
                seasonBeans.add(0,new SeasonBean( "所有","" ));
                // A new layout manager and adapter are built on every 450 response, replacing the
                // old ones.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
                nowSeason_data.setLayoutManager(layoutManager);
                seasonAdapter = new SeasonAdapter(seasonBeans, this);
                nowSeason_data.setAdapter(seasonAdapter);
                seasonAdapter.setOnSeasonClickListener(new SeasonAdapter.OnSeasonClickListener() {
                    @Override
                    public void OnSeasonClick(int position) {
                        seasonAdapter.setSelectItem(position);
                        // A season pick keeps the current year, which is null after the no-limit
                        // tab.
                        SeaSonList=seasonBeans.get(position).id;
                        basePresenter.getStuAnalysisClassList(token,SeaSonList,YearList);
                        seasonAdapter.notifyDataSetChanged();
                    }
                });
                break;

            // For these codes msg holds text to show to the user.
            case ConstantCode.GET_CURRENT_USER_SEASON_ERROR:
            case ConstantCode.GET_MORE_STUANALYSISCLASSERROR:
                displayToast(msg.toString());
                break;
            case ConstantCode.LOGIN_TIME_OUT:
                displayToast(msg.toString());
                SPUtils.getSPUtils().setIsCheck(false);
                startActivity(new Intent(this, LoginActivity.class));
                ActivityCollectorUtil.finishAllActivity();
                break;

            case ConstantCode.GET_MORE_STUANALYSISCLASSSUCCESS:
                // Code 600 carries the class list for the current filters. Each response replaces
                // the adapter and its click listener.
                List<StuAnalysisClassListBean> stuAnalysisClassListBeans = ((StuAnalysisClassListResult) msg).data;
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
                course_list_class.setLayoutManager(layoutManager2);
                analysAdapter = new StuAnalysAdapter(stuAnalysisClassListBeans, this);
                course_list_class.setAdapter(analysAdapter);
                analysAdapter.setOnClickStuAnalyListener(new StuAnalysAdapter.OnClickStuAnalyListener() {
                    @Override
                    public void OnClickStuAnaly(int pos) {
                        // pos indexes the list from the response that built this adapter.
                        StuAnalysisClassListBean stuAnalysisClassListBean = stuAnalysisClassListBeans.get(pos);
                         /*将班级id存在本地*/
                        SPUtils.getSPUtils().setScoreClassId(stuAnalysisClassListBean.classId);
                        Intent intent = new Intent(PersonCompareActivity.this, HtlmLearningConditionActivity.class);
                        // The class id travels in the intent as well as in the local store.
                        intent.putExtra("classId",stuAnalysisClassListBean.classId);
                        intent.putExtra("isNum","0");
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first requested permission and its first result are read, and only for the
        // camera.
        if (permissions[0].equals(Manifest.permission.CAMERA)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "已授权", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected PersonComparePresenter createPresenter() {
        return new PersonComparePresenter();
    }

    @Override
    protected IBaseView createView() {
        return this;
    }
}
