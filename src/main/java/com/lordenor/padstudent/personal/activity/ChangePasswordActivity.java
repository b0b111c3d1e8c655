package com.lordenor.padstudent.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.personal.presenter.ChangePasswordPresenter;
import com.lordenor.padstudent.utils.SPUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ChangePasswordActivity extends TeachPlatformMVPBaseActivity<IBaseView, ChangePasswordPresenter> {

    private EditText originalPasswd, newPasswd, newConfirmPasswd;
    private Button commitPasswd;
    private String account;//登录用的账号，用于修改初始密码

    TextView cancel;
    private SharedPreferences sp;
    private String token;
    private boolean isFirst;      //用于区分是新用户第一次修改密码还是普通修改密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 上半透明或浮动的界面需在 super.onCreate 之前重置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_dialog);
        fullScreen(this);
        initView();
        initData();


    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);

    }


    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void initView() {
        cancel = (TextView) findViewById(R.id.cancel_txt);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        originalPasswd = (EditText) findViewById(R.id.original_passwd);
        newPasswd = (EditText) findViewById(R.id.new_passwd);
        newConfirmPasswd = (EditText) findViewById(R.id.new_confirm_passwd);
        commitPasswd = (Button) findViewById(R.id.commit_passwd);

        commitPasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isBtnClick = false;
                if (null != originalPasswd.getText() && !"".equals(originalPasswd.getText().toString())) {
                    if (null != newPasswd.getText() && !"".equals(newPasswd.getText().toString())) {
                        if (null != newConfirmPasswd.getText()&&!"".equals(newConfirmPasswd.getText().toString())
                                 && newPasswd.getText().toString().equals(newConfirmPasswd.getText().toString())) {
                            if (originalPasswd.getText().toString().equals(newPasswd.getText().toString())) {
                                Toast.makeText(mContext, "新密码不能与原密码相同!", Toast.LENGTH_SHORT).show();

                            } else {
                                isBtnClick = true;
                            }
                        } else {
                            Toast.makeText(mContext, "两次新密码不一致!", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(mContext, "新密码不能为空!", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(mContext, "原密码不能为空!", Toast.LENGTH_SHORT).show();

                }
                if (isBtnClick) {
                    if (isFirst) {
                        basePresenter.firstChange(account, originalPasswd.getText().toString(), newPasswd.getText().toString(), newConfirmPasswd.getText().toString());
                    } else {
                        basePresenter.changePassword(token, originalPasswd.getText().toString(), newPasswd.getText().toString(), newConfirmPasswd.getText().toString());
                    }
                }
            }
        });
    }

    public void initData() {
        sp = getSharedPreferences("loginToken", MODE_PRIVATE);
        token = sp.getString("token", null);
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        account = getIntent().getStringExtra("account");

    }

    @Override
    public void showView(int i, Object o) {
        switch (i) {
            case ConstantCode.CHANGE_PASSWORD_SUCCESS:
            case ConstantCode.CHANGE_PASSWORD_ERROR:
                Log.d("SHX", "data " + o);
                if (o != null && i == ConstantCode.CHANGE_PASSWORD_ERROR) {
                    Toast.makeText(mContext, o.toString(), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    Toast.makeText(mContext, "修改成功!", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            case ConstantCode.LOGIN_TIME_OUT:
                displayToast(o.toString());

                SPUtils.getSPUtils().setIsCheck(false);

                Intent login = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                startActivity(login);
                ActivityCollectorUtil.finishAllActivity();


                break;
        }
    }

    @Override
    protected ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter();
    }

    @Override
    protected IBaseView createView() {
        return this;
    }
}
