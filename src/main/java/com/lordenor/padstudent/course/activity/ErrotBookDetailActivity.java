/*
 * Shows one wrong-answer question and the actions on it. It takes its ids, state and labels from
 * the launching intent and the login token from shared preferences, then asks the presenter for
 * the question detail and the teacher account. The presenter answers through showView, keyed by a
 * flag. The detail result fills the labels, stem, answers, analysis, tags and knowledge ids that
 * the buttons later use to open the video, record or review screens. initView must run before
 * initData, because initData changes the visibility of the record button and the checkbox, which
 * initView looks up.
 */
package com.lordenor.padstudent.course.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.adapter.AnswerAdapter;
import com.lordenor.padstudent.course.bean.AnswerBean;
import com.lordenor.padstudent.course.bean.KnowledgeListBean;
import com.lordenor.padstudent.course.bean.NextDetailResult;
import com.lordenor.padstudent.course.bean.TeacherAccountResult;
import com.lordenor.padstudent.course.presenter.ErrorBookDetailP;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.utils.SPUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 错题详情页面
 */
public class ErrotBookDetailActivity extends TeachPlatformMVPBaseActivity<IBaseView, ErrorBookDetailP> {

    /**
     * True while subjectSolutionL2 is shown; only the detail button flips it.
     */
    private boolean solutionOpen = false;
    private TextView subject_type_title;
    private TextView subject_difficulty;
    private FlexibleRichTextView subjectContentDetailId;
    private RecyclerView answerRV;
    private AnswerAdapter answerAdapter;
    /**
     * Replaced by the detail result's answer list, which then backs the answer RecyclerView.
     */
    private List<AnswerBean> answerList = new ArrayList<>();
    private LinearLayout subjectSolutionLl;
    private LinearLayout subjectSolutionL2;
    /**
     * Stays null until GET_NEXT_DETAIL_SUCCESS delivers a non-null result; the video and solution
     * handlers check this before acting.
     */
    private NextDetailResult nextDetailResult;
    private RadioGroup group;
    private RadioButton detail;
    private RadioButton talk_video;
    private RadioButton record;
    private RadioButton answer;
    private ImageView errorBookBack;

    private RelativeLayout video_default_rec_img1;
    private FlexibleRichTextView rightAnswer;
    private FlexibleRichTextView analysis_content;
    private TextView title1;
    private List<KnowledgeListBean> knoList;
    /**
     * Knowledge ids from the detail result, each followed by a comma, so ids 7 and 9 give "7,9,".
     * The record screen gets this as "knowledgeIds".
     */
    public StringBuffer stringBuffer=new StringBuffer();
    private CheckBox isdeal;
    private String token;
    private Button delete;

    /**
     * Starts as the intent's "state" (default 0) and is set to 3 when the deal request succeeds,
     * but the record handler reads the intent value again on each tap.
     */
    private int state;
    private SharedPreferences sp;
    private String content;

    private String secondAnswer;
    private TeacherAccountResult teacherAccountResult;
    private String account;
    private ImageView image1;
    private RelativeLayout videoDefaultRecImg;
    private ImageView image2;
    private ImageView image3;
    private RelativeLayout videoDefaultRecImg2;
    private ImageView image4;
    private TextView related_knowledge_img1;
    /**
     * Last value read from SPUtils state: "2" sends the record button to the review screen, and
     * null makes it do nothing.
     */
    private String storedState;
    /**
     * Matches "~" in the stem once tags and "&nbsp;" are removed; its replaceAll gives the cleaned
     * stem for both the label and the record screen.
     */
    private Matcher contentMatcher;
    /**
     * Set only when the trimmed first answer number is empty, covering the one or two joined
     * answers.
     */
    private Matcher answerMatcher;

    @Override
    public void postponeEnterTransition() {
        super.postponeEnterTransition();
    }


