/*
 * Fetches the live sessions returned for the caller's token and passes them to the view.
 * getAttendLive subscribes to LiveService.getAttendLive on a new thread and observes on the main
 * thread. It then maps the response code to one showView call: the full AttendLiveRequest on "0",
 * msg under LOGIN_TIME_OUT on "50008", and msg under GET_ATTEND_LIVE_ERROR otherwise. The
 * presenter keeps no state, so each call starts a separate request.
 */
package com.lordenor.padstudent.live.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.live.bean.AttendLiveRequest;
import com.lordenor.padstudent.live.model.LiveService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class StayLiveP extends BasePresenter<IBaseView> {


    public void getAttendLive(String token) {
        Log.d("times","getAttendLive");
        RetrofitProvider.getInstance().create(LiveService.class)
                .getAttendLive(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AttendLiveRequest>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AttendLiveRequest attendLiveRequest) {
                        Log.d("SHX", "getToDoLesson " + attendLiveRequest.msg);
                        // 失败响应可能不带 data
                        Log.d("SHX", "" + (attendLiveRequest.data == null ? null : attendLiveRequest.data.size()));
                        // The data-size log above runs before this check and guards against a null
                        // list. A failure response with no data therefore still reaches these
                        // branches instead of throwing.
                        if ("0".equals(attendLiveRequest.code)) {
                            //请求成功，返回结果
                            Log.d("SHX", "success");
                            showView(ConstantCode.GET_ATTEND_LIVE_SUCCESS, attendLiveRequest);
                        } else if ("50008".equals(attendLiveRequest.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, attendLiveRequest.msg);
                        } else {
                            // 请求成功，方法内部异常
                            Log.d("SHX", "fail");
                            showView(ConstantCode.GET_ATTEND_LIVE_ERROR, attendLiveRequest.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 请求错误，网络
                        Log.d("SHX", "network error is  " + e.getMessage());
                        // Network failures use GET_ATTEND_LIVE_ALL_ERROR, which differs from the
                        // server-failure code, so the view can tell a transport error from a
                        // rejected request.
                        showView(ConstantCode.GET_ATTEND_LIVE_ALL_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
