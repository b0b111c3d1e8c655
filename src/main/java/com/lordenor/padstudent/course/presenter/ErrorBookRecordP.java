/*
 * Handles two network steps: uploading a video file as multipart data, and sending a correctVideo
 * string with the correction's id, state and knowledge ids. postVideoBean is the only call in
 * these presenters built on RetrofitProvider.getInstanceFile; getVideoBean uses getInstance. Each
 * call runs on its own new thread and reports on the main thread through showView. It sends the
 * result's data on code "0" and the message under LOGIN_TIME_OUT on "50008". Otherwise it sends
 * the message, or a fixed text, under its own error tag. The calls are independent, so a caller
 * that passes the uploaded url as correctVideo has to wait for POST_FIRST_VIDEO_SUCCESS before
 * calling getVideoBean.
 */
package com.lordenor.padstudent.course.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.PostVideoResult;
import com.lordenor.padstudent.course.bean.VideoBeanResult;
import com.lordenor.padstudent.course.model.MyCourseService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ErrorBookRecordP extends BasePresenter<IBaseView> {

    /**
     * Takes the token, the description part and the file part and forwards them unchanged. On
     * success the PostVideoResult data, which carries the url, goes to the view rather than the
     * whole result.
     */
    public void postVideoBean(String token, RequestBody description, MultipartBody.Part file){
        Log.d("SHX","postVideoBean");
        RetrofitProvider.getInstanceFile().create(MyCourseService.class)
                .postVideoBean(token,description,file)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostVideoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PostVideoResult postVideoResult) {
                        // The url is logged behind a null guard, so a reply with no data logs
                        // "null" instead of throwing before the code is checked.
                        Log.d("SHX","上传视频结果1：  "+(postVideoResult.data == null ? null : postVideoResult.data.url));
                        if ("0".equals(postVideoResult.code)) {
                            showView(ConstantCode.POST_FIRST_VIDEO_SUCCESS, postVideoResult.data);
                        } else if ("50008".equals(postVideoResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, postVideoResult.msg);
                        } else {
                            showView(ConstantCode.POST_FIRST_VIDEO_ERROR, postVideoResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "postVideoBean network error is  " + e.getMessage());
                        // A failed upload call reports POST_FIRST_VIDEO_ERROR with a fixed
                        // message, the same tag as a server-side error.
                        showView(ConstantCode.POST_FIRST_VIDEO_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    
    /**
     * Forwards token, correctVideo, correctId, correctState and knowledgeIds in that order. On
     * success data is sent under 502; server-side failures and call failures both use 503.
     */
    public void getVideoBean(String token, String correctVideo, String correctId, int correctState, String knowledgeIds){
        Log.d("SHX","getVideoBean");
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .getVideoBean(token, correctVideo,correctId,  correctState,  knowledgeIds)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VideoBeanResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(VideoBeanResult videoBeanResult) {
                Log.d("SHX","上传返回订正视频地址结果：  "+videoBeanResult.data);
                if ("0".equals(videoBeanResult.code)) {
                    showView(ConstantCode.POST_SECOND_VIDEO_SUCCESS, videoBeanResult.data);
                } else if ("50008".equals(videoBeanResult.code)) {
                    showView(ConstantCode.LOGIN_TIME_OUT, videoBeanResult.msg);
                } else {
                    showView(ConstantCode.POST_SECOND_VIDEO_ERROR, videoBeanResult.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("SHX", "getVideoBean network error is  " + e.getMessage());
                showView(ConstantCode.POST_SECOND_VIDEO_ERROR, "网络异常！");
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