    /**
     * initView comes before initData so that record, isdeal and the other views are already found
     * when initData changes their visibility.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_book_detail_activy);
        fullScreen(this);
        initView();
        initData();
    }

    /**
     * Reads the intent extras and token and wires the delete dialog. It sets up the deal checkbox
     * from "beforeState", then starts the detail and teacher-account requests; both results come
     * back later in showView.
     */
    private void initData() {
        String questionId = getIntent().getStringExtra("questionId");

        state = getIntent().getIntExtra("state", 0);
        // The token is null when no "token" entry is stored, and it is passed on unchanged to
        // every presenter call here.
        sp = getSharedPreferences("loginToken", Context.MODE_PRIVATE);
        token = sp.getString("token", null);
        delete = findViewById(R.id.delete_question);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ErrotBookDetailActivity.this);
                builder.setIcon(R.mipmap.android_student_logo);
                builder.setTitle("");
                builder.setMessage("是否确定删除错题！");

                //点击确定操作

                builder.setPositiveButton("确定", (dialog, which) -> {
                    // Sends the intent's "correctId" with 1; the success flag
                    // DELETE_BEFORE_QUESTION_SUCCESS shows a toast and closes this screen.
                    basePresenter.deleteQuestion(token, getIntent().getStringExtra("correctId"), 1);
                });
                //点击取消

