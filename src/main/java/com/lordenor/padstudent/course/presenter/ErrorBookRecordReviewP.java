/*
 * Loads the teacher detail for one correction. The only method sends the token and the correction
 * id through MyCourseService on a new thread. Then, on the main thread, it maps the reply code to
 * a ConstantCode tag for showView: data on "0", the message under LOGIN_TIME_OUT on "50008", and
 * the message under GET_TEACHER_DETAIL_ERROR otherwise.
 */
package com.lordenor.padstudent.course.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.TeacherDetailResult;
import com.lordenor.padstudent.course.model.MyCourseService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ErrorBookRecordReviewP extends BasePresenter<IBaseView> {

    /**
     * Takes the token, then the correction's id, in the order the service call takes them. On
     * success data goes to the view under 491.
     */
    public void getTeacherDetail(String token,String correctId){
        Log.d("SHX","getTeacherDetail");
        // The Disposable is not kept, so this presenter cannot cancel the lookup once it has
        // started.
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .getTeacherDetail(token,correctId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TeacherDetailResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TeacherDetailResult teacherDetail) {
                        Log.d("SHX","getTeacherDetail  onNext"+teacherDetail.data);
                        // A null code fails both literal checks and lands in the error branch with
                        // the server message.
                        if ("0".equals(teacherDetail.code)) {
                            showView(ConstantCode.GET_TEACHER_DETAIL_SUCCESS, teacherDetail.data);
                        } else if ("50008".equals(teacherDetail.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, teacherDetail.msg);
                        } else {
                            showView(ConstantCode.GET_TEACHER_DETAIL_ERROR, teacherDetail.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "getTeacherDetail network error is  " + e.getMessage());
                        // A failed call uses the same error tag as a server error, with a fixed
                        // message in place of the server's.
                        showView(ConstantCode.GET_TEACHER_DETAIL_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
}
