/*
 * Reports each fragment's visible time to Umeng analytics, starting a page on resume and ending it
 * on pause, using fixed page names for every subclass.
 */
package com.lordenor.commonlib;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class MyBaseFragment extends Fragment {
    //友盟统计日志注册

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyBaseFragment_onResume"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyBaseFragment_onPause");
    }
}
