/*
 * Loads subject ids and a question list filtered by correction state, correction type and subject.
 * Both calls go through MyCourseService on a new thread and report on the main thread through
 * showView. On success they pass only the result's data, not the whole result. The two calls share
 * nothing, so a caller that needs a subject id for getQuestionDetail has to wait for
 * GET_SUBJECT_ID_SUCCESS first.
 */
package com.lordenor.padstudent.course.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.QuestionDetailResult;
import com.lordenor.padstudent.course.bean.SubjectIdResult;
import com.lordenor.padstudent.course.model.MyCourseService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ErrorBookP extends BasePresenter<IBaseView> {

    /**
     * Sends only the token. Unlike the other requests here, it has no LOGIN_TIME_OUT branch, so a
     * "50008" reply is reported as GET_SUBJECT_ID_ERROR with the server message.
     */
    public void getSubjectId(String token){
        Log.d("SHX","getSubjectId");
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .getSubjectId(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SubjectIdResult>() {
            // The Disposable is ignored, so the request cannot be cancelled from this presenter.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SubjectIdResult subjectIdResult) {
                Log.d("SHX","getSubjectID on Next"+subjectIdResult.data);
                if ("0".equals(subjectIdResult.code)) {
                    // On code "0" only data is sent; a null code or any other code, "50008"
                    // included, takes the else branch.
                    showView(ConstantCode.GET_SUBJECT_ID_SUCCESS, subjectIdResult.data);
                }else{
                    showView(ConstantCode.GET_SUBJECT_ID_ERROR, subjectIdResult.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("SHX", "getSubjectId network error is  " + e.getMessage());
                showView(ConstantCode.GET_SUBJECT_ID_ERROR, "网络异常！");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * correctState and correctType are forwarded in this order, followed by subjectId. On success
     * only the data list is sent, under 483. Server-side failures go under 484, and 50008 goes
     * under its own tag.
     */
    public void getQuestionDetail(String token, int correctState, int correctType,String subjectId){
        Log.d("SHX","getQuestionDetail");
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .getQusetionList( token, correctState,correctType,  subjectId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuestionDetailResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(QuestionDetailResult questionDetailResult) {
                // The size is logged behind a null guard: a null list logs "null" and a list of 3
                // logs 3, so a missing list never throws here.
                Log.d("SHX","getQuestionDetail  onNext"+(questionDetailResult.data == null ? null : questionDetailResult.data.size()));
                if ("0".equals(questionDetailResult.code)) {
                    showView(ConstantCode.GET_WRONG_QUESTION_DETAIL_SUCCESS, questionDetailResult.data);
                } else if ("50008".equals(questionDetailResult.code)) {
                    showView(ConstantCode.LOGIN_TIME_OUT, questionDetailResult.msg);
                } else {
                    showView(ConstantCode.GET_WRONG_QUESTION_DETAIL_ERROR, questionDetailResult.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("SHX", "getQuestionDetail network error is  " + e.getMessage());
                // Call failures share GET_WRONG_QUESTION_DETAIL_ERROR with server errors but carry
                // a fixed message.
                showView(ConstantCode.GET_WRONG_QUESTION_DETAIL_ERROR, "网络异常！");
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
