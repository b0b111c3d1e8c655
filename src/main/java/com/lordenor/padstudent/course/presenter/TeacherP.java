/*
 * Fetches a student's teacher list through MessageService and reports it to the view. On code 0 it
 * passes only the result's data; on 50008 it passes LOGIN_TIME_OUT with the message, and otherwise
 * GET_TEACHERLIST_ERROR with the message. A transport failure sends the same error code with a
 * fixed network-error text.
 */
package com.lordenor.padstudent.course.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.TeacherResult;
import com.lordenor.padstudent.course.model.MessageService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TeacherP  extends BasePresenter<IBaseView> {
    /**
     * stuId is passed to the service as a String, unchanged.
     */
    public void getTeacherList(String token, String stuId) {
        // The request runs on a new thread and the reply is delivered on the main thread, so
        // showView is always called on the UI thread.
        RetrofitProvider.getInstance().create(MessageService.class).getTeacherList(token, stuId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TeacherResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TeacherResult teacherResult) {
                        Log.d("SHX", "dealMessageResult.msg " + teacherResult.msg);
                        if ("0".equals(teacherResult.code)) {
                            // Unlike PhotoErrorShowP, only getData() reaches the view, so the
                            // success payload has whatever type getData returns, not the result
                            // wrapper.
                            showView(ConstantCode.GET_TEACHERLIST_SUCCESS,teacherResult.getData());
                        } else if ("50008".equals(teacherResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, teacherResult.msg);
                        } else
                            showView(ConstantCode.GET_TEACHERLIST_ERROR, teacherResult.msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "dealMessageResult network error is  " + e.getMessage());
                        showView(ConstantCode.GET_TEACHERLIST_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
