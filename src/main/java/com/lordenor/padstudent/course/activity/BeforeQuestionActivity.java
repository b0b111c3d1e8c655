/*
 * Shows one question's details and lets the student add it to the error book or open its
 * explanation video. onCreate binds the views, reads the ids from the launching Intent and the
 * token from the "loginToken" preferences, then asks the presenter for three things: the question
 * detail, whether it is already added, and the teacher account. Each answer comes back through
 * showView with a result code. The detail answer fills the labels, the option list, the right
 * answer, the tags and the analysis, and stores nextDetailResult for the video button. The other
 * codes switch between the add and already-added buttons, or send the user back to login.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.adapter.AnswerAdapter;
import com.lordenor.padstudent.course.bean.AnswerBean;
import com.lordenor.padstudent.course.bean.IsAddResult;
import com.lordenor.padstudent.course.bean.NextDetailResult;
import com.lordenor.padstudent.course.bean.TeacherAccountResult;
import com.lordenor.padstudent.course.presenter.ErrorBookDetailP;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Its own instance is the MVP view (createView returns this), and ErrorBookDetailP is the
 * presenter; basePresenter is ready before onCreate's body calls it.
 */
public class BeforeQuestionActivity extends TeachPlatformMVPBaseActivity<IBaseView, ErrorBookDetailP> {

