/*
 * Base MVP activity. On create it sets the layout when getLayoutId is nonzero, builds the
 * presenter and view through the subclass factories, attaches them, and registers a connectivity
 * receiver. On destroy it detaches the presenter, runs removeInterface and unregisters the
 * receiver. The receiver turns connectivity broadcasts into netStateChange calls only when
 * availability flips, and keeps the latest state in AppInfo.hasNet so that later activities start
 * from it. The loading methods and netStateChange are empty hooks for subclasses.
 */
package com.lordenor.commonlib.mvpbase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.lordenor.commonlib.MyBaseActivity;
import com.lordenor.commonlib.appinfo.AppInfo;
import com.lordenor.commonlib.util.LogX;

/**
 * 继承该类的Activity可以重写以下方法
 * 1.showLoading 2.hideLoading 3.netStateChange
 */
public abstract class TeachPlatformMVPBaseActivity<V extends IBaseView, P extends BasePresenter<V>> extends MyBaseActivity implements IBaseView {
    public String TAG = this.getClass().getName();

    public P basePresenter;
    public V baseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With zero, no content view is set here.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        basePresenter = createPresenter();
        baseView = createView();
        // Attaching needs both objects; when either factory returns null, nothing is attached.
        if (basePresenter != null && baseView != null) {
            basePresenter.attachView(baseView);
        }

        registerNetReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (basePresenter != null) {
            // Clears the weak reference, so presenter work that finishes later sees a null view
            // and skips the update.
            basePresenter.detachView();
        }
        removeInterface();
        unregisterNetReceiver();
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
    }

    protected int getLayoutId() {
        return 0;//需要在子类中重写
    }

    protected abstract P createPresenter();

    protected abstract V createView();

    protected void removeInterface() {
    }

    public void showLoading() {
    }

    ;

    public abstract void showView(int type, Object object);

    public void hideLoading() {
    }

    ;

    /**
     * Lets code treat this activity the same way it treats the fragment, which also offers
     * getActivity.
     */
    public Activity getActivity() {
        return this;
    }


    /**
     * 对于Fragment的一些初始化操作需要从该（Activity）这里调用
     */
    //需要传入Fragment的Tag
    public void setFunctionForFragment(String tag) {
        TeachPlatformMVPBaseFragment fragment = (TeachPlatformMVPBaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * 网络状态检测
     */
    //注册广播变量
    private NetChangeReceiver mNetChangeReceiver;

    private void registerNetReceiver() {
        mNetChangeReceiver = new NetChangeReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangeReceiver, filter);
    }

    //注销广播
    private void unregisterNetReceiver() {
        // Stays null when onCreate never reached registration.
        if (mNetChangeReceiver != null) {
            unregisterReceiver(mNetChangeReceiver);
        }
    }

    /**
     * 需要在子类需要重写网络状态改变时系统会自动执行
     *
     * @param isNetConnection true-网络已连接 ；false-网未连接
     */
    public void netStateChange(boolean isNetConnection) {
    }

    private class NetChangeReceiver extends BroadcastReceiver {
        /**
         * This activity's last known state, starting from the shared one: every activity sees each
         * change, whichever receiver runs first.
         */
        private boolean hasNet = AppInfo.hasNet;

        //重写onReceive来处理网络
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取连接管理器
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the NetworkInfo is null, which leaves both flags false, so
            // the state counts as offline.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            boolean isNetworkConnected = false;//获取是否已连接
            boolean isAvailable = false;//获取是否可用
            if (networkInfo != null) {//为空时连接失败
                isNetworkConnected = networkInfo.isConnected();
                isAvailable = networkInfo.isAvailable();
            }

            LogX.d(TAG, "onReceive:isNetworkConnected=" + isNetworkConnected + ";isAvailable=" + isAvailable);
            // Only isAvailable drives the state, and netStateChange fires only when it differs
            // from this activity's hasNet; e.g. two "available" broadcasts in a row call it once.
            // AppInfo.hasNet keeps the latest state for the activities created later.
            if (isAvailable) {
                if (!hasNet) {
                    netStateChange(isAvailable);
                }
                hasNet = AppInfo.hasNet = isAvailable;
            } else {
                if (hasNet) {
                    netStateChange(isAvailable);
                }
                hasNet = AppInfo.hasNet = isAvailable;
            }
        }
    }
}
