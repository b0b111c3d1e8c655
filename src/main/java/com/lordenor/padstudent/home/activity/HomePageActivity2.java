/*
 * Shows the activity_home_page2 layout and nothing more: both MVP factory methods return null, so
 * this screen creates no presenter or view of its own, and showView handles no result code at all.
 */
package com.lordenor.padstudent.home.activity;

import android.os.Bundle;

import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.home.presenter.HomePagePresenter;

public class HomePageActivity2 extends TeachPlatformMVPBaseActivity<IBaseView, HomePagePresenter> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page2);
    }

    @Override
    protected HomePagePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseView createView() {
        return null;
    }

    @Override
    public void showView(int what, Object o) {

    }
}