    private Button add, alreadyadd;
    private ImageView back;
    /**
     * Stays null until the question detail arrives; the video button reads it at click time.
     */
    private NextDetailResult nextDetailResult;
    private TextView before_title, before_difficulty, before_number;
    private FlexibleRichTextView content, rightAnswer, analysis;
    /**
     * Starts as an empty list, and each detail response replaces it with the list from that
     * response.
     */
    private List<AnswerBean> answerList = new ArrayList<>();
    private AnswerAdapter answerAdapter;
    private RecyclerView answerRV;
    private Matcher tildeMatcher;
    private Matcher answerMatcher;
    /**
     * Set only when exactly two right answers are listed; while it is null, only the first answer
     * is shown.
     */
    private String secondAnswer;
    private TextView tag;
    private LinearLayout lin2;
    private RadioGroup radioGroup;
    private RadioButton detail, talk_video, answer;
    /**
     * True while lin2 is shown; it starts false, so the first tap on detail shows the panel.
     */
    private boolean flag;
    private String classId;
    private String lessonId;
    private String teacherId;
    private String paperId;
    private String questionId;
    /**
     * Comes from the Intent, while questionNo is filled from the detail response; addQuestion
     * sends both.
     */
    private String questionNum;
    private SharedPreferences sp;
    private String token;
    /**
     * Set from the teacher-account response.
     */
    private String account;
    private String questionNo;
    private String questionContent;
    private LinearLayout linl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_question);
        // initView must run before initData and initListener, because both use the bound views and
        // the presenter callbacks write to them.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so a tap before the detail arrives sends a
                // null questionNo.
                basePresenter.addQuestion(token, classId, lessonId, teacherId, paperId, questionId, questionNo, questionNum);
            }
        });
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the panel also clears the radio group's checked button; showing it leaves
                // the selection as it is.
                if (flag) {
                    lin2.setVisibility(View.GONE);
                    flag = false;
                    radioGroup.clearCheck();
                } else {
                    lin2.setVisibility(View.VISIBLE);
                    flag = true;
                }

            }
        });
        talk_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextDetailResult is set only when the detail (case 489) arrives, so a tap before
                // that response, or after it failed, opens nothing.
                if (nextDetailResult == null) {
                    return;
                }
                Intent intent = new Intent(BeforeQuestionActivity.this, ErrorVideoActivity.class);
                // The title extra is fixed text, and the URL comes from the stored detail
                // response.
                intent.putExtra("video_url", nextDetailResult.data.video_url);
                intent.putExtra("count", "错题讲解视频");
                startActivity(intent);
            }
        });
    }

    @Override
    public void showView(int what, Object data) {
        switch (what) {
            // question detail
            case ConstantCode.GET_NEXT_DETAIL_SUCCESS:
                nextDetailResult = (NextDetailResult) data;
                questionNo = nextDetailResult.data.question_no;
                answerList = nextDetailResult.data.answerList;
                // Each detail response builds a new adapter and layout manager, so the list shows
                // only the current question's options.
                answerAdapter = new AnswerAdapter(answerList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BeforeQuestionActivity.this);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                answerRV.setLayoutManager(linearLayoutManager);
                answerRV.setAdapter(answerAdapter);
                String type = null;
                String difficulty = null;
                // hard_deg values 0 to 4 map to five labels; any other value leaves difficulty
                // null, which shows as "难易 : null".
                switch (nextDetailResult.data.hard_deg) {
                    case 0:
                        difficulty = "容易";
                        break;
                    case 1:
                        difficulty = "较易";
                        break;
                    case 2:
                        difficulty = "一般";
                        break;
                    case 3:
                        difficulty = "较难";
                        break;
                    case 4:
                        difficulty = "难";
                        break;
                }
                // Question types 0 to 3 map to choice, true/false, fill-in and short answer; any
                // other value leaves type null in the label.
                switch (nextDetailResult.data.type) {
                    case 0:
                        type = "选择题";
                        break;
                    case 1:
                        type = "判断题";
                        break;
                    case 2:
                        type = "填空题";
                        break;
                    case 3:
                        type = "简答题";
                        break;
                }
                Log.d("WSQ", "              " + type + "        " + difficulty);
                before_title.setText("题型 : " + type);
                before_difficulty.setText("难易 : " + difficulty);
                before_number.setText("编号 : " + nextDetailResult.data.question_no);
                questionContent = nextDetailResult.data.content;
                String contentText = questionContent;
                // Removes every tag, opening and closing alike, so "<p>3<sup>2</sup></p>" becomes
                // "32".
                String regEx1_html="<[^>]+>"; //定义HTML标签的正则表达式
                Pattern p_ctl_1;
                Matcher m_ctl_1;
                p_ctl_1 = Pattern.compile(regEx1_html);
                m_ctl_1 = p_ctl_1.matcher(contentText);
                // Tags are stripped before "&nbsp;" is removed. The entity is dropped outright,
                // not turned into a space, so "a&nbsp;b" shows as "ab".
                contentText = m_ctl_1.replaceAll(""); //过滤html标签

                String regEx_space="&nbsp;";
                Pattern p_ctl_space=Pattern.compile(regEx_space);
                Matcher m_ctl_space;
                m_ctl_space=p_ctl_space.matcher(contentText);
                contentText = m_ctl_space.replaceAll("");


                // Every "~" is removed, and the text always gets the fixed "1. " prefix.
                Pattern tildePattern = Pattern.compile("~");
                tildeMatcher = tildePattern.matcher(contentText);
                //替代~
                content.setText("1. " + tildeMatcher.replaceAll(""));
                // Needs at least one right answer with a non-empty answerNo; substring(0, length -
                // 1) needs a length of at least one.
                String firstAnswerNo = nextDetailResult.data.rightAnswerList.get(0).answerNo;
                // firstAnswerNo holds the first right answer's number. Dropping its last character
                // tells the cases apart: "A" gives "", so the answer is built from the answer list,
                // while a longer number is itself shown as the answer, minus that last character.
                String substring = firstAnswerNo.substring(0, firstAnswerNo.length() - 1);
                if (substring.length() == 0) {
                    String firstAnswer;
                    // For choice questions (type 0) the number is shown with the content, for
                    // example "A: x". For the other types only the content is shown.
                    if (nextDetailResult.data.type == 0) {
                        firstAnswer = nextDetailResult.data.rightAnswerList.get(0).answerNo + ": " + nextDetailResult.data.rightAnswerList.get(0).answerContent;
                    } else {
                        firstAnswer = nextDetailResult.data.rightAnswerList.get(0).answerContent;
                    }
                    if (nextDetailResult.data.rightAnswerList.size() == 2) {
                        if (nextDetailResult.data.type == 0) {
                            secondAnswer = nextDetailResult.data.rightAnswerList.get(1).answerNo + ": " + nextDetailResult.data.rightAnswerList.get(1).answerContent;
                        } else {
                            secondAnswer = nextDetailResult.data.rightAnswerList.get(1).answerContent;
                        }
                    }
                    Pattern answerTagPattern = Pattern.compile("<[^>]+>");
                    if (secondAnswer == null) {
                        answerMatcher = answerTagPattern.matcher(firstAnswer);
                    } else {
                        // Two answers are joined with no separator, for example "A: xC: y", and
                        // the tags are stripped from the joined string.
                        answerMatcher = answerTagPattern.matcher(firstAnswer + secondAnswer);
                    }

                    rightAnswer.setText(answerMatcher.replaceAll(""));
                } else {
                    // A number that still starts with a full-width opening parenthesis after
                    // losing its last character gets the fixed text "答案如上" instead.
                    if (substring.startsWith("（")) {
                        rightAnswer.setText("答案如上");
                    } else {
                        // Otherwise the shortened number itself, with its tags stripped, becomes
                        // the answer text; for example "3.14;" shows as "3.14".
                        Pattern numberTagPattern = Pattern.compile("<[^>]+>");
                        Matcher numberMatcher = numberTagPattern.matcher(substring);

                        rightAnswer.setText(numberMatcher.replaceAll(""));
                    }
                }
                // One to three tags are each shown with "#" and separated by six spaces; zero
                // tags, or more than three, leave the tag view untouched.
                switch (nextDetailResult.data.tagsList.size()) {
                    case 1:
                        Log.d("SHX", "aaaa#" + nextDetailResult.data.tagsList.get(0).name);
                        tag.setText("#" + nextDetailResult.data.tagsList.get(0).name);
                        break;
                    case 2:
                        Log.d("SHX", "aaaa#" + nextDetailResult.data.tagsList.get(0).name + "      #" + nextDetailResult.data.tagsList.get(1).name);
                        tag.setText("#" + nextDetailResult.data.tagsList.get(0).name + "      #" + nextDetailResult.data.tagsList.get(1).name);
                        break;
                    case 3:
                        tag.setText("#" + nextDetailResult.data.tagsList.get(0).name + "      #" + nextDetailResult.data.tagsList.get(1).name + "      #" + nextDetailResult.data.tagsList.get(2).name);
                        break;
                    default:
                        break;
                }
                // The analysis gets the same tag and "&nbsp;" stripping as the content, but no "~"
                // removal.
                String analysisText = nextDetailResult.data.analysis;
                // The analysis must be non-null here, because the matcher is built directly on it.
                String regEx_htm="<[^>]+>"; //定义HTML标签的正则表达式
                Pattern p_ctl;
                Matcher m_ctl;
                p_ctl = Pattern.compile(regEx_htm);
                m_ctl = p_ctl.matcher(analysisText);
                analysisText = m_ctl.replaceAll(""); //过滤html标签

                String regEx_space1="&nbsp;";
                Pattern p_ctl_space1=Pattern.compile(regEx_space1);
                Matcher m_ctl_space1;
                m_ctl_space1=p_ctl_space1.matcher(analysisText);
                analysisText = m_ctl_space1.replaceAll("");
                analysis.setText(analysisText);
                break;
            // whether the question is already in the error book
            case ConstantCode.IS_ADDED_BEFORE_QUESTION_SUCCESS:
                IsAddResult result = (IsAddResult) data;
                Log.d("SHX", "加入状态： " + result.data);
                // A value of 0 means not added and shows the add button; any other value shows the
                // already-added button. Neither button is hidden in this branch.
                if (result.data == 0) {
                    add.setVisibility(View.VISIBLE);
                } else {
                    alreadyadd.setVisibility(View.VISIBLE);
                }
                // This replaces the listener set in initListener with one that makes the same call
                // using the current field values.
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        basePresenter.addQuestion(token, classId, lessonId, teacherId, paperId, questionId, questionNo, questionNum);

                    }
                });
                break;
            // question added to the error book
            case ConstantCode.ADD_BEFORE_QUESTION_SUCCESS:
                // Swapping the buttons keeps the same question from being added again from this
                // screen.
                add.setVisibility(View.GONE);
                alreadyadd.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, "成功加入错题本", Toast.LENGTH_SHORT).show();
                break;
            // teacher account
            case ConstantCode.GET_TEACHER_ACCOUNT_SUCCESS:
                // The response's data field is stored as a plain string.
                account = ((TeacherAccountResult) data).data;
                break;
            // login expired
            case ConstantCode.LOGIN_TIME_OUT:
                displayToast(data.toString());
                // The check flag is cleared and the login screen is started before the collector
                // finishes all tracked activities, this one included.
                SPUtils.getSPUtils().setIsCheck(false);
                startActivity(new Intent(BeforeQuestionActivity.this, LoginActivity.class));
                ActivityCollectorUtil.finishAllActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected ErrorBookDetailP createPresenter() {
        // Called by the MVP base class to create the presenter that basePresenter refers to.
        return new ErrorBookDetailP();
    }

    @Override
    protected IBaseView createView() {
        return this;
    }

    private void initView() {
        back = findViewById(R.id.bq_back);
        add = findViewById(R.id.add_error_book);
        alreadyadd = findViewById(R.id.already_add);
        before_title = findViewById(R.id.before_title);
        before_number = findViewById(R.id.before_questionNo);
        before_difficulty = findViewById(R.id.before_difficulty);
        content = findViewById(R.id.before_content);
        answerRV = findViewById(R.id.before_answer);
        rightAnswer = findViewById(R.id.before_rightAnswer);
        analysis = findViewById(R.id.before_analysis_content);
        tag = findViewById(R.id.before_tag);
        lin2 = findViewById(R.id.before_lin2);
        radioGroup = findViewById(R.id.before_group);
        detail = findViewById(R.id.before_showDetail);
        talk_video = findViewById(R.id.before_toJiangjie);
        answer = findViewById(R.id.before_to_answer);
    }

    private void initData() {
        // getStringExtra returns null for any extra the caller left out, and these values are
        // passed on to the presenter as they are.
        classId = getIntent().getStringExtra("classId");
        lessonId = getIntent().getStringExtra("lessonId");
        teacherId = getIntent().getStringExtra("teacherId");
        paperId = getIntent().getStringExtra("paperId");
        questionId = getIntent().getStringExtra("questionId");
        questionNum = getIntent().getStringExtra("questionNum");
        sp = getSharedPreferences("loginToken", MODE_PRIVATE);
        // When no token is stored, the default null is passed to every request.
        token = sp.getString("token", null);
        // All three requests start together, and showView handles their results in whatever order
        // they arrive. The video button waits for the detail, and the add button for the is-added
        // result.
        basePresenter.getNextDetail(token, questionId);
        basePresenter.isAdd(token, classId, lessonId, questionId);
        basePresenter.getTeacherAccount(token, teacherId);


    }
}
