/*
 * Fetches pre-class data for a lesson from FindBeforeClassService and turns each server reply into
 * a showView call with a result code and a payload. There are three independent requests: the
 * papers of a lesson, the lesson's class video data, and the send state of one paper for a class.
 * Every request runs on a new thread and is observed on the Android main thread, so showView is
 * reached on the main thread. All replies follow one scheme: code "0" is success, "50008" goes to
 * LOGIN_TIME_OUT, and any other code or a failed request goes to an error code.
 */
package com.lordenor.padstudent.course.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.FindBeforeClassRequest;
import com.lordenor.padstudent.course.bean.FindPageIdBean;
import com.lordenor.padstudent.course.bean.FindPageIdResult;
import com.lordenor.padstudent.course.bean.PageSendOrNot;
import com.lordenor.padstudent.course.model.FindBeforeClassService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FindBeforeP extends BasePresenter<IBaseView> {
    /**
     * Asks the server for the papers of one lesson and reports the entries of type "1" found among
     * them; token and lessonId go to the service unchanged.
     */
    public void getPageId(String token, String lessonId) {
        // The service is taken from RetrofitProvider on every call. subscribeOn puts the request
        // on a fresh thread, and observeOn moves onNext and onError back to the main thread before
        // showView runs.
        RetrofitProvider.getInstance().create(FindBeforeClassService.class)
                .getPageId(token, lessonId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FindPageIdResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FindPageIdResult findPageIdResult) {
                        Log.d("SHX","findPageIdResult "+findPageIdResult.msg);
                        Log.d("SHX","findPageIdResult "+findPageIdResult.data);
                        // Putting the literal first means a null code does not throw; it falls
                        // through to the last branch like any unknown code.
                        if("0".equals(findPageIdResult.code)){
                            Log.d("SHX","success");
                            List<FindPageIdBean> findPageIdBeans=findPageIdResult.data;
                            // A null or empty list still counts as success: showView gets a blank
                            // FindPageIdBean instead of nothing.
                            if (findPageIdBeans!=null&&findPageIdBeans.size()>0){
                                // Every bean whose paperTypeId is "1" produces its own success
                                // report, in list order. For types "1", "2", "1" showView is
                                // called twice, and a non-empty list with no type "1" produces no
                                // report at all.
                                for (FindPageIdBean bean:findPageIdBeans){
                                    if ("1".equals(bean.paperTypeId)){
                                        showView(ConstantCode.GET_BEFORE_PAPER_SUCCESS,bean);
                                    }
                                }

                            }else {
                                showView(ConstantCode.GET_BEFORE_PAPER_SUCCESS,new FindPageIdBean());
                            }
                        }else if("50008".equals(findPageIdResult.code)){
                            // Code "50008" forwards only the server message under LOGIN_TIME_OUT,
                            // and the same branch appears in each method of this class.
                            showView(ConstantCode.LOGIN_TIME_OUT,findPageIdResult.msg);
                        }
                        else {
                            Log.d("SHX","fail");
                            // Other codes report 521 with the server message, the same code
                            // onError uses, so the two cases differ only in the message.
                            showView(521, findPageIdResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the request itself reach onError instead of onNext. No
                        // server message exists here, so a fixed network-error text is sent.
                        Log.d("SHX","network error is  "+e.getMessage());
                        showView(521, "网络异常！");//网络原因造成的失败
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Fetches class video data for a lesson and, on success, passes the whole
     * FindBeforeClassRequest to showView rather than its data field.
     */
    public void getClassVideo(String token, String lessonId) {
        RetrofitProvider.getInstance().create(FindBeforeClassService.class)
                .getClassVideo(token, lessonId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FindBeforeClassRequest>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FindBeforeClassRequest findBeforeClassRequest) {
                        Log.d("SHX","findBeforeClassRequest "+findBeforeClassRequest.msg);
                        Log.d("SHX","findBeforeClassRequest "+findBeforeClassRequest.data);
                        if("0".equals(findBeforeClassRequest.code)){
                            Log.d("SHX","success");
                            showView(ConstantCode.GET_BEFORE_CLASS_VIDEO_SUCCESS,findBeforeClassRequest);
                        }else if("50008".equals(findBeforeClassRequest.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT,findBeforeClassRequest.msg);
                        }
                        else {
                            Log.d("SHX","fail");
                            // Server-side failures and request failures both use
                            // GET_BEFORE_CLASS_VIDEO_ERROR; only the message differs.
                            showView(ConstantCode.GET_BEFORE_CLASS_VIDEO_ERROR, findBeforeClassRequest.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","network error is  "+e.getMessage());
                        showView(ConstantCode.GET_BEFORE_CLASS_VIDEO_ERROR, "网络异常！");//网络原因造成的失败
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Asks for the send state of one paper. classId, lessonId and paperId go to the service in
     * that order after the token, and a successful reply passes the whole PageSendOrNot to
     * showView.
     */
    public void getSendState(String token, String classId, String lessonId, String paperId) {
        RetrofitProvider.getInstance().create(FindBeforeClassService.class)
                .getSendState(token, classId,lessonId,paperId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PageSendOrNot>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PageSendOrNot pageSendOrNot) {
                        Log.d("SHX","试卷状态pageSendOrNot "+pageSendOrNot.msg);
                        Log.d("SHX","试卷状态pageSendOrNot "+pageSendOrNot.data);
                        if("0".equals(pageSendOrNot.code)){
                            Log.d("SHX","试卷状态success");
                            showView(ConstantCode.GET_STUDENT_SENDSTATE_SUCCESS,pageSendOrNot);
                        }else if("50008".equals(pageSendOrNot.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT,pageSendOrNot.msg);
                        }
                        else {
                            Log.d("SHX","试卷状态fail");
                            showView(ConstantCode.GET_STUDENT_SENDSTATE_ERROR, pageSendOrNot.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","试卷状态network error is  "+e.getMessage());
                        showView(ConstantCode.GET_STUDENT_SENDSTATE_ERROR, "网络异常！");//网络原因造成的失败
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
