/*
 * Contract a presenter drives: loading indicator and typed view updates.
 */
package com.lordenor.commonlib.mvpbase;

public interface IBaseView {
    //界面显示事件
    class code {
        int load=1;
    }
    void showLoading();
    void showView(int type,Object object);
    void hideLoading();
}
