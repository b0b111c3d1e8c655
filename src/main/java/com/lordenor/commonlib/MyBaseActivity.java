package com.lordenor.commonlib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lordenor.commonlib.appinfo.AppInfo;
import com.lordenor.commonlib.util.ActivityCollectorUtil;

/**
 * 所有界面的基类：mContext、Toast、全屏、状态栏，并登记到ActivityCollectorUtil
 */
public class MyBaseActivity extends AppCompatActivity {

    /**
     * The activity itself, set at the start of onCreate so subclasses can build dialogs with it.
     */
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityCollectorUtil.addActivity(this);
        setStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollectorUtil.removeActivity(this);
    }

    /**
     * 状态栏：记录状态栏高度到AppInfo.statusBarHeight（颜色用主题的）。
     * Content stays below the status bar, since many screens do not go full screen and the chat
     * screen resizes with the keyboard.
     */
    public void setStatusBar() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            AppInfo.statusBarHeight = getResources().getDimensionPixelSize(resId);
        }
    }

    /**
     * 全屏显示：隐藏状态栏和导航栏（沉浸式，从边缘滑动时临时出现）
     */
    public void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void displayToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