                builder.setNegativeButton("取消", (dialog, which) -> {

                });
                builder.show();
            }
        });
        Log.d("SHX","state:  "+state+"  "+getIntent().getStringExtra("correctType"));
        String beforeState = getIntent().getStringExtra("beforeState");
        // With "beforeState" present, the record button is hidden and delete is shown. "0" makes
        // the checkbox send a deal request on tap, and "2" shows it checked and locked. Any other
        // value leaves the checkbox as the layout sets it.
        if(beforeState!=null){
            record.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
            if(beforeState.equals("0")){
                Log.d("SHX","走未掌握");
                isdeal.setVisibility(View.VISIBLE);
                isdeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap sends a request until DEAL_BEFORE_QUESTION_SUCCESS arrives and
                        // makes the checkbox checked and unclickable.
                        basePresenter.dealQuestion(token, getIntent().getStringExtra("correctId"), 1);

                    }
                });
            }else if(beforeState.equals("2")){
                Log.d("SHX","走已掌握");
                isdeal.setVisibility(View.VISIBLE);
                isdeal.setChecked(true);
                isdeal.setClickable(false);
            }
        }
        Log.d("SHX","题目id"+questionId);
        // Both requests go out at once; their results are handled in whichever order showView
        // receives them.
        basePresenter.getNextDetail(token, questionId);
        Log.d("SHX","教师ID："+getIntent().getStringExtra("teacherId"));
        basePresenter.getTeacherAccount(token,getIntent().getStringExtra("teacherId"));
    }

    /**
     * Finds the action views and sets their listeners. It runs from onCreate, again after the
     * detail arrives, and from onRestart. setOnClickListener replaces any earlier listener, so
     * repeat calls leave one handler per view. The handlers read the fields when tapped, so they
     * see the latest loaded data.
     */
    public void initView() {

        isdeal = findViewById(R.id.before_deal);
        group = findViewById(R.id.group);
        detail = findViewById(R.id.showDetail);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // solutionOpen tracks whether the solution panel is open. Clearing the group
                // unchecks this radio button so it can be tapped again to reopen. subjectSolutionL2
                // is only looked up once the detail result arrives, so this toggle does nothing
                // before it.
                if (subjectSolutionL2 == null) {
                    return;
                }
                if (solutionOpen) {
                    subjectSolutionL2.setVisibility(View.GONE);
                    solutionOpen = false;
                    group.clearCheck();
                } else {
                    subjectSolutionL2.setVisibility(View.VISIBLE);
                    solutionOpen = true;
                }
            }
        });
        talk_video = findViewById(R.id.toJiangjie);
        talk_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video URL comes with the detail result: nothing opens before it.
                if (nextDetailResult == null) {
                    return;
                }
                Intent intent = new Intent(ErrotBookDetailActivity.this, ErrorVideoActivity.class);
                intent.putExtra("video_url", nextDetailResult.data.video_url);
                intent.putExtra("count", "错题讲解视频");
                startActivity(intent);
            }
        });
        record = findViewById(R.id.toRecord);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reading the intent here means the state of 3 set after a deal does not change
                // which screen opens.
                state=getIntent().getIntExtra("state", 0);
                Log.d("SHX","题目状态：  "+state);
                // Intent state 0 checks the stored SPUtils state: "2" opens the review screen, any
                // other non-null value opens the record screen, and null does nothing. Any
                // non-zero intent state goes straight to the review screen.
                if(state==0){
                    storedState = SPUtils.getSPUtils().getState();
                    if(storedState!=null){
                        if(storedState.equals("2")){
                            // Resetting to "" means the next tap with state 0 opens the record
                            // screen unless something stores "2" again.
                            SPUtils.getSPUtils().setState("");
                            Log.d("SHX","上传视频后返回"+storedState);
                            Intent intent =new Intent(ErrotBookDetailActivity.this,ErrorBookRecordReviewActivity.class);
                            intent.putExtra("correctId", getIntent().getStringExtra("correctId"));
                            // The review screen takes the question id for its re-record button.
                            intent.putExtra("id", getIntent().getStringExtra("questionId"));
                            startActivity(intent);
                        }else {
                            // The stem and knowledge ids below come with the detail result: the
                            // record screen opens only once it has arrived.
                            if (contentMatcher == null) {
                                return;
                            }
                            Intent intent = new Intent(ErrotBookDetailActivity.this, ErrorBookRecordActivity.class);
                            intent.putExtra("id", getIntent().getStringExtra("questionId"));
                            intent.putExtra("correctId", getIntent().getStringExtra("correctId"));
                            // The record screen gets the stem with tags, "&nbsp;" and "~" removed.
                            // replaceAll resets the matcher, so it can be reused on each tap.
                            intent.putExtra("content", contentMatcher.replaceAll(""));
                            // Passes the intent's original state, not the field, which a deal
                            // success may have changed.
                            intent.putExtra("correctState", getIntent().getIntExtra("state", 0));
                            intent.putExtra("knowledgeIds", stringBuffer.toString());
                            startActivity(intent);
                        }
                        }
                }else{
                    Intent intent =new Intent(ErrotBookDetailActivity.this,ErrorBookRecordReviewActivity.class);
                    intent.putExtra("correctId", getIntent().getStringExtra("correctId"));
                    intent.putExtra("id", getIntent().getStringExtra("questionId"));
                    startActivity(intent);
                }
            }
        });
        // Only looked up here; no click listener is set on it in this class.
        answer = findViewById(R.id.toAnswer);
        errorBookBack = findViewById(R.id.error_book_back);
        errorBookBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Presenter callback: the flag picks the case and obj carries that request's result. Flags not
     * listed are ignored.
     */
    @Override
    public void showView(int flag, Object obj) {
        switch (flag) {
            case ConstantCode.GET_NEXT_DETAIL_SUCCESS:
                // A null result returns before any view is looked up, so subjectSolutionL2 stays
                // null and the solution toggle stays inert.
                nextDetailResult = (NextDetailResult) obj;
                Log.d("SHX","成功： "+nextDetailResult);
                if(nextDetailResult==null){
                    return;
                }
                //给详情布局下面添加阴影
                subjectSolutionLl=findViewById(R.id.subject_solution_ll);
                subjectSolutionL2=findViewById(R.id.subject_solution_l2);
                // dip2px turns the dp sizes into pixels; "#33000000" is black with alpha 0x33,
                // which is 51 of 255.
                ShadowDrawable.setShadowDrawable(subjectSolutionLl, Color.parseColor("#ffffff"), DensityUtils.dip2px(8),
                        Color.parseColor("#33000000"), DensityUtils.dip2px(10), 0, 0);

                subject_type_title = findViewById(R.id.subject_type_title);
                subject_difficulty = findViewById(R.id.subject_difficulty);
                subjectContentDetailId=findViewById(R.id.subject_content_detail_id);
                answerRV = findViewById(R.id.all_answer);
                rightAnswer =findViewById(R.id.rightAnswer);
                analysis_content = findViewById(R.id.analysis_content);
                title1 = findViewById(R.id.title1);
                int difficulty = nextDetailResult.data.hard_deg;
                String difficultyName = null;
                int type = nextDetailResult.data.type;
                String subjectType = null;
                // A hard_deg outside 0–4 leaves difficultyName null, so the label reads "难易 : null".
                // A type outside 0–3 does the same for the type label.
                switch (difficulty) {
                    case 0:
                        difficultyName = "容易";
                        break;
                    case 1:
                        difficultyName = "较易";
                        break;
                    case 2:
                        difficultyName = "一般";
                        break;
                    case 3:
                        difficultyName = "较难";
                        break;
                    case 4:
                        difficultyName = "难";
                        break;
                }
                switch (type) {
                    case 0:
                        subjectType = "选择题";
                        break;
                    case 1:
                        subjectType = "判断题";
                        break;
                    case 2:
                        subjectType = "填空题";
                        break;
                    case 3:
                        subjectType = "简答题";
                        break;
                }
                Log.d("WSQ", "              " + subjectType + "        " + difficultyName);
                subject_type_title.setText("题型 : " + subjectType);
                subject_difficulty.setText("难易 : " + difficultyName);

                //而外加了序号
                String questionNo = getIntent().getStringExtra("questionNo");
                //去除html标签、&nbsp;和“~”
                content = nextDetailResult.data.content;
                // Tags are stripped before "&nbsp;" and "~", and the steps are chained so each
                // works on the previous output.
                String withoutTags = Pattern.compile("<[^>]+>").matcher(content).replaceAll("");
                String withoutSpaces = Pattern.compile("&nbsp;").matcher(withoutTags).replaceAll("");
                contentMatcher = Pattern.compile("~").matcher(withoutSpaces);
                subjectContentDetailId.setText("(编号 : " + questionNo + ")    " + contentMatcher.replaceAll(""));

                //去掉答案编号的最后一个字符，再去除“<>”标签
                String answerNumber = nextDetailResult.data.rightAnswerList.get(0).answerNo;
                String trimmedAnswerNo = answerNumber.substring(0, answerNumber.length() - 1);
                Matcher substringMatcher = Pattern.compile("<[^>]+>").matcher(trimmedAnswerNo);
                String result;
                // A one-character answerNo such as "B" trims to "" and takes this branch. A
                // trimmed value starting with full-width "（" shows "答案如上", and anything else is
                // shown with tags stripped.
                if(trimmedAnswerNo.length()==0){
                    String numberedFirst = nextDetailResult.data.rightAnswerList.get(0).answerNo+ ": " + nextDetailResult.data.rightAnswerList.get(0).answerContent;
                    String plainFirst = nextDetailResult.data.rightAnswerList.get(0).answerContent;
                    String answerContent = nextDetailResult.data.type == 0 ? numberedFirst : plainFirst;
                    // A second answer is added only when there are exactly two right answers; with
                    // three or more, only the first is shown. For choice questions (type 0), "A:
                    // x" and "B: y" are joined as "A: xB: y" with no separator.
                    if (nextDetailResult.data.rightAnswerList.size() == 2) {
                        String numberedSecond = nextDetailResult.data.rightAnswerList.get(1).answerNo+ ": " + nextDetailResult.data.rightAnswerList.get(1).answerContent;
                        String plainSecond = nextDetailResult.data.rightAnswerList.get(1).answerContent;
                        secondAnswer = nextDetailResult.data.type == 0 ? numberedSecond : plainSecond;
                    }
                    Pattern tagPattern = Pattern.compile("<[^>]+>");
                    if (secondAnswer == null) {
                        answerMatcher = tagPattern.matcher(answerContent);
                    } else {
                        answerMatcher = tagPattern.matcher(answerContent+secondAnswer);
                    }
                    rightAnswer.setText(answerMatcher.replaceAll(""));
                }else if(trimmedAnswerNo.startsWith("（")){
                    rightAnswer.setText("答案如上");
                }
                else {
                    result = substringMatcher.replaceAll("");

                    rightAnswer.setText(result);
                }
                // The analysis loses tags and then "&nbsp;"; unlike the stem, "~" is kept.
                String analysis = nextDetailResult.data.analysis;
                //去除html标签
                String replaceAllParagraph = Pattern.compile("<[^>]+>").matcher(analysis).replaceAll("");
                //去掉多余的空格标签
                Matcher analysisMatcher = Pattern.compile("&nbsp;").matcher(replaceAllParagraph);
                analysis_content.setText(analysisMatcher.replaceAll(""));

                // One to three tag names are shown, each with "#" and separated by six spaces;
                // zero or more than three leaves title1 unchanged.
                switch (nextDetailResult.data.tagsList.size()) {
                    case 1:
                        Log.d("SHX", "aaaa" + "#" + nextDetailResult.data.tagsList.get(0).name);
                        title1.setText("#" + nextDetailResult.data.tagsList.get(0).name);
                        break;
                    case 2:
                        Log.d("SHX", "aaaa" + "#" + nextDetailResult.data.tagsList.get(0).name + "      #" + nextDetailResult.data.tagsList.get(1).name);
                        title1.setText("#" + nextDetailResult.data.tagsList.get(0).name + "      #" + nextDetailResult.data.tagsList.get(1).name);
                        break;
                    case 3:
                        title1.setText("#" + nextDetailResult.data.tagsList.get(0).name + "      #" + nextDetailResult.data.tagsList.get(1).name + "      #" + nextDetailResult.data.tagsList.get(2).name);
                        break;
                }
                knoList = nextDetailResult.data.knowledgeList;

                // Appends without clearing first, so each time this case runs the ids are added to
                // what stringBuffer already holds.
                for (int k = 0; k < knoList.size(); k++) {
                    stringBuffer.append(knoList.get(k).knowledge_id+",");
                }
                Log.d("SHX","题干"+nextDetailResult.data.content);
                // Marks knowledge entries as chosen by position: split[m] is compared only with
                // entry m. For example, "7,9" against ids [7, 8] marks just the first. Java's
                // split drops trailing empty strings, so "7,9," also gives two parts. More parts
                // than knowledge entries makes knoList.get throw IndexOutOfBoundsException.
                if(getIntent().getStringExtra("knowledgeIds")==null){
                    Log.d("SHX","还未选择知识点");
                }else {
                    String[] split = getIntent().getStringExtra("knowledgeIds").split(",");
                    Log.d("SHX", "知识点数量： " + split.length);
                    Log.d("SHX", "集合中的知识点：  " + knoList.get(0).knowledge_id + "返回知识点：  " + split[0]);
                    for (int m = 0; m < split.length; m++) {
                        if (knoList.get(m).knowledge_id.equals(split[m])) {
                            knoList.get(m).choose = true;
                        }
                    }
                }
                // Rebinds the same views and listeners as onCreate did.
                initView();
                // The adapter gets the result's own list, shown in a vertical LinearLayoutManager.
                answerList = nextDetailResult.data.answerList;
                answerAdapter = new AnswerAdapter(answerList);
                LinearLayoutManager layoutManagerAnswer=new LinearLayoutManager(ErrotBookDetailActivity.this);
                layoutManagerAnswer.setOrientation(LinearLayoutManager.VERTICAL);
                answerRV.setLayoutManager(layoutManagerAnswer);
                answerRV.setAdapter(answerAdapter);
                break;
            // Locks the checkbox as checked so no further deal request can be sent from it.
            case ConstantCode.DEAL_BEFORE_QUESTION_SUCCESS:
                state=3;
                isdeal.setChecked(true);
                isdeal.setClickable(false);
                break;
            // Keeps the teacher account string from the result's data field in account.
            case ConstantCode.GET_TEACHER_ACCOUNT_SUCCESS:
                teacherAccountResult = (TeacherAccountResult) obj;
                account=teacherAccountResult.data;
                break;
            case ConstantCode.DELETE_BEFORE_QUESTION_SUCCESS:
                Toast.makeText(getApplicationContext(),"删除成功！",Toast.LENGTH_SHORT).show();
                finish();
                break;
            // Shows the server message, clears the SPUtils check flag, opens the login screen and
            // finishes every activity the collector tracks.
            case ConstantCode.LOGIN_TIME_OUT:
                displayToast(obj.toString());
                SPUtils.getSPUtils().setIsCheck(false);
                startActivity(new Intent(this, LoginActivity.class));
                ActivityCollectorUtil.finishAllActivity();
                break;
        }
    }

    @Override
    protected ErrorBookDetailP createPresenter() {
        return new ErrorBookDetailP();
    }

    @Override
    protected IBaseView createView() {
        return this;
    }

    @Override
    public void netStateChange(boolean isNetConnect) {

        super.netStateChange(isNetConnect);
    }

    /**
     * Reloads the stored SPUtils state and rebinds the views when the user comes back to this
     * screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        storedState=SPUtils.getSPUtils().getState();
       Log.d("SHX",storedState);
        initView();
    }

}
