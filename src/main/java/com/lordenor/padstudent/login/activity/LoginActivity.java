/*
 * Runs the login screen, which holds a login card and a password-reset card and swaps which one is
 * visible. Button taps call the presenter, and every result comes back through showView as a type
 * code. A successful login goes one of three ways: to ChangePasswordActivity on a first login, to
 * a student-choice dialog, or straight to a student login. A successful student login reaches
 * gotoHome, which sets the persisted isCheck flag, so later launches skip the form. The
 * verification-code countdown is a self-reposting Runnable on the shared handler. onCreate also
 * compares a protocol version from the intent with the stored one to decide whether to show the
 * protocol dialog.
 */
package com.lordenor.padstudent.login.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.commonlib.util.LogX;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.home.activity.HomePageActivity;
import com.lordenor.padstudent.login.bean.LoginResult;
import com.lordenor.padstudent.login.presenter.LoginPresenter;
import com.lordenor.padstudent.personal.activity.ChangePasswordActivity;
import com.lordenor.padstudent.utils.ProcotoShowUtils;
import com.lordenor.padstudent.utils.SPUtils;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录
 */
public class LoginActivity extends TeachPlatformMVPBaseActivity<IBaseView, LoginPresenter> {
    /**
     * 账号
     */
    EditText acount;
    /**
     * 密码
     */
    EditText psd;
    /**
     * 验证码
     */
    TextView codeTxt;
    /**
     * 信息输入框LinearLayout
     */
    LinearLayout loginLinear;
    /**
     * 登陆Button
     */
    Button loginBtn;
    /**
     * 忘记密码
     */
    TextView forgetPsdTxt;
    /**
     * 重置密码界面的LinearLayout
     */
    LinearLayout resetLinear;
    /**
     * 返回登陆界面
     */
    TextView backTxt;
    /**
     * 用户名
     */
    private EditText forgetAccountNumber;
    /**
     * 验证码
     */
    private EditText verifyEdittext;
    /**
     * 新密码
     */
    private EditText newPasswd;
    /**
     * 确认密码
     */
    private EditText newConfirmPasswd;
    /**
     * 提交
     */
    private Button btCommit;
    /**
     * 自动登陆标识
     */
    private Boolean isCheck;
    /**
     * Consent checkbox for the service agreement and privacy terms; login is refused while it is
     * unchecked.
     */
    private CheckBox checkBox;
    private TextView tv_web1, tv_web2;
    /**
     * Main-thread handler shared by the verification-code countdown; the runnable reposts itself
     * on it.
     */
    private Handler handler = new Handler();
    private String ProcotoversionNum;
    /**
     * Last LOGIN_SUCCESS payload, kept so the student dialog callback can still read the student
     * list after showView has returned.
     */
    private LoginResult loginResult;
    private Runnable runnable = new Runnable() {
        // Remaining seconds, kept inside the Runnable so the value carries over between runs; it
        // is reset to 60 only when it reaches 0.
        private int time = 60;
        @Override
        public void run() {
            if (time == 0) {
                // Clearing every callback and message on the handler stops any further tick, and
                // the count is reset for the next request.
                handler.removeCallbacksAndMessages(null);
                time = 60;
                codeTxt.setText("获取验证码");
            } else {
                // Trace: the first run shows 60秒 and schedules the next run one second later. The
                // 61st run sees 0 and restores the label, so the display lasts about 60 seconds.
                codeTxt.setText(time+"秒") ;
                time--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        fullScreen(this);
        SPUtils.getSPUtils().setState("1");
        // isCheck is the persisted flag set by gotoHome. When it is false the form is built; when
        // it is true the user goes straight to the home page and initView never runs.
        if (!SPUtils.getSPUtils().getIsCheck()) {
            SPUtils.getSPUtils().setIsCheck(false);
            initView();
        } else {
            if (SPUtils.getSPUtils().getIsCheck()) {
                gotoHome();
            } else {
                initView();
            }
        }

        // Closes a connection that the home page's static manager still holds when the login
        // screen is shown.
        if (HomePageActivity.mManager != null && HomePageActivity.mManager.isConnect()) {
            HomePageActivity.mManager.disconnect();
            LogX.d(TAG, "HomePageActivity.mManager.disconnect()");
        }

        if (getIntent() != null) {
            ProcotoversionNum = getIntent().getStringExtra("ProcotoversionNum");
        }
        // Both versions are compared as integers with their dots removed. For example, intent
        // "1.3" becomes 13; against a stored "12", 13 > 12, so the protocol dialog is shown.
        if (!TextUtils.isEmpty(ProcotoversionNum)) {
            ProcotoversionNum = ProcotoversionNum.replace(".", "");
            String currentVersion = SPUtils.getSPUtils().getEducationWordVersion();
            if (Integer.parseInt(ProcotoversionNum) > Integer.parseInt(currentVersion)) {
                ProcotoShowUtils.showProcotoDialog(mContext, ProcotoversionNum);
            }
        }

    }

    public void initView() {
        // Permissions are requested each time the form is built, before any view is looked up.
        checkPermission(this);
        checkBox = findViewById(R.id.checkbut);
        tv_web1 = findViewById(R.id.web1);
        tv_web2 = findViewById(R.id.web2);
        loginLinear = findViewById(R.id.login_linear);
        ShadowDrawable.setShadowDrawable(loginLinear, Color.parseColor(
                "#ffffff"), DensityUtils.dip2px(8), Color.parseColor(
                "#33000000"), DensityUtils.dip2px(10), 0, 0);

        resetLinear = findViewById(R.id.reset_linear);
        // The reset-form fields are looked up inside resetLinear, the card that showForgetPassword
        // makes visible.
        forgetAccountNumber = resetLinear.findViewById(R.id.forget_account_num);
        verifyEdittext = resetLinear.findViewById(R.id.verify_edittext);
        newPasswd = resetLinear.findViewById(R.id.new_passwd);
        newConfirmPasswd = resetLinear.findViewById(R.id.new_confirm_passwd);
        btCommit = resetLinear.findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the four trimmed fields to the presenter; the outcome returns through
                // showView as EDIT_FORGET_SUCCESS or EDIT_FORGET_ERROR.
                basePresenter.doCommitForgetPassword(forgetAccountNumber.getText().toString().trim(), verifyEdittext.getText().toString().trim(),
                        newPasswd.getText().toString().trim(), newConfirmPasswd.getText().toString().trim());
            }
        });
        ShadowDrawable.setShadowDrawable(resetLinear, Color.parseColor(
                "#ffffff"), DensityUtils.dip2px(8), Color.parseColor(
                "#33000000"), DensityUtils.dip2px(10), 0, 0);
        loginBtn = findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or whitespace-only account or password stops here with a toast.
                if (acount.getText().toString().trim().equals("") || psd.getText()
                        .toString().trim().equals("")) {
                    Toast.makeText(mContext, "账号密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The consent check comes after the empty-field check, so a user missing both sees
                // only the empty-field toast.
                if (!checkBox.isChecked()) {
                    Toast.makeText(mContext, "请阅读《服务协议》与《隐私条款》，并同意遵守相关协议条款，才能登录使用相关功能！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The password is saved before the request is sent, so it is stored even if the
                // login then fails.
                SPUtils.getSPUtils().setPassWord(psd.getText().toString().trim());
                basePresenter.doLogin(acount.getText().toString().trim(), psd.getText().toString());
            }
        });
        forgetPsdTxt = findViewById(R.id.forget_txt);
        forgetPsdTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgetPassword();
            }
        });
        codeTxt = findViewById(R.id.code_txt);
        codeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCount();
            }
        });
        backTxt = findViewById(R.id.back_txt);
        backTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backLogin();
            }
        });
        acount = findViewById(R.id.acount_txt);
        psd = findViewById(R.id.psw_txt);
        //隐私政策点击查看和跳转
        tv_web1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", SPUtils.getSPUtils().getEducationWordUrl());
                intent.putExtra("title", "服务协议");
                startActivity(intent);
            }
        });

        tv_web2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", SPUtils.getSPUtils().getEducationPrivacyUrl());
                intent.putExtra("title", "隐私条款");
                startActivity(intent);
            }
        });

    }

    /**
     * 跳转到主页面
     */
    public void gotoHome() {
        // Setting isCheck to true makes the next onCreate skip the form and come straight here.
        // finish drops the login screen from the back stack.
        SPUtils.getSPUtils().setIsCheck(true);
        Intent intent = new Intent(this, HomePageActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 显示忘记密码界面
     */
    public void showForgetPassword() {
        // The two cards share one screen, and these two methods swap which one is visible.
        loginLinear.setVisibility(View.GONE);
        resetLinear.setVisibility(View.VISIBLE);
    }

    /**
     * 返回登陆界面
     */
    public void backLogin() {
        loginLinear.setVisibility(View.VISIBLE);
        resetLinear.setVisibility(View.GONE);
    }

    @Override
    public void showView(int type, Object result) {
        // The presenter delivers each outcome here with a type code; result carries the payload on
        // success and a message on error.
        switch (type) {
            case ConstantCode.LOGIN_SUCCESS:
                MobclickAgent.onEvent(mContext,"login");
                Log.d("weiwei", "LOGIN_SUCCESS ");
                if (result != null) {
                    Log.d("weiwei", "LOGIN_SUCCESS in ");
                    loginResult = (LoginResult)result;
                    Log.d("weiwei", "LOGIN_SUCCESS  " + loginResult.getData().getStudentList().size());
                    // isFirst is compared as the string "true". A first login opens
                    // ChangePasswordActivity with the account instead of choosing a student.
                    if (loginResult.getData().getIsFirst().equals("true")) {
                        Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
                        intent.putExtra("isFirst", true);
                        intent.putExtra("account", loginResult.getData().getAccount());
                        startActivity(intent);
                    } else if (loginResult.getData().getStudentList().size() > 1) {
                        final DialogItemAdapter adapter = new DialogItemAdapter(LoginActivity.this, loginResult.getData().getStudentList());
                        final AlertDialog studentDialog = new AlertDialog.Builder(LoginActivity.this).setTitle("请选择学员")
                                .setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Log.d("SHX", loginResult.getData().getStudentList().get(which).studentId);
                                        SPUtils.getSPUtils().setStudentId(loginResult.getData().getStudentList().get(which).studentId);
                                        SPUtils.getSPUtils().setUserName(loginResult.getData().getStudentList().get(which).studentName);
                                        // Sends the account, password, chosen studentId, a device
                                        // description built from manufacturer, model and SDK
                                        // version name, and the app version. Success comes back as
                                        // LOGIN_ID_SUCCESS.
                                        basePresenter.doLoginByStudentId(acount.getText().toString().trim(),
                                                psd.getText().toString(),
                                                loginResult.getData().getStudentList().get(which).studentId,
                                                "厂商：" + DeviceUtils.getManufacturer() + ",型号：" + DeviceUtils.getModel() + ","
                                                + "系统版本：" + DeviceUtils.getSDKVersionName(), AppUtils.getAppVersionName());
                                        dialog.dismiss();
                                    }
                                }).create();

                        studentDialog.show();
                        // The dialog window is centred and sized in raw pixels, 600 by 400, after
                        // show().
                        Window window = studentDialog.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        window.setGravity(Gravity.CENTER);
                        lp.width = 600;
                        lp.height = 400;
                        window.setAttributes(lp);
                    } else if (loginResult.getData().getStudentList().size() == 1) {
                        SPUtils.getSPUtils().setStudentId(loginResult.getData().getStudentList().get(0).studentId);
                        SPUtils.getSPUtils().setUserName(loginResult.getData().getStudentList().get(0).studentName);
                        basePresenter.doLoginByStudentId(acount.getText().toString().trim(), psd.getText().toString(), loginResult.getData().getStudentList().get(0).studentId, "厂商：" + DeviceUtils.getManufacturer() + ",型号：" + DeviceUtils.getModel() + "," + "系统版本：" + DeviceUtils.getSDKVersionName(), AppUtils.getAppVersionName());
                    }

                }
                break;
            case ConstantCode.LOGIN_ID_SUCCESS: {
                Log.d("weiwei", "LOGIN_ID_SUCCESS " + result);
                if (result != null) {
                    Log.d("weiwei", "1111");
                    // Reaching home through gotoHome also sets the persisted flag that skips the
                    // form on later launches.
                    gotoHome();
                }
            }
            break;
            // These error codes show the result's text, so result must be non-null here.
            case 1:
            case ConstantCode.LOGIN_ID_ERROR:
                displayToast(result.toString());
                break;
            case 211:
                displayToast(result.toString());
                break;
            case ConstantCode.GET_ALLSTUDENT_SUCCESS:
                Log.d("weiwei", "data " + result.toString());
                break;
            case ConstantCode.GET_VERIFICATION_CODE_SUCCESS:
                //验证码请求发送后开始倒计时
                handler.removeCallbacks(runnable);
                handler.post(runnable);
                break;
            case ConstantCode.GET_VERIFICATION_CODE_ERROR:
                displayToast(result.toString());
                break;
            case ConstantCode.EDIT_FORGET_SUCCESS:
                //忘记密码成功
                displayToast("提交重置密码成功");
                // After a successful reset the login card is shown again.
                backLogin();
                break;
            case ConstantCode.EDIT_FORGET_ERROR:
                displayToast(result.toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected IBaseView createView() {
        return this;
    }

    @Override
    public void netStateChange(boolean netWorkState) {
        super.netStateChange(netWorkState);
        // Base handling runs first; only the disconnected case adds a toast.
        if (!netWorkState) {
            Toast.makeText(this, "您的网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求验证码，成功后开始倒数显示
     */
    public void startCount() {
        // Only sends the request. The countdown starts in showView on
        // GET_VERIFICATION_CODE_SUCCESS, so a failed request shows an error and starts no timer.
        basePresenter.getVerificationCode(forgetAccountNumber.getText().toString().trim());
    }

    /**
     * 申请APP要求的权限列表
     */
    public static void checkPermission(Activity activity) {
        // Runtime permissions exist from API 23 on; below that, nothing is requested here.
        if (Build.VERSION.SDK_INT >= 23) {
            // Each check returns 0 when granted and -1 when denied. The sum equals
            // PERMISSION_GRANTED only when all five are granted; any denial makes it negative and
            // triggers the request.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                    + ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    + ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    + ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    + ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                //已经有所需权限
            } else {
                // Request code 123 identifies this request in the permission result callback.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}
                        , 123);
            }
        }
    }
}
