package com.lordenor.padstudent.home.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.CountResult;
import com.lordenor.padstudent.course.model.MessageService;
import com.lordenor.padstudent.live.bean.AttendLiveRequest;
import com.lordenor.padstudent.live.model.LiveService;
import com.lordenor.padstudent.login.bean.LoginStudentInfoResult;
import com.lordenor.padstudent.login.bean.StudentCourceResult;
import com.lordenor.padstudent.login.bean.StudentCourseData;
import com.lordenor.padstudent.login.bean.WrongQuestionResult;
import com.lordenor.padstudent.login.model.HomePageService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页
 */
public class HomePagePresenter extends BasePresenter<IBaseView> {
    /**
     * 获取未读消息
     *
     * @param token
     */
    public void getMessageCount(String token) {
        // Each call runs on a new thread and delivers results on the main thread, so showView may
        // touch views. The Disposable is not stored.
        RetrofitProvider.getInstance().create(MessageService.class)
                .getMessageCount(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CountResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CountResult countResult) {
                        Log.d("SHX", "countResult.msg " + countResult.msg);
                        // Code "0" sends 6277 with the count. Any other code except "50008" sends
                        // 6278 with the server message.
                        if ("0".equals(countResult.code)) {
                            showView(ConstantCode.GET_MESSAGE_COUNT_SUCCESS, Integer.valueOf(countResult.data));
                        } else if ("50008". equals(countResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, countResult.msg);
                        }else {
                            showView(ConstantCode.GET_MESSAGE_COUNT_ERROR, countResult.msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "get countResult network error is  " + e.getMessage());
                        // Network failures reuse 6278, so the view cannot tell them apart from a
                        // server-side refusal.
                        showView(ConstantCode.GET_MESSAGE_COUNT_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 获取正在上课课程
     */
    public void getStayOnCourse(String token) {
        // Only whether a token exists is logged, never the token itself. The same holds for the
        // other methods here.
        Log.d("SHX", "getPersonalCenterAllStudents hasToken " + (token != null));
        RetrofitProvider.getInstance().create(HomePageService.class)
                .getStayOnCourse(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StudentCourceResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StudentCourceResult studentResult) {
                        Log.d("SHX", studentResult.msg);
                        Log.d("SHX", "getPersonalCenterAllStudents studentResult.data " + studentResult.data);
                        if ("0".equals(studentResult.code)) {
                            StudentCourseData data = studentResult.data;
                            // "0" sends 300 and "1" sends 302. Both carry data, so 302 views must
                            // accept the same data type as 300.
                            showView(ConstantCode.GET_STUDENT_NEWCOURSE_RECORD_SUCCESS, studentResult.data);
                        }else if ("50008". equals(studentResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, studentResult.msg);
                        } else if ("1".equals(studentResult.code)) {
                            showView(ConstantCode.GET_STUDENT_NEWCOURSE_RECORD_NONE, studentResult.data);
                        } else {
                            // Any other code sends 1 with the message. The onError handlers here
                            // and in getWrongQuestionCount also use 1, so a view receiving 1
                            // cannot tell which request failed.
                            showView(1, studentResult.msg);

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "network error is  " + e.getMessage());
                        showView(1, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     *获取个人信息
     */
    public void getCurrentLoginStudentinfo(String token) {
        Log.d("SHX", "getCurrentLoginStudentinfo hasToken " + (token != null));
        RetrofitProvider.getInstance().create(HomePageService.class)
                .getCurrentLoginStudentinfo(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginStudentInfoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginStudentInfoResult studentResult) {
                        Log.d("SHX", studentResult.msg);
                        Log.d("SHX", "getCurrentLoginStudentinfo studentResult.data " + studentResult.data);
                        if ("0".equals(studentResult.code)) {
                            // "0" sends 330 with the student info. Any other code except "50008"
                            // sends 331, and network errors do too.
                            showView(ConstantCode.GET_LOGIN_STUDENT_INFO_SUCCESS, studentResult.data);
                        }else if ("50008". equals(studentResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, studentResult.msg);
                        } else {
                            showView(ConstantCode.GET_LOGIN_STUDENT_INFO_ERROR, studentResult.msg);

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "getCurrentLoginStudentinfo network error is  " + e.getMessage());
                        showView(ConstantCode.GET_LOGIN_STUDENT_INFO_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     *
     * 获取错题数量
     */
    public void getWrongQuestionCount(String token){
        Log.d("SHX", "getWrongQuestionCount hasToken " + (token != null));
        RetrofitProvider.getInstance().create(HomePageService.class)
                .getWrongQuestion(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WrongQuestionResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WrongQuestionResult wrongQuestionResult) {
                        Log.d("SHX", "626");
                        Log.d("SHX", wrongQuestionResult.msg);
                        Log.d("SHX", "get wrong question count" + wrongQuestionResult.data);
                        // No result code is checked here. data is always forwarded as 481,
                        // whatever the server answered.
                        showView(481, Integer.valueOf(wrongQuestionResult.data));
                        }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "network error is  " + e.getMessage());
                        showView(1, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     * 获取待上直播
     */
    public void getAttendLive(String token){
        Log.d("times", "hasToken " + (token != null));


        RetrofitProvider.getInstance().create(LiveService.class)
                .getAttendLive(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AttendLiveRequest>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AttendLiveRequest obj) {
                        Log.d("SHX", "getToDoLesson " + obj.msg);
                        if ("0".equals(obj.code)) {
                            Log.d("SHX", "success");
                            // The whole AttendLiveRequest is sent, not only data. StayLiveActivity
                            // casts the object to that type.
                            showView(ConstantCode.GET_ATTEND_LIVE_SUCCESS, obj);
                        }else if ("50008". equals(obj.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, obj.msg);
                        } else {
                            Log.d("SHX", "fail");
                            showView(ConstantCode.GET_ATTEND_LIVE_ERROR, obj.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "network error is  " + e.getMessage());
                        // Network errors get their own code, 512, separate from 511 for server
                        // refusals. StayLiveActivity shows a toast for both.
                        showView(ConstantCode.GET_ATTEND_LIVE_ALL_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
