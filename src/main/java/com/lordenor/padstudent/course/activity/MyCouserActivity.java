/*
 * Shows a student's courses in three tabs: lessons in progress, lessons already taken, and history
 * classes filtered by year, season and subject. Tab, year, season and subject clicks record the
 * chosen filter and ask the MyCourseP presenter for data, passing the login token read from
 * SharedPreferences. Answers come back through showView under a result code; each branch rebuilds
 * the subject side list, the paged lesson or class grid, and the grid's click handler. The
 * handlers open the course detail, pre-class video or history activity. The active tab, selected
 * year and selected season live in static fields, and checkSubjectId remembers the last subject
 * filter so the next response can mark that subject in the side list.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.commonlib.view.MyPageIndicator;
import com.lordenor.commonlib.view.PageGridView;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.bean.Subject;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.adapter.CourseAdapter;
import com.lordenor.padstudent.course.adapter.CourseSubjectListAdapter;
import com.lordenor.padstudent.course.adapter.HistoryCourseAdapter;
import com.lordenor.padstudent.course.adapter.SeasonAdapter;
import com.lordenor.padstudent.course.bean.DataListBean;
import com.lordenor.padstudent.course.bean.HistorySeasonResult;
import com.lordenor.padstudent.course.bean.SeasonBean;
import com.lordenor.padstudent.course.bean.StuTodoLessonResult;
import com.lordenor.padstudent.course.presenter.MyCourseP;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.utils.SPUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity passes itself to the MVP base as the IBaseView, so presenter results for this
 * screen arrive in showView below.
 */
public class MyCouserActivity extends TeachPlatformMVPBaseActivity<IBaseView, MyCourseP> {
    RelativeLayout stayCourse;
    RelativeLayout beenCourse;
    RelativeLayout historyclass;
    /**
     * Card that holds the tab headers; initView gives it a white rounded background with a soft
     * shadow.
     */
    LinearLayout courseInfo;
    /**
     * Grid container for the first two tabs; setState shows it for tabs 1 and 2 and hides it for
     * tab 3.
     */
    LinearLayout courseLinear;
    /**
     * Grid container for the history tab, visible only when setState receives 3.
     */
    LinearLayout classLinear;
    /**
     * Empty placeholder for the history grid, shown when a history response has an empty data
     * list.
     */
    FrameLayout nodata;
    /**
     * Empty placeholder for the in-progress and taken grids, shown when those responses carry no
     * rows.
     */
    FrameLayout nodata2;
    FrameLayout tabFrame;
    /**
     * Underline markers under the three tab headers; exactly one is visible after each setState
     * call.
     */
    View stayView;
    View beenView;
    ImageView courseBack;
    View historyView;
    /**
     * Paged horizontal grid of lesson cards for tabs 1 and 2, paired with indicatorView for page
     * dots.
     */
    PageGridView courseRecy;
    MyPageIndicator indicatorView;
    /**
     * Paged horizontal grid of history class cards for tab 3, paired with indicatorViewClass.
     */
    PageGridView classRecy;
    MyPageIndicator indicatorViewClass;

    /**
     * Vertical subject filter list; each response rebuilds it with a fresh
     * CourseSubjectListAdapter.
     */
    private RecyclerView recyclerView;
    private SeasonAdapter seasonAdapter;
    /**
     * Horizontal list of seasons, filled once the season response arrives.
     */
    private RecyclerView nowSeason_data;
    /**
     * Active tab: 1 for in progress, 2 for taken, 3 for history. It is static, so the value is
     * shared by every instance of this activity in the process.
     */
    private static int type = 1;
    private HistorySeasonResult historySeasonResult;
    private List<SeasonBean> seasonList;
    /**
     * Year filter for history requests; null means no year limit. Static like type, so it keeps
     * its value between instances of the screen.
     */
    private static String currenSelectYear = "";
    private static String currenSelectSeason = "";// 用来区分历史课表数据请求条件
    /**
     * Header that clears the year filter; no_year_limit1 to no_year_limit5 are the five year tabs,
     * and each one's text is sent as the year.
     */
    private TextView noYearLimit;  // 不限年份
    private TextView no_year_limit1;
    private TextView no_year_limit2;
    private TextView no_year_limit3;
    private TextView no_year_limit4;
    private TextView no_year_limit5;
    CourseAdapter myAdapter;
    HistoryCourseAdapter myAdapterClass;
    /**
     * Rows behind courseRecy; the click handlers index into this field, so it has to be replaced
     * together with the adapter.
     */
    private List<DataListBean> lessonList = null;
    private List<DataListBean> classList = null;

    /**
     * Underline for the no-limit header; no_year_line1 to no_year_line5 belong to the five year
     * tabs, and only one of the six is visible at a time.
     */
    private View no_year_line;
    private View no_year_line1;
    private View no_year_line2;
    private View no_year_line3;
    private View no_year_line4;
    private View no_year_line5;

