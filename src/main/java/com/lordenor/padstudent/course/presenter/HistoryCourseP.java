/*
 * Loads the history course list of one class through HistoryListService and reports the result
 * through showView with plain numeric codes. The request runs on a new thread and its reply is
 * handled on the Android main thread. Code "0" reports success, "50008" reports LOGIN_TIME_OUT,
 * and every other code or a failed request reports 471.
 */
package com.lordenor.padstudent.course.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.HistoryListResult;
import com.lordenor.padstudent.course.model.HistoryListService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HistoryCourseP extends BasePresenter<IBaseView> {
    /**
     * classId is logged and then passed to the service unchanged. Code 470 carries the whole result
     * object, not just its data.
     */
    public void getClassList(String token, String classId) {
        Log.d("SHX","getClassList "+classId);
        // subscribeOn runs the call on a new thread, and observeOn makes sure showView is reached
        // on the main thread.
        RetrofitProvider.getInstance().create(HistoryListService.class)
                .getClassList(token, classId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HistoryListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HistoryListResult historyListResult) {
                        Log.d("SHX",historyListResult.msg);
                        // The literal is compared first, so a null code is treated as a failure
                        // rather than throwing.
                        if("0".equals(historyListResult.code)){
                            showView(470,historyListResult);
                            Log.d("SHX"," hsi succes "+historyListResult.code);
                        }
                        else if("50008".equals(historyListResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, historyListResult.msg);
                        }
                        else {
                            // 471 is shared by server-side failures and onError. The payload is
                            // the server message here and a fixed network text there.
                            showView(471, historyListResult.msg);
                            Log.d("SHX"," hsi fail "+historyListResult.code);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","getClassList network error is  "+e.getMessage());
                        showView(471, "网络异常！");//网络原因造成的失败
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
