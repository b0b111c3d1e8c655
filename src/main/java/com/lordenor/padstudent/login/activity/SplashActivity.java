package com.lordenor.padstudent.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.home.activity.HomePageActivity;
import com.lordenor.padstudent.login.bean.ProcotoBean;
import com.lordenor.padstudent.login.bean.ProcotoEntity;
import com.lordenor.padstudent.login.presenter.SplashPresenter;
import com.lordenor.padstudent.utils.SPUtils;

/**
 * @des ${闪屏界面}
 */

public class SplashActivity extends TeachPlatformMVPBaseActivity<IBaseView, SplashPresenter> {

    /**
     * Read once in onCreate. True routes to HomePageActivity and false routes to LoginActivity.
     */
    boolean isCheck;

    private  ProcotoBean procotoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);//禁止截屏
        // The flag is read before the 1500 ms message is posted, so routing uses this value.
        isCheck = SPUtils.getSPUtils().getIsCheck();
        //停留1.5s后跳转登录或首页界面
        handler.sendEmptyMessageDelayed(0, 1500);
        basePresenter.getTmsParentProcoto();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending 1500 ms message so a destroyed activity never starts the next screen
        // or calls finish.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Fires 1500 ms after onCreate. The version extra is added only if a 505 result
                // has already set procotoBean.
                case 0:
                    Intent intent;
                    if (!isCheck) {
                        intent = new Intent(SplashActivity.this, LoginActivity.class);
                    } else {
                        intent = new Intent(SplashActivity.this, HomePageActivity.class);

                    }
                    if (null != procotoBean) {
                        intent.putExtra("ProcotoversionNum", procotoBean.getVersionNum());
                    }
                    startActivity(intent);
                    finish();
                    break;
                case 1:
                    finish();
                    break;

            }
        }
    };

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected IBaseView createView() {
        return this;
    }

    @Override
    public void showView(int enumType, Object obj) {
        switch (enumType){
            // SplashPresenter sends 505 only when the server code is "0".
            case ConstantCode.PROCOTO_SUCCESS:
                ProcotoEntity procotoBeanData = (ProcotoEntity) obj;
                if (null != procotoBeanData.getData() && procotoBeanData.getData().size() > 0) {
                    // Only the first entry's versionNum is forwarded, but every entry is scanned
                    // for URLs.
                    procotoBean = procotoBeanData.getData().get(0);
                    for (ProcotoBean bean : procotoBeanData.getData()) {
                        // Empty types and types other than "0" or "1" are skipped. A later entry
                        // of the same type overwrites the stored URL.
                        if (!TextUtils.isEmpty(bean.getProtocoType())) {
                            switch (bean.getProtocoType()) {
                                case "0"://就读文书协议
                                    SPUtils.getSPUtils().setEducationWordUrl(bean.getProtocoUrl());
                                    break;
                                case "1"://个人信息保护政策
                                    SPUtils.getSPUtils().setEducationPrivacyUrl(bean.getProtocoUrl());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                break;

        }
    }

}
