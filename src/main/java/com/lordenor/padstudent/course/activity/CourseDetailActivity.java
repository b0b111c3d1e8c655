/*
 * Shows one lesson's materials to a student. The header (lecture number, title, date) comes from
 * the launching intent, and the list below is filled from presenter replies that arrive through
 * showView. initData reads the saved token and the intent extras, then requests the paper list, so
 * that list is what appears first. The three tab labels each switch which of three sections is
 * visible and fire their own presenter request. Every success reply replaces dataList and builds a
 * new CourseDetailAdapter, and both the adapter and the item click handler read that same field.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.CourseDetailBean;
import com.lordenor.padstudent.course.bean.CourseDetailResult;
import com.lordenor.padstudent.course.bean.PaperListResult;
import com.lordenor.padstudent.course.bean.StuTodoLessonResult;
import com.lordenor.padstudent.course.presenter.CourseDetailP;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.utils.SPUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Uses CourseDetailP as its presenter and serves as its own view, since createView returns this;
 * every presenter reply comes back as a keyed call to showView.
 */
public class CourseDetailActivity extends TeachPlatformMVPBaseActivity< IBaseView,CourseDetailP > {
    /**
     * Read from the loginToken preferences in initData; it is null if none was saved, and it is
     * passed unchanged to every presenter request.
     */
    private String token;
    private SharedPreferences sp;
    /**
     * Filled from the lessonId extra. It is the lesson id for every request and is also written to
     * SPUtils before a paper opens.
     */
    private String courseId;
    private String classId;
    private ImageView backBtn;
    private TextView titleIdTv;
    private TextView dateTimeTv;
    private CourseDetailResult courseDetailResult;

