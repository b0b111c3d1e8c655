/*
 * Shows the agreement text with two tappable ranges that open the service agreement and the
 * privacy terms in WebActivity, and blocks entry to the app until the user accepts. Accepting
 * stores the agreement version from the launching intent with its dots removed. It also records
 * that the page was accepted and moves on to LoginActivity. Declining only shows a reminder toast
 * and leaves the user on this page. The back key is intercepted, so two presses within two seconds
 * close every activity.
 */
package com.lordenor.padstudent.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lordenor.commonlib.MyBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.utils.SPUtils;

/**
 * 授权书
 */
public class AgreementPageActivity extends MyBaseActivity implements View.OnClickListener {
    TextView mAgreementContentTv;
    Button mCancleBtn, mSureBtn;
    /**
     * Agreement version read from the launching intent's ProcotoversionNum extra; it stays null
     * when the extra is absent.
     */
    private String ProcotoversionNum;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_page);
        initView();
        initListener();
        // initData must run after initView because it writes into the TextView that initView looks
        // up.
        initData();
    }

    public void initView() {
        mAgreementContentTv=findViewById(R.id.agreement_page_content_tv);
        mCancleBtn=findViewById(R.id.agreement_page_cacne);
        mSureBtn=findViewById(R.id.agreement_page_sure);
    }

    public void initListener() {
        mCancleBtn.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
    }

    public void initData() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(mContext.getResources().getString(R.string.agreement_page_content));
        // Applies a 16 dip text size to the whole string, since the end index is the full length
        // of the same string resource.
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, mContext.getResources().getString(R.string.agreement_page_content).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4C9DEC"));
        // Offsets 160 to 166 and 167 to 173 are character positions in agreement_page_content
        // where the two link titles must sit. The end index is exclusive, so each range covers six
        // characters. The click spans below reuse the same ranges, so a change to the string text
        // means moving all four ranges together.
        spannableString.setSpan(foregroundColorSpan, 160, 166, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4C9DEC")), 167, 173, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //可以点击的
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            //点击后打开服务协议页面
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "服务协议");
                // The URL is read from SPUtils when the link is tapped, not when the span is
                // built.
                intent.putExtra("url", SPUtils.getSPUtils().getEducationWordUrl());//服务协议
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去掉下划线
            }
        };


        ClickableSpan clickableSpan2 = new ClickableSpan() {
            //点击后打开隐私条款页面
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "隐私条款");
                intent.putExtra("url", SPUtils.getSPUtils().getEducationPrivacyUrl());//隐私条款
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        // Each click span covers the same range as its colour span, so the coloured text is
        // exactly the tappable text.
        spannableString.setSpan(clickableSpan1, 160, 166, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 167, 173, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        mAgreementContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        mAgreementContentTv.setText(spannableString);
        // A fully transparent highlight stops a tapped link from flashing a selection background.
        mAgreementContentTv.setHighlightColor(Color.parseColor("#00000000"));


        if (getIntent() != null) {
            ProcotoversionNum = getIntent().getStringExtra("ProcotoversionNum");
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement_page_cacne:
                // Declining leaves the user on this page; the only way forward is the accept
                // button.
                ToastUtils.showShort("为了保障您的权益，您需同意协议方可使用" + AppUtils.getAppName());
                break;
            case R.id.agreement_page_sure:
                // Stores the version with its dots stripped, so "1.2.0" becomes "120".
                // LoginActivity compares this stored value as an integer.
                SPUtils.getSPUtils().setEducationWordVersion(ProcotoversionNum == null ? null : ProcotoversionNum.replace(".", ""));
                SPUtils.getSPUtils().setAgreementPage(true);
                startActivity(new Intent(mContext, LoginActivity.class));
                // Finishing removes this page from the back stack, so pressing back on the login
                // screen does not return here.
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Example: presses at 10,000 ms and 11,500 ms are 1,500 ms apart, so the second press
            // finishes all activities. A press 2,000 ms or more after the recorded one only shows
            // the toast again and resets the timer.
            if (System.currentTimeMillis() - firstTime >= 2000) {
                ToastUtils.showShort("再按一次退出程序");
                firstTime = System.currentTimeMillis();
            } else {
                ActivityCollectorUtil.finishAllActivity();
            }
            // Returning true consumes the back key in both branches, so the default back handling
            // never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
