/*
 * Fetches the filtered list of all live rooms for the view. getAllLive runs the LiveService call
 * on a new thread, observes on the main thread and maps the server code to a showView call. On "0"
 * it sends the full RoomRequest under 500, on "50008" it sends msg under LOGIN_TIME_OUT, and on
 * any other code it sends msg under 501. A transport error sends a fixed network-error text under
 * 502.
 */
package com.lordenor.padstudent.live.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.live.bean.RoomRequest;
import com.lordenor.padstudent.live.model.LiveService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MoreLiveP extends BasePresenter<IBaseView> {

    /**
     * Any of the four filters may be null, and Retrofit then leaves that query parameter out.
     */
    public void getAllLive(String token, String startTime, String endTime,
                           Integer liveType, Integer liveState) {
        // The values are joined without separators: startTime "s", endTime "e", liveType 2 and
        // liveState null are logged as "se2null".
        Log.d("times",startTime+endTime+liveType+liveState);
        RetrofitProvider.getInstance().create(LiveService.class)
                .getAllLive(token, startTime, endTime, liveType, liveState)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RoomRequest>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RoomRequest roomRequest) {
                        Log.d("SHX", "getToDoLesson " + roomRequest.msg);
                        if ("0".equals(roomRequest.code)) {
                            //请求成功，返回结果
                            Log.d("SHX", "success");
                            // 500, 501 and 502 are bare literals, not ConstantCode entries, so the
                            // view must test for these exact numbers.
                            showView(500, roomRequest);
                        } else if ("50008".equals(roomRequest.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, roomRequest.msg);
                        } else {
                            // 请求成功，方法内部异常
                            Log.d("SHX", "fail");
                            showView(501, roomRequest.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 请求错误，网络
                        Log.d("SHX", "network error is  " + e.getMessage());
                        // The fixed text takes the place of e.getMessage(), which only goes to the
                        // log.
                        showView(502, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
