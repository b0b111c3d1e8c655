/*
 * Fetches course data: the lesson list from getToDoneLessonListForAll, the papers of one lesson
 * and the detail of one course. Each method builds a Retrofit service, runs the request on a new
 * thread and switches to the main thread. It then maps the response code to a ConstantCode tag and
 * calls showView. Code "0" is success, "50008" is reported as LOGIN_TIME_OUT with the server
 * message, and any other code, or a failed call, goes under that method's own error tag. The three
 * calls share no state, so they can be issued in any order, and their results may come back in any
 * order.
 */
package com.lordenor.padstudent.course.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.CourseDetailResult;
import com.lordenor.padstudent.course.bean.PaperListResult;
import com.lordenor.padstudent.course.bean.StuTodoLessonResult;
import com.lordenor.padstudent.course.model.CourseDetailService;
import com.lordenor.padstudent.course.model.MyCourseService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CourseDetailP extends BasePresenter<IBaseView> {
    /**
     * Log tag for the paper and course detail calls; the lesson list call logs under its own
     * literal tag instead.
     */
    public static final String TAG = CourseDetailP.class.getSimpleName();

    /**
     * 获取进行中的课程列表
     */
    public void getToDoneLessonListForAll(String token) {
        // Uses MyCourseService, while the other two methods here use CourseDetailService.
        Log.d("SHX", "getToDoneLessonListForAll ");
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
                        Log.d("SHX", stuTodoLessonResult.msg);
                        Log.d("SHX", "getToDoneLessonListForAll ONnEXT " + stuTodoLessonResult.data);
                        // Success passes the whole StuTodoLessonResult rather than its data, so
                        // the view has to unwrap data itself. A null code matches neither literal
                        // and lands in the error branch.
                        if ("0".equals(stuTodoLessonResult.code)) {
                            showView(ConstantCode.GET_CURRENT_USER_TAKEN_COURSE_ALL_COURSE_SUCCESS, stuTodoLessonResult);
                        } else if ("50008".equals(stuTodoLessonResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, stuTodoLessonResult.msg);
                        } else {
                            showView(ConstantCode.GET_CURRENT_USER_TAKEN_COURSE_ALL_COURSE_ERROR, stuTodoLessonResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "network error is  " + e.getMessage());
                        // A failed call, such as no connection or a body that cannot be parsed,
                        // reuses the server-error tag but carries a fixed message instead of the
                        // server's.
                        showView(ConstantCode.GET_CURRENT_USER_TAKEN_COURSE_ALL_COURSE_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Arguments go token first, then lesson id, in the order the service method takes them. On
     * success the whole PaperListResult is sent under 462.
     */
    public void getPaperByLessonId(String token, String lessonId) {
        // The Disposable is dropped in onSubscribe, so this request cannot be cancelled from here.
        RetrofitProvider.getInstance().create(CourseDetailService.class)
                .getPaperByLessonId(token, lessonId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PaperListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PaperListResult paperResult) {
                        Log.d(TAG, "courseDetailResult.msg " + paperResult.msg);
                        // Example: code "50008" sends paperResult.msg under LOGIN_TIME_OUT, and
                        // code "1" or a missing code sends the message under GET_PAPER_LIST_ERROR.
                        if ("0".equals(paperResult.code)) {
                            showView(ConstantCode.GET_PAPER_LIST_SUCCESS, paperResult);
                        } else if ("50008".equals(paperResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, paperResult.msg);
                        } else {
                            showView(ConstantCode.GET_PAPER_LIST_ERROR, paperResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "network error is  " + e.getMessage());
                        showView(ConstantCode.GET_PAPER_LIST_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取课程详情
     */
    public void getCourseDeatail(String token, String courseId, int fileType) {
        // fileType is forwarded to the service unchanged. On success the whole
        // CourseDetailResult is sent under 460. Server-side failures and call failures both arrive
        // under 461.
        RetrofitProvider.getInstance().create(CourseDetailService.class)
                .getCourseDetail(token, courseId, fileType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseDetailResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CourseDetailResult courseDetailResult) {
                        Log.d(TAG, "courseDetailResult.msg " + courseDetailResult.msg);
                        // Same three-way split as the other calls, keyed on
                        // courseDetailResult.code; the view gets the full result only on code "0".
                        if ("0".equals(courseDetailResult.code)) {
                            showView(ConstantCode.GET_CURRENT_COURSE_DETAIL_SUCCESS, courseDetailResult);
                        } else if ("50008".equals(courseDetailResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, courseDetailResult.msg);
                        } else {
                            showView(ConstantCode.GET_CURRENT_COURSE_DETAIL_ERROR, courseDetailResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "network error is  " + e.getMessage());
                        showView(ConstantCode.GET_CURRENT_COURSE_DETAIL_ERROR, "网络异常！");
                    }

                    // Nothing is done on completion, because the single reply was already
                    // dispatched in onNext, and an error ends the stream without reaching here.
                    @Override
                    public void onComplete() {

                    }
                });
    }

}