    private String name;
    /**
     * Lecture number shown in the header, 1 when the extra is missing. In the to-do lesson reply
     * it is also used as the index into the returned list.
     */
    private int sortNum;
    /**
     * Reformatted to yyyy-MM-dd when it parses; otherwise it is shown as received.
     */
    private String beginDate;
    private String time;
    private String week;
    LinearLayout courseInfo;
    /**
     * Tab sections: each tab click leaves exactly one of these three visible.
     */
    View stayCourseVideo;
    View stayCourseView;
    View beenCourseView;
    ListView listView;
    TextView fileDetail0;
    TextView fileDetail1;
    TextView fileDetail2;
    private PaperListResult paperListResult;
    private StuTodoLessonResult stuTodoLessonResult;
    /**
     * Rows behind the current list. Each success reply replaces it, and getView and the click
     * handler both index into it, so it must match the adapter set on listView.
     */
    private List<CourseDetailBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, which writes into titleIdTv and dateTimeTv.
        setContentView(R.layout.course_detail_activity);
        fullScreen(this);
        initView();
        initData();
    }

    public void initView() {
        courseInfo = findViewById(R.id.course_info_linear);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Gives the info block a white background with a translucent black shadow; the dp sizes
        // are converted to pixels by DensityUtils.
        ShadowDrawable.setShadowDrawable(courseInfo, Color.parseColor("#ffffff"),
                DensityUtils.dip2px(8),
                Color.parseColor("#33000000"),
                DensityUtils.dip2px(10), 0, 0);
        listView = findViewById(R.id.list_document);
        titleIdTv = findViewById(R.id.title_id);
        dateTimeTv = findViewById(R.id.date_time);
        fileDetail0 = findViewById(R.id.file_detail_0);
        fileDetail0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stayCourseVideo.setVisibility(View.VISIBLE);
                stayCourseView.setVisibility(View.GONE);
                beenCourseView.setVisibility(View.GONE);
                // Same request as the third tab but with 1 as the last argument instead of 0. The
                // reply arrives as GET_CURRENT_COURSE_DETAIL_SUCCESS and replaces the list.
                basePresenter.getCourseDeatail(token, courseId,1);
            }
        });
        fileDetail1 = findViewById(R.id.file_detail_1);
        fileDetail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stayCourseVideo.setVisibility(View.GONE);
                stayCourseView.setVisibility(View.VISIBLE);
                beenCourseView.setVisibility(View.GONE);
                // Stores the lesson id in SPUtils, then reloads the paper list with the same
                // request initData makes.
                SPUtils.getSPUtils().setlessonId(courseId);
                Log.d("rongrongID", "lessonId:=============" + SPUtils.getSPUtils().getlessonId());
                basePresenter.getPaperByLessonId(token, courseId);
            }
        });
        fileDetail2 = findViewById(R.id.file_detail_2);
        fileDetail2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stayCourseVideo.setVisibility(View.GONE);
                stayCourseView.setVisibility(View.GONE);
                beenCourseView.setVisibility(View.VISIBLE);
                basePresenter.getCourseDeatail(token, courseId,0);
            }
        });

        // These are looked up after the tab listeners are created. That works because the
        // listeners read the fields only on a click, after initView has returned.
        stayCourseVideo = findViewById(R.id.stay_course_video);
        stayCourseView = findViewById(R.id.stay_course_view);
        beenCourseView = findViewById(R.id.been_course_view);

    }

    /**
     * Maps "1" to "7" to the Chinese labels for Monday through Sunday. The default label shares
     * the "1" branch, so any other string gives Monday, and a null argument throws
     * NullPointerException from the string switch.
     */
    private String getChineseWeekday(String weekday) {
        switch (weekday) {
            case "1":
            default:
                return "周一";
            case "2":
                return "周二";
            case "3":
                return "周三";
            case "4":
                return "周四";
            case "5":
                return "周五";
            case "6":
                return "周六";
            case "7":
                return "周日";
        }
    }

    /**
     * Returns the mipmap for codes "0" to "5" in order, and main_online for null or any other
     * code. The same codes pick the viewer in the paper list click handler: "5" opens
     * ImageActivity, "0" to "2" open DocActivity, and "4" opens HistoryVideoActivity.
     */
    public int getCourseImageIcon(String typeId) {
        if ("0".equals(typeId)) {
            return R.mipmap.course_ppt_type;
        } else if ("1".equals(typeId)) {
            return R.mipmap.course_word_type;
        } else if ("2".equals(typeId)) {
            return R.mipmap.course_pdf_type;
        } else if ("3".equals(typeId)) {
            return R.mipmap.course_fl_type;
        } else if ("4".equals(typeId)) {
            return R.mipmap.course_video_type;
        } else if ("5".equals(typeId)) {
            return R.mipmap.course_picture_type;
        } else {
            return R.mipmap.main_online;
        }
    }

    private void initData() {
        sp = getSharedPreferences("loginToken", MODE_PRIVATE);
        token = sp.getString("token", null);
        courseId = getIntent().getStringExtra("lessonId");
        classId = getIntent().getStringExtra("classId");
        // 1 when the launcher passed no sortNum.
        sortNum =getIntent().getIntExtra("sortNum",1);
        name = getIntent().getStringExtra("name");
        beginDate = getIntent().getStringExtra("beginDate");
        week = getIntent().getStringExtra("week");
        time = getIntent().getStringExtra("time");
        // The header is filled only when a name extra came in; otherwise the title and date views
        // keep the text from the layout.
        if (name != null) {
            // A date already in yyyy-MM-dd form fails this parse, and the empty catch leaves
            // beginDate unchanged, so both sources end up in the same form.
            try {
                // a class history hands the server's date, My courses hands it as yyyy-MM-dd already
                beginDate = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ").parse(beginDate));
            } catch (Exception e) {
            }
            // Reads "第N讲" ("lecture N") and then the name; for example, sortNum 3 and name
            // Fractions give 第3讲 Fractions.
            titleIdTv.setText("第" + sortNum + "讲 " + name);
            // Date, weekday and time are joined with two spaces; an extra that is missing appears
            // as the text null.
            dateTimeTv.setText(beginDate + "  " + week + "  " + time);
        }
        // The reply arrives in showView as GET_PAPER_LIST_SUCCESS or GET_PAPER_LIST_ERROR.
        basePresenter.getPaperByLessonId(token, courseId);
    }

    @Override
    public void showView(int key, Object object) {
        switch (key) {
            // course detail loaded
            case ConstantCode.GET_CURRENT_COURSE_DETAIL_SUCCESS:
                Log.d("SHX","GET_CURRENT_COURSE_DETAIL_SUCCESS " + object);
                if (object != null) {
                    courseDetailResult = (CourseDetailResult) object;
                    Log.d("SHX","courseDetailResult.data " + courseDetailResult.data.size());
                    // Course detail rows replace the list but leave the click listener alone. A
                    // listener set by an earlier paper-list load therefore stays attached and also
                    // acts on these rows.
                    dataList = courseDetailResult.data;
                    // The adapter constructor assigns dataList as well, so the list and the
                    // adapter stay in step.
                    CourseDetailAdapter adapter = new CourseDetailAdapter(dataList);
                    listView.setAdapter(adapter);
                }
                break;
            case ConstantCode.GET_CURRENT_COURSE_DETAIL_ERROR:
                displayToast(object.toString());
                break;
            // paper list loaded
            case ConstantCode.GET_PAPER_LIST_SUCCESS:
                Log.d("SHX","GET_PAPER_LIST_SUCCESS " + object);
                if (object != null) {
                    paperListResult = (PaperListResult) object;
                    Log.d("SHX","paperListResult.data " + paperListResult.data.size());
                    dataList = paperListResult.data;
                    CourseDetailAdapter adapter = new CourseDetailAdapter(dataList);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Log.d("rongrongPAPERTYPE", "paperType============="+dataList.get(i).paperTypeId);
                            // Rows without a fileType are papers and open HtmlIngPaperActivity.
                            // The paper's id, name, class and lesson are handed over through
                            // SPUtils, not intent extras, so they are stored before startActivity.
                            if(dataList.get(i).fileType==null||"".equals(dataList.get(i).fileType)){
                                if(TextUtils.equals(dataList.get(i).paperTypeId,"1")){
                                    Log.d("rongrong","paperName:"+dataList.get(i).name);
                                    SPUtils.getSPUtils().setPageId(dataList.get(i).id);
                                    SPUtils.getSPUtils().setClassId(classId);
                                    // This writes into this activity's own intent, not the intent
                                    // being started.
                                    getIntent().putExtra("classId",classId);
                                    SPUtils.getSPUtils().setlessonId(courseId);
                                    SPUtils.getSPUtils().setPageType("1");
                                    SPUtils.getSPUtils().setPagerName(dataList.get(i).name);
                                    startActivity(new Intent(CourseDetailActivity.this, HtmlIngPaperActivity.class));
                                }else {
                                    SPUtils.getSPUtils().setPageId(dataList.get(i).id);
                                    SPUtils.getSPUtils().setClassId(classId);
                                    getIntent().putExtra("classId",classId);
                                    SPUtils.getSPUtils().setlessonId(courseId);
                                    Log.d("rongrong","paperName:"+dataList.get(i).name);
                                    SPUtils.getSPUtils().setPagerName(dataList.get(i).name);
                                    SPUtils.getSPUtils().setPageType("2");
                                    SPUtils.getSPUtils().setTeacherId(getIntent().getStringExtra("teacherId"));
                                    startActivity(new Intent(CourseDetailActivity.this, HtmlIngPaperActivity.class));
                                }
                            }else{
                                // Rows with a fileType open a viewer by code and pass fileUrl. A
                                // row whose code is "3" or any unlisted value does nothing on
                                // click.
                                if (TextUtils.equals(dataList.get(i).fileType,"5")){
                                    Intent intent = new Intent(CourseDetailActivity.this,ImageActivity.class);
                                    intent.putExtra("imageUrl",dataList.get(i).fileUrl);
                                    startActivity(intent);
                                } else if(TextUtils.equals(dataList.get(i).fileType,"1")||TextUtils.equals(dataList.get(i).fileType,"2")||TextUtils.equals(dataList.get(i).fileType,"0")) {
                                    Intent intent = new Intent(CourseDetailActivity.this, DocActivity.class).putExtra("doc",dataList.get(i).fileUrl);
                                    startActivity(intent);
                                }else if(TextUtils.equals(dataList.get(i).fileType,"4")){
                                    Intent intent = new Intent(CourseDetailActivity.this, HistoryVideoActivity.class);
                                    intent.putExtra("video",dataList.get(i).fileUrl);
                                    startActivity(intent);
                            }
                        }
                    }
                });
            }
                break;
            case ConstantCode.GET_PAPER_LIST_ERROR:
                displayToast(object.toString());
                break;
            // to-do lesson list loaded
            case ConstantCode.GET_CURRENT_USER_TAKEN_COURSE_ALL_COURSE_SUCCESS:
                // Takes the entry at index sortNum, so the list must hold more than sortNum items;
                // sortNum 2 reads the third entry.
                stuTodoLessonResult = (StuTodoLessonResult) object;
                beginDate = stuTodoLessonResult.data.dataList.get(sortNum).classDate;
                try {
                    // Parses the server timestamp, renders it with Date.toString, and parses that
                    // text again with a UK-locale pattern before formatting it as yyyy-MM-dd. Only
                    // ParseException is caught; in that case beginDate keeps the raw server text.
                    SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ");
                    Date startDate = oldFormat.parse(beginDate);
                    SimpleDateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.UK);
                    Date date = inputFormat.parse(startDate.toString());
                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    beginDate = outputFormat.format(date);
                } catch (ParseException e) {
                    Log.e("SHX", e.getMessage().toString());
                }
                // The header comes from the to-do entry's content, week and classTime rather than
                // from intent extras.
                titleIdTv.setText("第"+sortNum+"讲 "+stuTodoLessonResult.data.dataList.get(sortNum).content);
                dateTimeTv.setText(beginDate+"  "+stuTodoLessonResult.data.dataList.get(sortNum).week+"  "+stuTodoLessonResult.data.dataList.get(sortNum).classTime);

                break;
            // token expired
            case ConstantCode.LOGIN_TIME_OUT:
                displayToast(object.toString());
                // Clears the stored check flag and issues the login screen launch before
                // ActivityCollectorUtil finishes every collected activity, so the app does not end
                // with no screen.
                SPUtils.getSPUtils().setIsCheck(false);
                startActivity(new Intent(CourseDetailActivity.this, LoginActivity.class));
                ActivityCollectorUtil.finishAllActivity();
                break;
        }
    }


    @Override
    protected CourseDetailP createPresenter() {
        return new CourseDetailP();
    }

    @Override
    protected IBaseView createView() {
        return this;
    }

    @Override
    public void netStateChange(boolean isNetConnect) {
        super.netStateChange(isNetConnect);
        // Only a loss of connection is toasted; reconnecting is left to the base class.
        if (!isNetConnect) {
            Toast.makeText(this, "您的网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The constructor overwrites the outer dataList, so getCount, getItem and getView always
     * reflect whatever list was set last.
     */
    class CourseDetailAdapter extends BaseAdapter {

        CourseDetailAdapter(List<CourseDetailBean> list) {
            dataList = list;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just its position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row for every position; the view passed in for reuse is ignored.
            View holder = LayoutInflater.from(mContext).inflate(R.layout.document_item, null);
            ImageView photo = holder.findViewById(R.id.course_detail_item_icon);
            TextView content = holder.findViewById(R.id.course_detail_item_content);
            TextView date = holder.findViewById(R.id.course_detail_item_date);
            TextView manager = holder.findViewById(R.id.course_detail_item_manager);
            TextView size = holder.findViewById(R.id.course_detail_item_size);

            String typeId = dataList.get(i).fileType;
            String capacity = dataList.get(i).fileCapacity;
            String managerTxt = dataList.get(i).modifyUser;
            // The uploader falls back from modifyUser to operator.
            if (managerTxt == null) {
                managerTxt = dataList.get(i).operator;
            }
            String dateTxt = dataList.get(i).modifyTime;
            // Without a modifyTime, the date comes from createTime reduced to yyyy-MM-dd, and it
            // stays empty if that is null or cannot be parsed. A modifyTime that is present is
            // shown as received.
            if (dateTxt == null) {
                dateTxt = "";
                    try {
                        String inputTime = dataList.get(i).createTime;
                        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ");
                        Date startDate = oldFormat.parse(inputTime);
                        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        dateTxt = outputFormat.format(startDate);
                    } catch (Exception e) {
                    }
            }
            String contentTxt = dataList.get(i).fileName;
            // Files carry fileName and papers carry name, so the first non-null one becomes the
            // row title.
            if (contentTxt == null) {
                contentTxt = dataList.get(i).name;
            }
            content.setText(contentTxt);
            date.setText(dateTxt);
            manager.setText("上传者: " + " " + managerTxt);
            // Rows without a capacity are tests: "2" is labelled 课中测 (in-class test), and anything
            // else 课前测 (pre-class test).
            if (capacity != null) {
                size.setText("大小: " + " " + capacity);
            } else {
                if("2".equals(dataList.get(i).paperTypeId)) {
                    size.setText("课中测");
                }else{
                    size.setText("课前测");
                }
            }
            int resId = getCourseImageIcon(typeId);
            photo.setImageResource(resId);
            return holder;
        }
    }
}
