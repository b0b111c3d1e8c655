/*
 * Uploads a multipart file and reports the outcome to the attached view. postAudio and postPicture
 * build the same request through MessageService.postVideo, run it on a new thread and handle the
 * response on the Android main thread. There, the response code picks a ConstantCode tag, which is
 * passed to showView with either the result's data or its message. The two methods differ only in
 * the tags they report, so a view can tell an audio upload from a picture upload by tag alone.
 */
package com.lordenor.padstudent.course.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.PostAudioResult;
import com.lordenor.padstudent.course.model.MessageService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AnswerQuestionP extends BasePresenter<IBaseView> {

    public void postAudio(String token, RequestBody description, MultipartBody.Part filedata) {
        // Each call creates a new service proxy and subscribes at once. The Disposable handed to
        // onSubscribe is not kept, so this presenter cannot cancel an upload once it has started.
        RetrofitProvider.getInstance().create(MessageService.class)
                .postVideo(token, description, filedata)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostAudioResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PostAudioResult postAudioResult) {
                        Log.d("SHX", "dealMessageResult.msg " + postAudioResult.msg);
                        // Putting the literal first keeps a null code from throwing, so a missing
                        // code falls through to the error branch. Code "0" sends only data,
                        // "50008" sends the message under LOGIN_TIME_OUT, and any other code sends
                        // the message as an upload error.
                        if ("0".equals(postAudioResult.code)) {
                            showView(ConstantCode.POST_AUDIO_SUCCESS, postAudioResult.data);
                        } else if ("50008".equals(postAudioResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, postAudioResult.msg);
                        } else {
                            showView(ConstantCode.POST_AUDIO_ERROR, postAudioResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "dealMessageResult network error is  " + e.getMessage());
                        // Failures of the call itself are reported under the literal tag 6280 with
                        // a fixed message, not under POST_AUDIO_ERROR, so a view has to handle
                        // that number to see this case.
                        showView(6280, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void postPicture(String token, RequestBody description, MultipartBody.Part filedata) {
        // Uses the same postVideo service method with the same arguments as postAudio; only the
        // tags passed to showView differ.
        RetrofitProvider.getInstance().create(MessageService.class)
                .postVideo(token, description, filedata)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PostAudioResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PostAudioResult postAudioResult) {
                        Log.d("SHX", "dealMessageResult.msg " + postAudioResult.msg);
                        if ("0".equals(postAudioResult.code)) {
                            showView(ConstantCode.POST_PICTURE_SUCCESS, postAudioResult.data);
                        } else if ("50008".equals(postAudioResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, postAudioResult.msg);
                        } else {
                            showView(ConstantCode.POST_PICTURE_ERROR, postAudioResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "dealMessageResult network error is  " + e.getMessage());
                        showView(ConstantCode.POST_PICTURE_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
