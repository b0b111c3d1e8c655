/*
 * Loads the data a student-comparison view needs: the seasons available to the current role, from
 * MyCourseService, and the analysis class list for a season and year, from PersonalService. Both
 * methods subscribe on a new thread and report on the main thread through showView. A code of "0"
 * sends the whole result object. "50008" sends LOGIN_TIME_OUT with the message. Any other code, or
 * a network failure, sends that call's error event with a String. The view must check the event
 * code before casting the payload, because success payloads are result objects and error payloads
 * are Strings.
 */
package com.lordenor.padstudent.personal.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.HistorySeasonResult;
import com.lordenor.padstudent.course.model.MyCourseService;
import com.lordenor.padstudent.personal.bean.StuAnalysisClassListResult;
import com.lordenor.padstudent.personal.model.PersonalService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PersonComparePresenter extends BasePresenter<IBaseView> {
    /*获取历史季度*/
    public void getSeansonByRole(String token) {
        Log.d("DevB", "getSeansonByRole ");
        RetrofitProvider.getInstance().
                create(MyCourseService.class).
                getSeansonByRole(token).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HistorySeasonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HistorySeasonResult historyResult) {
                        Log.d("DevB", "getSeansonByRole  onnext" + historyResult);
                        if ("0".equals(historyResult.code)) {
                            // The full HistorySeasonResult goes to the view rather than just msg,
                            // so the view reads the season data out of it.
                            showView(ConstantCode.GET_CURRENT_USER_SEASON_SUCCESS, historyResult);
                        } else if ("50008".equals(historyResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, historyResult.msg);
                        } else {
                            showView(ConstantCode.GET_CURRENT_USER_SEASON_ERROR, historyResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("DevB", "getSeansonByRole network error is  " + e.getMessage());
                        // A transport failure carries a fixed message because no server reply was
                        // parsed.
                        showView(ConstantCode.GET_CURRENT_USER_SEASON_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * The caller supplies seasonId and year; nothing in this class takes them from the season
     * result. Both go out as query parameters, and Retrofit leaves out a query parameter whose
     * value is null.
     */
    public void getStuAnalysisClassList(String token, String seasonId , String year) {
        RetrofitProvider.getInstance().
                create(PersonalService.class).
                StuAnalysisClassList(token, seasonId, year).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<StuAnalysisClassListResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(StuAnalysisClassListResult stuAnalysisClassListResult) {
                        Log.d("DevB", stuAnalysisClassListResult.msg);
                        if ("0".equals(stuAnalysisClassListResult.code)) {
                            // Success again passes the whole StuAnalysisClassListResult so the
                            // view can read the class list.
                            showView(ConstantCode.GET_MORE_STUANALYSISCLASSSUCCESS, stuAnalysisClassListResult);
                        } else if ("50008".equals(stuAnalysisClassListResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, stuAnalysisClassListResult.msg);
                        } else {
                            showView(ConstantCode.GET_MORE_STUANALYSISCLASSERROR, stuAnalysisClassListResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("DevB", "network error is  " + e.getMessage());
                        // Uses the same error event as a non-zero server code, so the view tells
                        // the two cases apart only by the message text.
                        showView(ConstantCode.GET_MORE_STUANALYSISCLASSERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
