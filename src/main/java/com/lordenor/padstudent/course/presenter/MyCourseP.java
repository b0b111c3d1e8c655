/*
 * Fetches a student's course lists from the server (lessons still to attend, lessons finished,
 * history lessons and the terms they belong to) and reports each outcome to the attached view.
 * Every public method follows one pattern: build the service from the shared Retrofit provider,
 * run the call on a new background thread, switch to the Android main thread, then turn the
 * reply's code field into a number passed to showView with either the whole result or a message.
 * Code "0" is success, "50008" always goes to LOGIN_TIME_OUT, and any other code or any failure of
 * the request goes to that method's error number. The methods hold no state of their own, so they
 * may be called in any order and repeatedly, each call starting an independent request.
 */
package com.lordenor.padstudent.course.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.HistorySeasonResult;
import com.lordenor.padstudent.course.bean.StuTodoLessonResult;
import com.lordenor.padstudent.course.model.MyCourseService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter bound to a generic IBaseView, which tells results apart only by the number given to
 * showView, so each method's numbers must match what the view expects.
 */
public class MyCourseP extends BasePresenter<IBaseView> {

    /*获取学生在所有科目下待上课程的列表*/
    public void getToDoLessonForAll(String token) {
        Log.d("SHX","getToDoLessonForAll ");
        // Schedulers.newThread() starts a new thread for each subscription, and observeOn moves
        // onNext and onError onto the main thread, so the view callbacks below run there.
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .getToDoLessonForAll(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StuTodoLessonResult>() {
                    // The Disposable is not kept, so this presenter cannot cancel the request once
                    // it has started.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StuTodoLessonResult stuTodoLessonResult) {
                        Log.d("SHX",stuTodoLessonResult.msg);
                        // Putting the literal first keeps a null code from throwing, and a null
                        // code falls to the final error branch; for example "0" sends the full
                        // result as success, "50008" sends LOGIN_TIME_OUT, and "12" sends the
                        // error number with msg.
                        if ("0".equals(stuTodoLessonResult.code)) {
                            showView(ConstantCode.GET_CURRENT_USER_STAY_ON_ALL_COURSE_SUCCESS,stuTodoLessonResult);
                        }else if ("50008".equals(stuTodoLessonResult.code)){
                            // Only this method appends a fixed suffix naming the request to the
                            // timeout message; a null msg becomes the text "null" followed by the
                            // suffix through string concatenation.
                            showView(ConstantCode.LOGIN_TIME_OUT, stuTodoLessonResult.msg + "获取当前登录用户所有待上课程");
                        } else {
                            // Every code other than "0" and "50008" lands here, including a null
                            // code, and only msg is passed, not the result object.
                            showView(ConstantCode.GET_CURRENT_USER_STAY_ON_ALL_COURSE_ERROR,stuTodoLessonResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","network error is  "+e.getMessage());
                        // Any failure raised by the request is reported with a fixed network-error
                        // text rather than e's message, under the same error number a rejected
                        // reply uses.
                        showView(ConstantCode.GET_CURRENT_USER_STAY_ON_ALL_COURSE_ERROR,"网络异常！");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /*获取学生在对应科目下待上课程的列表*/
    public void getToDoLesson(String token,String subjectId) {
        Log.d("SHX","getToDoLesson math subjectId "+subjectId);
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .getToDoLesson(token,subjectId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StuTodoLessonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StuTodoLessonResult stuTodoLessonResult) {
                        Log.d("SHX","getToDoLesson "+stuTodoLessonResult.msg);
                        if ("0".equals(stuTodoLessonResult.code)) {
                            Log.d("SHX","success");

                            // The null checks on data and data.dataList only log; success is still
                            // shown with the same result, so the view receives it even when data
                            // or its list is null.
                            if (stuTodoLessonResult.data == null){
                                Log.d("tracerClick","tracer123 ==== 数据是空!");
                            }else if (stuTodoLessonResult.data.dataList == null){
                                Log.d("tracerClick","tracer123 === 遍历结果是空!");
                            }
                            // Success and reply errors here use the literal numbers 310 and 311
                            // instead of ConstantCode entries, while onError uses
                            // ConstantCode.GET_CURRENT_USER_STAY_ON_COURSE_ERROR, so the view must
                            // handle all three.
                            showView(310,stuTodoLessonResult);
                        }else if ("50008".equals(stuTodoLessonResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, stuTodoLessonResult.msg);
                        } else {
                            Log.d("SHX","fail");
                            showView(311,stuTodoLessonResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","network error is  "+e.getMessage());
                        // Uses a ConstantCode error number, while reply errors above use the
                        // literal 311.
                        showView(ConstantCode.GET_CURRENT_USER_STAY_ON_COURSE_ERROR,"网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /*获取学生在所有科目下已完成课程的列表*/
    public void getToDoneLessonListForAll(String token) {
        Log.d("SHX","getToDoneLessonListForAll ");
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .getToDoneLessonListForAll(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StuTodoLessonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StuTodoLessonResult stuTodoLessonResult) {
                        Log.d("SHX",stuTodoLessonResult.msg);
                        // Concatenating data into the log calls its toString, or prints "null"
                        // when it is absent; the branches below never inspect data.
                        Log.d("SHX","getToDoneLessonListForAll ONnEXT "+stuTodoLessonResult.data);
                        if ("0".equals(stuTodoLessonResult.code)) {
                            // Same three-way branching as the to-do methods, using the
                            // finished-course success and error numbers.
                            showView(ConstantCode.GET_CURRENT_USER_TAKEN_COURSE_ALL_COURSE_SUCCESS,stuTodoLessonResult);
                        }else if ("50008".equals(stuTodoLessonResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, stuTodoLessonResult.msg);
                        } else {
                            showView(ConstantCode.GET_CURRENT_USER_TAKEN_COURSE_ALL_COURSE_ERROR,stuTodoLessonResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","network error is  "+e.getMessage());
                        // A network failure shares the finished-course error number with a
                        // rejected reply, so only the message text differs.
                        showView(ConstantCode.GET_CURRENT_USER_TAKEN_COURSE_ALL_COURSE_ERROR,"网络异常！");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /*获取学生在对应科目下已完成课程的列表*/
    public void getToDoneLessonList(String token, String subjectId) {
        Log.d("SHX","getToDoneLessonList ");
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .getToDoneLessonList(token,subjectId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StuTodoLessonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StuTodoLessonResult stuTodoLessonResult) {
                        Log.d("SHX",stuTodoLessonResult.msg);
                        Log.d("SHX","getToDoneLessonList ONnEXT "+stuTodoLessonResult.data);
                        if ("0".equals(stuTodoLessonResult.code)) {
                            // Success and reply errors use the literals 410 and 411, but a failure
                            // of the request is reported under the literal 1, a different number
                            // from 411.
                            showView(410,stuTodoLessonResult);

                        }else if ("50008".equals(stuTodoLessonResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, stuTodoLessonResult.msg);
                        } else {
                            showView(411,stuTodoLessonResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","network error is  "+e.getMessage());
                        showView(1,"网络异常！");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * 获取历史课程列表*/
    public void getHistoryLessonList(String token, String year, String seasonId, String subjectId) {
        Log.d("SHX","GetHistoryLessonList ");
        // Year, term id and subject id go straight to the service; none of them is checked here.
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .getHistoryLessonList(token,year,seasonId,subjectId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StuTodoLessonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StuTodoLessonResult stuTodoLessonResult) {
                        Log.d("SHX",stuTodoLessonResult.msg);
                        Log.d("SHX","GetHistoryLessonList  "+stuTodoLessonResult.data);
                        if ("0".equals(stuTodoLessonResult.code)) {
                            // Reports under the HISTORYLIST_ALL numbers; getHistoryLessonListById
                            // makes the same service call but reports under the HISTORYLIST
                            // numbers, so the view can tell the two replies apart only by these
                            // numbers.
                            showView(ConstantCode.GET_CURRENT_USER_HISTORYLIST_ALL_SUCCESS,stuTodoLessonResult);
                        }else if ("50008".equals(stuTodoLessonResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, stuTodoLessonResult.msg);
                        } else {
                            showView(ConstantCode.GET_CURRENT_USER_HISTORYLIST_ALL_ERROR,stuTodoLessonResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","network error is  "+e.getMessage());
                        showView(ConstantCode.GET_CURRENT_USER_HISTORYLIST_ALL_ERROR,"网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //根据角色id获取历史课程的学期
    public void getSeansonByRole(String token) {
        Log.d("SHX","getSeansonByRole ");
        // Uses HistorySeasonResult instead of StuTodoLessonResult but keeps the same code mapping.
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .getSeansonByRole(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HistorySeasonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HistorySeasonResult historySeasonResult) {
                        Log.d("SHX","getSeansonByRole  onnext" + historySeasonResult);
                        if ("0".equals(historySeasonResult.code)) {
                            showView(ConstantCode.GET_CURRENT_USER_SEASON_SUCCESS,historySeasonResult);
                        }else if ("50008".equals(historySeasonResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, historySeasonResult.msg);
                        } else {
                            showView(ConstantCode.GET_CURRENT_USER_SEASON_ERROR,historySeasonResult.msg);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","getSeansonByRole network error is  "+e.getMessage());
                        // A failure of the request and a rejected reply both reach the view as
                        // GET_CURRENT_USER_SEASON_ERROR with a text message.
                        showView(ConstantCode.GET_CURRENT_USER_SEASON_ERROR,"网络异常！");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /*获取所选历史课程列表*/
    public void getHistoryLessonListById(String token, String year, String seasonId, String subjectId) {
        Log.d("SHX","getHistoryLessonListAll ");
        // Same request as getHistoryLessonList; only the result numbers and log text differ.
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .getHistoryLessonList(token,year,seasonId, subjectId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StuTodoLessonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StuTodoLessonResult stuTodoLessonResult) {
                        Log.d("SHX",stuTodoLessonResult.msg);
                        Log.d("SHX","getHistoryLessonListAll  "+stuTodoLessonResult.data);
                        if ("0".equals(stuTodoLessonResult.code)) {
                            showView(ConstantCode.GET_CURRENT_USER_HISTORYLIST_SUCCESS,stuTodoLessonResult);
                        }else if ("50008".equals(stuTodoLessonResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, stuTodoLessonResult.msg);
                        } else {
                            showView(ConstantCode.GET_CURRENT_USER_HISTORYLIST_ERROR,stuTodoLessonResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","network error is  "+e.getMessage());
                        // Failure shares the error number with a rejected reply, so the view has
                        // only the message to tell them apart.
                        showView(ConstantCode.GET_CURRENT_USER_HISTORYLIST_ERROR,"网络异常！");

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
