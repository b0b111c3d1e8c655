/*
 * Sends three independent live-room requests: room details, the room's sign and an attendance
 * update. Each one builds a LiveService call, runs it on a new RxJava thread and observes on the
 * Android main thread. It then reports to the view through the inherited showView, passing a
 * result code with either the whole response or its msg text. Server code "0" counts as success,
 * "50008" as an expired login and any other code as a server-side failure. A transport error goes
 * to onError, which passes a fixed network-error text. The presenter keeps no fields, so the calls
 * share no state and need no set order.
 */
package com.lordenor.padstudent.live.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.live.bean.LiveResult;
import com.lordenor.padstudent.live.bean.PlayBackEntity;
import com.lordenor.padstudent.live.bean.SignEntity;
import com.lordenor.padstudent.live.model.LiveService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LiveParticularsP extends BasePresenter<IBaseView> {

    /**
     * Loads one room's details. Success hands the whole LiveResult to the view under the bare code
     * 510, with 511 for server failures and 512 for network failures, so the view must match those
     * literal numbers.
     */
    public void getRoomAndroid(String token, String roomId) {
        // Schedulers.newThread() starts a new thread for each call, and observeOn delivers the
        // callbacks on the main thread, so the view is updated on the UI thread.
        RetrofitProvider.getInstance().create(LiveService.class)
                .getRoomAndroid(token, roomId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LiveResult roomRequest) {
                        Log.d("SHX", "getRoomAndroid " + roomRequest.msg);
                        // Comparing against the literal means a null code falls through to the
                        // failure branch instead of throwing. For example, code "50008" goes to
                        // LOGIN_TIME_OUT with msg, while code "3" or null goes to 511.
                        if ("0".equals(roomRequest.code)) {
                            //请求成功，返回结果
                            Log.d("SHX", "success");
                            showView(510, roomRequest);
                        } else if ("50008".equals(roomRequest.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, roomRequest.msg);
                        } else {
                            // 请求成功，方法内部异常
                            Log.d("SHX", "fail");
                            showView(511, roomRequest.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 请求错误，网络
                        Log.d("SHX", "getRoomAndroid network error is  " + e.getMessage());
                        // The fixed text takes the place of e.getMessage(), which only reaches the
                        // log.
                        showView(512, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     * @Description: 获取直播间签名
     */
    public void getSign(String token, String roomId,String userName,
                        String userRole,String studentId,String userAvatar) {
        // Uses the same code dispatch as getRoomAndroid, but with ConstantCode values; the
        // userName, userRole, studentId and userAvatar arguments pass straight through as query
        // parameters.
        RetrofitProvider.getInstance().create(LiveService.class)
                .getSign(token, roomId,userName,userRole,studentId,userAvatar)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SignEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SignEntity signEntity) {
                        Log.d("SHX", "getRoomAndroid " + signEntity.msg);
                        if ("0".equals(signEntity.code)) {
                            //请求成功，返回结果
                            Log.d("SHX", "success");
                            // The whole entity is handed over, so the view can read the sign and
                            // stuNo through getData().
                            showView(ConstantCode.GET_LIVE_SIGN_SUCCESS, signEntity);
                        } else if ("50008".equals(signEntity.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, signEntity.msg);
                        } else {
                            // 请求成功，方法内部异常
                            Log.d("SHX", "fail");
                            showView(ConstantCode.GET_LIVE_SIGN_ERROR, signEntity.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server rejections and network failures both use GET_LIVE_SIGN_ERROR, so
                        // the view can tell them apart only by the message text.
                        showView(ConstantCode.GET_LIVE_SIGN_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * @Description: 更新直播出勤
     */
    public void updateliveAttendance(String token, String userNumber, String roomId) {
        // Posts userNumber and roomId as form fields, and the server's boolean answer arrives in
        // PlayBackEntity.data.
        RetrofitProvider.getInstance().create(LiveService.class)
                .updateliveAttendance(token, userNumber, roomId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlayBackEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PlayBackEntity playBackEntity) {
                        Log.d("SHX", "getRoomAndroid " + playBackEntity.msg);
                        if ("0".equals(playBackEntity.code)) {
                            //请求成功，返回结果
                            Log.d("SHX", "success");
                            // Attendance results are reported under the GET_LIVE_PLAYBACK_SUCCESS
                            // and GET_LIVE_PLAYBACK_ERROR codes, so the view must handle those
                            // codes for this call.
                            showView(ConstantCode.GET_LIVE_PLAYBACK_SUCCESS, playBackEntity);
                        } else if ("50008".equals(playBackEntity.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, playBackEntity.msg);
                        } else {
                            // 请求成功，方法内部异常
                            Log.d("SHX", "fail");
                            showView(ConstantCode.GET_LIVE_PLAYBACK_ERROR, playBackEntity.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in getSign, a network failure shares its error code with a server
                        // rejection, and only the message text differs.
                        showView(ConstantCode.GET_LIVE_PLAYBACK_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
