package com.lordenor.padstudent.login.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.login.bean.ProcotoEntity;
import com.lordenor.padstudent.login.model.SplashService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the protocol list for SplashActivity. Code "0" reports 505 with the whole entity, and
 * anything else reports 504 with a message.
 */
public class SplashPresenter extends BasePresenter<IBaseView> {
    /**
     * 获取协议请求
     *
     */
    public void getTmsParentProcoto() {
        // The request runs on a new thread, and results are delivered on the main thread where
        // showView runs.
        RetrofitProvider
                .getInstance()
                .create(SplashService.class)
                .getTmsParentProcoto()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProcotoEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ProcotoEntity photoBeanData) {
                        Log.d("SHX", photoBeanData.msg);
                        // Putting the constant first means a null code goes to 504 instead of
                        // throwing.
                        if ("0".equals(photoBeanData.code)) {
                            showView(ConstantCode.PROCOTO_SUCCESS, photoBeanData);
                        } else {
                            showView(ConstantCode.PROCOTO_ERROR, photoBeanData.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network failures share code 504 with server rejections, and the view
                        // receives only the message text.
                        showView(ConstantCode.PROCOTO_ERROR, "网络异常！");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