    /**
     * Subject entries for the side list: an all-subjects entry at index 0, then one entry for each
     * recognised subject name.
     */
    private List<Subject> subjectTempList;
    private StuTodoLessonResult stuTodoLessonResult;

    private SharedPreferences sp;
    private String token;
    private String className;
    /**
     * Last subject filter sent to the presenter, or null for all subjects; the next response
     * compares subject ids against it to find the highlighted row.
     */
    private String checkSubjectId;
    /**
     * Highlighted row in the subject list: 0 for the all-subjects entry, otherwise the matching
     * subject's index plus one.
     */
    private int checkPosition;
    /**
     * Minimum gap in milliseconds between grid taps that open a screen. A tap 400 ms after the
     * last recorded one is ignored; a tap 1200 ms later goes through.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔
    /**
     * Time of the last accepted grid tap; the grid click listeners compare against it.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity);

        fullScreen(this);
        // The token is read before initView runs, because initView may already send a history
        // request that needs it.
        sp = getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        token = sp.getString("token", null);
        // Views must be bound before initData and setState(1) run, since both touch them or lead
        // to responses that do.
        initView();
        initData();
        setState(1);
    }

    /**
     * 初始化
     */
    public void initView() {
        nodata = findViewById(R.id.no_data);
        nodata2 = findViewById(R.id.no_data2);
        no_year_line = findViewById(R.id.no_year_line);
        // The no-limit underline is visible by default; it stays visible only if the current year
        // matches none of the five year tabs below.
        no_year_line.setVisibility(View.VISIBLE);
        nowSeason_data = findViewById(R.id.nowSeason_data);
        courseLinear = findViewById(R.id.course_linear);
        classLinear = findViewById(R.id.class_linear);

        courseRecy = findViewById(R.id.course_list);
        indicatorView = findViewById(R.id.indicator);

        classRecy = findViewById(R.id.course_list_class);
        indicatorViewClass = findViewById(R.id.indicator_class);

        courseInfo = findViewById(R.id.course_info_linear);
        stayCourse = findViewById(R.id.stay_course_rel);
        beenCourse = findViewById(R.id.been_course_rel);
        historyclass = findViewById(R.id.history_class_rel);

        stayView = findViewById(R.id.stay_course_view);
        beenView = findViewById(R.id.been_course_view);
        historyView = findViewById(R.id.history_class_view);

        courseBack = findViewById(R.id.course_back);
        courseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noYearLimit = findViewById(R.id.no_year_limit);
        // This listener uses no_year_line1 to no_year_line5, which are assigned only after it is
        // set; that works because a click can happen only after initView has returned.
        noYearLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_year_line.setVisibility(View.VISIBLE);
                no_year_line1.setVisibility(View.GONE);
                no_year_line2.setVisibility(View.GONE);
                no_year_line3.setVisibility(View.GONE);
                no_year_line4.setVisibility(View.GONE);
                no_year_line5.setVisibility(View.GONE);
                // A null year removes the year condition, so the request keeps only the current
                // season and subject filters.
                setCurrenSelectYear(null);
                //发送所有年份的数据请求
                requestGetHistoryLessonList(getCurrenSelectYear(), getCurrenSelectSeason(), checkSubjectId);
            }
        });
        // Bound after the no-limit listener, but before the default-year check below, which needs
        // them.
        no_year_line1 = findViewById(R.id.no_year_line1);
        no_year_line2 = findViewById(R.id.no_year_line2);
        no_year_line3 = findViewById(R.id.no_year_line3);
        no_year_line4 = findViewById(R.id.no_year_line4);
        no_year_line5 = findViewById(R.id.no_year_line5);

        no_year_limit1 = findViewById(R.id.no_year_limit1);
        no_year_limit2 = findViewById(R.id.no_year_limit2);
        no_year_limit3 = findViewById(R.id.no_year_limit3);
        no_year_limit4 = findViewById(R.id.no_year_limit4);
        no_year_limit5 = findViewById(R.id.no_year_limit5);
        //设置日期默认值
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        // Formats the current time as a four-digit year string so it can be compared with the year
        // tab labels.
        String yearText = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        Log.d("sssssss", yearText + "");
        // Picks the first year tab whose label equals the current year, underlines it and requests
        // history for that year. checkSubjectId is still null at this point, so no subject filter
        // is applied.
        if (TextUtils.equals(yearText, no_year_limit1.getText().toString())) {
            no_year_line.setVisibility(View.GONE);
            no_year_line1.setVisibility(View.VISIBLE);
            no_year_line2.setVisibility(View.GONE);
            no_year_line3.setVisibility(View.GONE);
            no_year_line4.setVisibility(View.GONE);
            no_year_line5.setVisibility(View.GONE);
            setCurrenSelectYear(yearText);
            requestGetHistoryLessonList(getCurrenSelectYear(), getCurrenSelectSeason(), checkSubjectId);
        } else if (TextUtils.equals(yearText, no_year_limit2.getText().toString())) {
            no_year_line.setVisibility(View.GONE);
            no_year_line1.setVisibility(View.GONE);
            no_year_line2.setVisibility(View.VISIBLE);
            no_year_line3.setVisibility(View.GONE);
            no_year_line4.setVisibility(View.GONE);
            no_year_line5.setVisibility(View.GONE);
            setCurrenSelectYear(yearText);
            requestGetHistoryLessonList(getCurrenSelectYear(), getCurrenSelectSeason(), checkSubjectId);
        } else if (TextUtils.equals(yearText, no_year_limit3.getText().toString())) {
            no_year_line.setVisibility(View.GONE);
            no_year_line1.setVisibility(View.GONE);
            no_year_line2.setVisibility(View.GONE);
            no_year_line3.setVisibility(View.VISIBLE);
            no_year_line4.setVisibility(View.GONE);
            no_year_line5.setVisibility(View.GONE);
            setCurrenSelectYear(yearText);
            requestGetHistoryLessonList(getCurrenSelectYear(), getCurrenSelectSeason(), checkSubjectId);
        } else if (TextUtils.equals(yearText, no_year_limit4.getText().toString())) {
            no_year_line.setVisibility(View.GONE);
            no_year_line1.setVisibility(View.GONE);
            no_year_line2.setVisibility(View.GONE);
            no_year_line3.setVisibility(View.GONE);
            no_year_line4.setVisibility(View.VISIBLE);
            no_year_line5.setVisibility(View.GONE);
            setCurrenSelectYear(yearText);
            requestGetHistoryLessonList(getCurrenSelectYear(), getCurrenSelectSeason(), checkSubjectId);
        } else if (TextUtils.equals(yearText, no_year_limit5.getText().toString())) {
            no_year_line.setVisibility(View.GONE);
            no_year_line1.setVisibility(View.GONE);
            no_year_line2.setVisibility(View.GONE);
            no_year_line3.setVisibility(View.GONE);
            no_year_line4.setVisibility(View.GONE);
            no_year_line5.setVisibility(View.VISIBLE);
            setCurrenSelectYear(yearText);
            requestGetHistoryLessonList(getCurrenSelectYear(), getCurrenSelectSeason(), checkSubjectId);
        }
        // Each of the five year tabs works the same way: it underlines itself only and requests
        // history using its own label text as the year.
        no_year_limit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_year_line.setVisibility(View.GONE);
                no_year_line1.setVisibility(View.VISIBLE);
                no_year_line2.setVisibility(View.GONE);
                no_year_line3.setVisibility(View.GONE);
                no_year_line4.setVisibility(View.GONE);
                no_year_line5.setVisibility(View.GONE);

                setCurrenSelectYear(no_year_limit1.getText().toString());
                requestGetHistoryLessonList(getCurrenSelectYear(), getCurrenSelectSeason(), checkSubjectId);
            }
        });
        no_year_limit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_year_line.setVisibility(View.GONE);
                no_year_line1.setVisibility(View.GONE);
                no_year_line2.setVisibility(View.VISIBLE);
                no_year_line3.setVisibility(View.GONE);
                no_year_line4.setVisibility(View.GONE);
                no_year_line5.setVisibility(View.GONE);

                setCurrenSelectYear(no_year_limit2.getText().toString());
                requestGetHistoryLessonList(getCurrenSelectYear(), getCurrenSelectSeason(), checkSubjectId);
            }
        });
        no_year_limit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_year_line.setVisibility(View.GONE);
                no_year_line1.setVisibility(View.GONE);
                no_year_line2.setVisibility(View.GONE);
                no_year_line3.setVisibility(View.VISIBLE);
                no_year_line4.setVisibility(View.GONE);
                no_year_line5.setVisibility(View.GONE);

                setCurrenSelectYear(no_year_limit3.getText().toString());
                requestGetHistoryLessonList(getCurrenSelectYear(), getCurrenSelectSeason(), checkSubjectId);
            }
        });
        no_year_limit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_year_line.setVisibility(View.GONE);
                no_year_line1.setVisibility(View.GONE);
                no_year_line2.setVisibility(View.GONE);
                no_year_line3.setVisibility(View.GONE);
                no_year_line4.setVisibility(View.VISIBLE);
                no_year_line5.setVisibility(View.GONE);

                setCurrenSelectYear(no_year_limit4.getText().toString());
                requestGetHistoryLessonList(getCurrenSelectYear(), getCurrenSelectSeason(), checkSubjectId);
            }
        });
        no_year_limit5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_year_line.setVisibility(View.GONE);
                no_year_line1.setVisibility(View.GONE);
                no_year_line2.setVisibility(View.GONE);
                no_year_line3.setVisibility(View.GONE);
                no_year_line4.setVisibility(View.GONE);
                no_year_line5.setVisibility(View.VISIBLE);

                setCurrenSelectYear(no_year_limit5.getText().toString());
                requestGetHistoryLessonList(getCurrenSelectYear(), getCurrenSelectSeason(), checkSubjectId);
            }
        });

        // White background with 8 dp and 10 dp values for the shape and shadow, and a translucent
        // black shadow colour with zero offsets.
        ShadowDrawable.setShadowDrawable(courseInfo, Color.parseColor("#ffffff"), DensityUtils.dip2px(8),
                Color.parseColor("#33000000"), DensityUtils.dip2px(10), 0, 0);
        //"正在上课"
        stayCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab is switched before the request, so the right container is already
                // visible when the response comes in. Tab 2 below follows the same order.
                setState(1);
                requestToDolessonAll();
            }
        });

        //"已上课程"
        beenCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(2);
                requestToDoneLessonListAll();
            }
        });

        //"历史课堂"
        historyclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(3);
                // The history tab first reloads the season list; that response sets the current
                // year and season and then sends the history request itself.
                basePresenter.getSeansonByRole(token);
            }
        });
        // Subject list view, bound last; the response branches in showView give it a layout
        // manager and adapter.
        recyclerView = findViewById(R.id.recycler_view);
    }

    /**
     * Opens the history screen for one class, passing its id, teacher name, class name and teacher
     * id as extras.
     */
    public void gotoHistory(String classId, String teacher, String classname, String teacherId) {
        Intent intent = new Intent(this, HistoryCouserActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("teacher", teacher);
        intent.putExtra("classname", classname);
        intent.putExtra("teacherId", teacherId);

        startActivity(intent);
    }


    /**
     * Opens the course detail screen with the lesson's identifiers, title, order number and
     * schedule fields as extras.
     */
    public void gotoCourseDetail(String classId, String lessonId, String name, int sortNum, String beginDate, String week, String time, String teacherId) {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("classId", classId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("sortNum", sortNum);
        intent.putExtra("name", name);
        intent.putExtra("beginDate", beginDate);
        intent.putExtra("week", week);
        intent.putExtra("time", time);
        startActivity(intent);
    }

    /**
     * Opens the pre-class video screen; the className passed is the field last set by an
     * in-progress grid tap.
     */
    public void gotoCourseHtml() {
        Intent intent = new Intent(this, FindBeforeClassVideoActivity.class);
        intent.putExtra("className", className);
        startActivity(intent);
    }

    /**
     * Writes the static field, so the new year is also what later instances of this screen read.
     */
    public void setCurrenSelectYear(String year) {
        currenSelectYear = year;
    }

    public String getCurrenSelectYear() {
        return currenSelectYear;
    }

    public void setCurrenSelectSeason(String season) {
        currenSelectSeason = season;
    }

    public String getCurrenSelectSeason() {
        return currenSelectSeason;
    }

    public int getState() {
        return type;
    }

    /**
     * Stores the tab and toggles only the containers and underlines; it sends no request. Values
     * other than 1 to 3 store the number but leave every view as it is.
     */
    public void setState(int state) {
        type = state;
        switch (type) {
            case 1:   //"正在上课"
                courseLinear.setVisibility(View.VISIBLE);
                classLinear.setVisibility(View.GONE);
                stayView.setVisibility(View.VISIBLE);
                beenView.setVisibility(View.GONE);
                historyView.setVisibility(View.GONE);
                break;
            case 2:   //"已上课程"
                courseLinear.setVisibility(View.VISIBLE);
                classLinear.setVisibility(View.GONE);
                stayView.setVisibility(View.GONE);
                beenView.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.GONE);
                break;
            // Also hides the history placeholder; a later history response shows it again if that
            // response has no rows.
            case 3:   //"历史课堂"
                courseLinear.setVisibility(View.GONE);
                classLinear.setVisibility(View.VISIBLE);
                stayView.setVisibility(View.GONE);
                beenView.setVisibility(View.GONE);
                nodata.setVisibility(View.GONE);
                historyView.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Loads seasons, which leads to a history request, and loads the in-progress lessons for all
     * subjects, matching the tab 1 that onCreate selects.
     */
    private void initData() {
        basePresenter.getSeansonByRole(token);
        basePresenter.getToDoLessonForAll(token);
    }

    /**
     * Records the subject so the response can highlight it, then asks for in-progress lessons of
     * that subject only.
     */
    public void requestToDolesson(String subjectId) {//根据学科ID进行正在上课列表的请求
        checkSubjectId = subjectId;
        Log.d("rongrong", "subjectId " + subjectId);
        basePresenter.getToDoLesson(token, subjectId);
    }

    /**
     * Clears the subject filter so the response highlights the all-subjects entry.
     */
    public void requestToDolessonAll() {//直接进行正在上课列表的请求，不传subjectId
        checkSubjectId = null;
        basePresenter.getToDoLessonForAll(token);
    }

    /**
     * Same pattern as requestToDolesson, but for lessons already taken.
     */
    public void requestToDoneLessonList(String subjectId) {//根据学科ID进行已上课程列表的请求
        checkSubjectId = subjectId;
        basePresenter.getToDoneLessonList(token, subjectId);
    }

    public void requestToDoneLessonListAll() {//直接进行已上课程列表的请求，不传subjectId
        checkSubjectId = null;
        basePresenter.getToDoneLessonListForAll(token);
    }

    /**
     * Takes year and season from the caller rather than from the stored fields; this activity
     * passes the stored ones, except the season response, which passes its own current values.
     */
    public void requestGetHistoryLessonList(String year, String season, String subjectId) {//根据学年、学期、学科ID进行历史课程的请求
        checkSubjectId = subjectId;
        basePresenter.getHistoryLessonList(token, year, season, subjectId);
    }

    /**
     * History request with the stored year and season and no subject filter.
     */
    public void requestGetHistoryLessonListForAll() {//不传学科ID，以已选择的学年和学期进行网络请求
        checkSubjectId = null;
        basePresenter.getHistoryLessonList(token, getCurrenSelectYear(), getCurrenSelectSeason(), null);
    }

    /**
     * Uses the presenter's by-id history call instead of getHistoryLessonList, with the stored
     * year and season plus the given subject.
     */
    public void requestGetHistoryLessonListWithid(String subjectId) {//仅传入学科ID和已经选择好的学年和学期，进行网络请求
        Log.d("SHX", "requestGetHistoryLessonListWithid " + "getCurrenSelectYear() " + getCurrenSelectYear() + " getCurrenSelectSeason() " + getCurrenSelectSeason() + "subjectId " + subjectId);
        checkSubjectId = subjectId;
        basePresenter.getHistoryLessonListById(token, getCurrenSelectYear(), getCurrenSelectSeason(), subjectId);
    }

    @Override
    public void showView(int type, Object value) {
        switch (type) {
            case ConstantCode.LOGIN_TIME_OUT:
                // Skipped while the activity is finishing. Otherwise it shows the message, clears
                // the stored check flag, opens the login screen and finishes every activity in the
                // collector.
                if (isFinishing()) break;
                displayToast(value.toString());
                SPUtils.getSPUtils().setIsCheck(false);
                startActivity(new Intent(this, LoginActivity.class));
                ActivityCollectorUtil.finishAllActivity();
                break;
            // The payload is a StuTodoLessonResult. Both the subject side list and the three-row
            // lesson grid are rebuilt from it, and a grid tap opens the course detail screen.
            case 410:
                Log.d("LLLLLLLLLLLLLLLLLLL","GET_CURRENT_USER_STAY_ON_COURSE_SUCCESS "+((StuTodoLessonResult) value).data.dataList.size());
                // Reset so the all-subjects entry is highlighted unless a subject id matches
                // checkSubjectId below.
                checkPosition = 0;

                subjectTempList = new ArrayList<>();
                lessonList = new ArrayList<>();
                StuTodoLessonResult result = (StuTodoLessonResult) value;
                // An empty data list takes the else branch: the grid is hidden and the no-data
                // placeholder is shown.
                if (result.data.dataList.size() != 0 && result != null) {
                    courseLinear.setVisibility(View.VISIBLE);
                    nodata2.setVisibility(View.GONE);
                    if (subjectTempList.size() == 0) {
                        // Index 0 is always the all-subjects entry, which is why a matching
                        // subject's position is its index plus one.
                        Subject subject = new Subject(R.mipmap.course_all, "全部");
                        subjectTempList.add(subject);
                        if (result.data.subjectList != null && result.data.subjectList.size() > 0) {
                            for (int i = 0; i < result.data.subjectList.size(); i++) {
                                // Example: subjects [A, B] with checkSubjectId equal to B's id
                                // gives checkPosition 2. With null checkSubjectId nothing matches
                                // and it stays 0.
                                if (result.data.subjectList.get(i).id.equals(checkSubjectId)) {
                                    checkPosition = i + 1;
                                }
                                fillinSubjectListdata(i, result.data.subjectList.get(i).name);
                            }
                        }
                    }
                    lessonList = result.data.dataList;
                    // The adapter gets both the display entries and the raw subject list,
                    // presumably so it can map a tapped row back to a subject id.
                    CourseSubjectListAdapter adapter = new CourseSubjectListAdapter(subjectTempList, result.data.subjectList, checkPosition);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);

                    // Three rows laid out horizontally; PageGridView pages through them and drives
                    // the indicator dots.
                    StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
                    courseRecy.setLayoutManager(manager);
                    myAdapter = new CourseAdapter(lessonList, mContext);
                    courseRecy.setAdapter(myAdapter);
                    courseRecy.setPageIndicator(indicatorView);
                    courseRecy.setOnItemClickListener(new PageGridView.OnItemClickListener() {
                        @Override
                        public void onItemClick(PageGridView parent, int position) {
                            // Taps within FAST_CLICK_DELAY_TIME of the last accepted one are
                            // dropped, so a double tap opens only one detail screen.
                            if(System.currentTimeMillis()-lastClickTime <FAST_CLICK_DELAY_TIME){
                                return;
                            }
                            lastClickTime = System.currentTimeMillis();
                            // position indexes lessonList, the field replaced together with the
                            // adapter above.
                            if (lessonList.get(position) != null) {
                                String lessonId = lessonList.get(position).lessonId;
                                String classId = lessonList.get(position).classId;
                                int sortNo = lessonList.get(position).sortNo;
                                String content = lessonList.get(position).content;
                                String classDate = lessonList.get(position).classDate;
                                String week = String.valueOf(lessonList.get(position).week);
                                String classtime = lessonList.get(position).classTime;

                                try {
                                    // Parses the server timestamp, turns it back into text with
                                    // Date.toString, parses that text with an English-month
                                    // pattern, and formats the result as year-month-day.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ");
                                    Date serverDate = sdf.parse(classDate);

                                    DateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.UK);
                                    Date date = dateFormat.parse(serverDate.toString());
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    classDate = formatter.format(date);
                                } catch (ParseException e) {
                                    Log.e(TAG, e.getMessage().toString());
                                }
                                gotoCourseDetail(classId, lessonId, content, sortNo, classDate, week, classtime, lessonList.get(position).teacherId);
                            }
                        }
                    });
                } else {
                    courseLinear.setVisibility(View.GONE);
                    nodata2.setVisibility(View.VISIBLE);
                }
                break;
            // Replaces only the two-row history grid and its click handler; the subject side list
            // is left as it was.
            case ConstantCode.GET_CURRENT_USER_HISTORYLIST_SUCCESS:
                StaggeredGridLayoutManager classManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
                classRecy.setLayoutManager(classManager);
                classList = new ArrayList<>();
                classList = ((StuTodoLessonResult) value).data.dataList;
                Log.d("SHX", "classList " + classList.size());
                myAdapterClass = new HistoryCourseAdapter(classList, mContext);
                classRecy.setAdapter(myAdapterClass);
                classRecy.setPageIndicator(indicatorViewClass);
                classRecy.setOnItemClickListener(new PageGridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(PageGridView parent, int position) {
                        if(System.currentTimeMillis()-lastClickTime <FAST_CLICK_DELAY_TIME){
                            return;
                        }

                        // Opens the history screen for the tapped class with its id, teacher and
                        // class name.
                        if (classList.get(position) != null && classList.size() != 0) {
                            String classId = classList.get(position).classId;
                            String teacher = classList.get(position).teacherName;
                            String className = classList.get(position).className;
                            String teacherId = classList.get(position).teacherId;
                            gotoHistory(classId, teacher, className, teacherId);
                        }
                    }
                });
                break;
            // Every listed error code shows the payload text in a toast and changes no views.
            case 311:
            case ConstantCode.GET_CURRENT_USER_STAY_ON_COURSE_ERROR:
            case 411:
            case ConstantCode.GET_CURRENT_USER_TAKEN_COURSE_ERROR:
            case ConstantCode.GET_CURRENT_USER_HISTORYLIST_ERROR:
            case ConstantCode.GET_CURRENT_USER_HISTORYLIST_ALL_ERROR:
                displayToast(value.toString());
                break;

            // Like the branch for 410, but the emptiness check uses the subject list rather than
            // the data list. A tap stores the lesson and class ids and opens the pre-class video
            // screen instead of the detail screen.
            case 310:
                subjectTempList = new ArrayList<>();
                checkPosition = 0;

                stuTodoLessonResult = (StuTodoLessonResult) value;
                Log.d("rongrongClick", "rongrong123" + stuTodoLessonResult.data);
                // A response with no subjects hides the grid and shows the no-data placeholder,
                // even if it carries lessons.
                if (stuTodoLessonResult.data.subjectList.size() != 0 && stuTodoLessonResult != null) {
                    courseLinear.setVisibility(View.VISIBLE);
                    nodata2.setVisibility(View.GONE);

                    // Any exception while building the entries is logged, and whatever entries
                    // were added by then are still shown.
                    try {
                        if (subjectTempList.size() == 0) {
                            subjectTempList = new ArrayList<>();
                            Subject subject = new Subject(R.mipmap.course_all, "全部");
                            subjectTempList.add(subject);
                            if (stuTodoLessonResult.data.subjectList != null && stuTodoLessonResult.data.subjectList.size() > 0) {
                                for (int i = 0; i < stuTodoLessonResult.data.subjectList.size(); i++) {
                                    if (stuTodoLessonResult.data.subjectList.get(i).id.equals(checkSubjectId)) {
                                        checkPosition = i + 1;
                                    }
                                    fillinSubjectListdata(i, stuTodoLessonResult.data.subjectList.get(i).name);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "class cast exception");
                    }
                    // The side list is rebuilt before the lesson grid, so it updates even when the
                    // response has no data list.
                    CourseSubjectListAdapter adapter = new CourseSubjectListAdapter(subjectTempList, stuTodoLessonResult.data.subjectList, checkPosition);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);

                    StaggeredGridLayoutManager lessonManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
                    courseRecy.setLayoutManager(lessonManager);
                    lessonList = new ArrayList<>();
                    lessonList = stuTodoLessonResult.data.dataList;
                    // A null data list leaves the lesson grid with its new layout manager but its
                    // old adapter and handler.
                    if (lessonList == null) {
                        break;
                    }
                    Log.d("SHX", "lessonList " + lessonList.size());
                    myAdapter = new CourseAdapter(lessonList, mContext);
                    courseRecy.setAdapter(myAdapter);
                    courseRecy.setPageIndicator(indicatorView);
                    courseRecy.setOnItemClickListener(new PageGridView.OnItemClickListener() {
                        @Override
                        public void onItemClick(PageGridView parent, int position) {
                            if(System.currentTimeMillis()-lastClickTime <FAST_CLICK_DELAY_TIME){
                                return;
                            }
                            lastClickTime = System.currentTimeMillis();
                            if (lessonList.get(position) != null) {
                                String lessonId = lessonList.get(position).lessonId;
                                // lessonId and classId are saved through SPUtils so screens opened
                                // later can read them back.
                                SPUtils.getSPUtils().setlessonId(lessonId);
                                Log.d("rongrongSet", "lessonId=========" + lessonId);
                                String classId = lessonList.get(position).classId;
                                SPUtils.getSPUtils().setClassId(classId);
                                Log.d("rongrongSet", "classId=========" + classId);
                                int sortNo = lessonList.get(position).sortNo;
                                String content = lessonList.get(position).content;
                                String classDate = lessonList.get(position).classDate;
                                String week = String.valueOf(lessonList.get(position).week);
                                String classtime = lessonList.get(position).classTime;
                                // Builds a title from the lesson order number and content;
                                // gotoCourseHtml passes it to the video screen.
                                className = "第" + sortNo + "讲 " + content;

                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ");
                                    Date serverDate = sdf.parse(classDate);

                                    DateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.UK);
                                    Date date = dateFormat.parse(serverDate.toString());
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    classDate = formatter.format(date);
                                } catch (ParseException e) {
                                    Log.e(TAG, e.getMessage().toString());
                                }
                                // The reformatted classDate is not passed on; only className
                                // reaches the next screen.
                                gotoCourseHtml();
                            }
                        }
                    });
                } else {
                    courseLinear.setVisibility(View.GONE);
                    nodata2.setVisibility(View.VISIBLE);
                }
                break;

            //************************* 历史课堂
            case ConstantCode.GET_CURRENT_USER_HISTORYLIST_ALL_SUCCESS://***************历史课程列表数据（包含学科列表）

                // History response that also carries subjects: it rebuilds the subject list and
                // the two-row class grid, or shows the history placeholder when the data list is
                // empty.
                Log.d("SHX", " GET_CURRENT_USER_HISTORYLIST_ALL_SUCCESS ");
                final StuTodoLessonResult historyLessonResult = (StuTodoLessonResult) value;
                checkPosition = 0;
                if (historyLessonResult.data.dataList.size() != 0 && historyLessonResult != null) {
                    classRecy.setVisibility(View.VISIBLE);
                    indicatorViewClass.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    try {
                        // The entries are rebuilt from scratch on each response, so the size check
                        // below always adds the all-subjects entry first.
                        subjectTempList = new ArrayList<>();
                        if (subjectTempList.size() == 0) {
                            Subject subject = new Subject(R.mipmap.course_all, "全部");
                            subjectTempList.add(subject);
                            if (historyLessonResult.data.subjectList != null && historyLessonResult.data.subjectList.size() > 0) {
                                for (int i = 0; i < historyLessonResult.data.subjectList.size(); i++) {
                                    if (historyLessonResult.data.subjectList.get(i).id.equals(checkSubjectId)) {
                                        checkPosition = i + 1;
                                    }
                                    fillinSubjectListdata(i, historyLessonResult.data.subjectList.get(i).name);
                                    Log.d("ZHZZZZZZZ", " stuTodoLessonResult.data.subjectList.get(i).id " + historyLessonResult.data.subjectList.get(i).id);
                                }
                            }

                        }
                    } catch (Exception e) {
                        Log.d(TAG, "class cast exception");
                    }
                    CourseSubjectListAdapter adapter = new CourseSubjectListAdapter(subjectTempList, historyLessonResult.data.subjectList, checkPosition);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);

                    // Two rows per page, unlike the three rows used by the lesson grid.
                    StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
                    classRecy.setLayoutManager(manager);
                    classList = new ArrayList<>();
                    classList = historyLessonResult.data.dataList;
                    Log.d("SHX", "classList " + classList.size());
                    myAdapterClass = new HistoryCourseAdapter(classList, mContext);
                    classRecy.setAdapter(myAdapterClass);
                    classRecy.setPageIndicator(indicatorViewClass);
                    classRecy.setOnItemClickListener(new PageGridView.OnItemClickListener() {
                        @Override
                        public void onItemClick(PageGridView parent, int position) {
                            if(System.currentTimeMillis()-lastClickTime <FAST_CLICK_DELAY_TIME){
                                return;
                            }
                            lastClickTime = System.currentTimeMillis();
                            // Returns early for negative positions or positions past the list size
                            // before the list is read.
                            if (position < 0 || position > classList.size()) {
                                return;
                            }
                            if (classList.get(position) != null) {
                                String classId = classList.get(position).classId;
                                // The class id is saved through SPUtils before the history screen
                                // opens.
                                SPUtils.getSPUtils().setClassId(classId);
                                Log.d("rongrong", "classId=======:" + SPUtils.getSPUtils().getClassId());
                                String teacher = classList.get(position).teacherName;
                                String className = classList.get(position).className;
                                String teacherId = classList.get(position).teacherId;
                                Log.d("SHX", "gohistory teacher " + teacher + " className " + className);
                                gotoHistory(classId, teacher, className, teacherId);
                            }
                        }
                    });
                } else {
                    // Hides both the grid and its page dots so only the placeholder shows.
                    classRecy.setVisibility(View.GONE);
                    indicatorViewClass.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
                break;

            case ConstantCode.GET_CURRENT_USER_SEASON_SUCCESS://**********学年学季列表数据

                // The payload is a HistorySeasonResult. It fills the season strip, sets the
                // current year and season as filters, and requests history for them.
                historySeasonResult = (HistorySeasonResult) value;
                seasonList = historySeasonResult.data.seasonList;
                // seasonList is the same list object as historySeasonResult.data.seasonList, so
                // this all-seasons entry at index 0 also shifts that list, and click positions
                // below match its indices directly.
                seasonList.add(0, new SeasonBean("所有", ""));
                LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                seasonAdapter = new SeasonAdapter(seasonList, this);
                nowSeason_data.setLayoutManager(manager);
                nowSeason_data.setAdapter(seasonAdapter);
                seasonAdapter.setOnSeasonClickListener(new SeasonAdapter.OnSeasonClickListener() {
                    @Override
                    public void OnSeasonClick(int position) {
                        // Marks the tapped season, stores its id as the season filter, and
                        // re-requests history with the current year and subject filters.
                        seasonAdapter.setSelectItem(position);
                        Log.d("OnClickYear", position + "");
                        setCurrenSelectSeason(historySeasonResult.data.seasonList.get(position).id);
                        requestGetHistoryLessonList(getCurrenSelectYear(), getCurrenSelectSeason(), checkSubjectId);
                        seasonAdapter.notifyDataSetChanged();
                    }
                });
                // Overwrites any year chosen by the default-year check in initView with the year
                // from the server.
                setCurrenSelectYear(historySeasonResult.data.nowYear);
                setCurrenSelectSeason(historySeasonResult.data.nowSeason);
                Log.d("SHX", " historySeasonResult.data.nowYear is " + historySeasonResult.data.nowYear + " historySeasonResult.data.nowSeason " + historySeasonResult.data.nowSeason);
                // Sent with a null subject, but checkSubjectId is left as it was, so the next
                // response still highlights the previously chosen subject.
                requestGetHistoryLessonList(historySeasonResult.data.nowYear, historySeasonResult.data.nowSeason, null);
                break;
            default:
                break;
        }
    }

    /**
     * Adds an icon entry only for the three subject names it recognises; any other name adds
     * nothing, so the entry list can be shorter than the raw subject list. index is not read.
     */
    public void fillinSubjectListdata(int index, String subjectname) {
        if ("数学".equals(subjectname)) {
            Subject subject = new Subject(R.mipmap.course_math, "数学");
            subjectTempList.add(subject);
        } else if ("英语".equals(subjectname)) {
            Subject subject = new Subject(R.mipmap.course_english, "英语");
            subjectTempList.add(subject);
        } else if ("语文".equals(subjectname)) {
            Subject subject = new Subject(R.mipmap.course_chinese, "语文");
            subjectTempList.add(subject);
        }
    }

    /**
     * Supplies the presenter; the base class is expected to hold it as basePresenter, which this
     * activity calls.
     */
    @Override
    protected MyCourseP createPresenter() {
        return new MyCourseP();
    }

    /**
     * Returns the activity itself as the view.
     */
    @Override
    protected IBaseView createView() {
        return this;
    }

    /**
     * Calls the base handling first, then shows a short toast only when the connection is lost;
     * regaining it shows nothing.
     */
    @Override
    public void netStateChange(boolean netState) {
        super.netStateChange(netState);
        if (!netState) {
            Toast.makeText(this, "您的网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
