/*
 * Sends password-change requests and turns each reply into a view event through showView.
 * changePassword covers a logged-in user identified by token, and firstChange covers the first
 * login identified by account. Both run the request on a new thread and handle the result on the
 * main thread. A code of "0" maps to CHANGE_PASSWORD_SUCCESS and "50008" to LOGIN_TIME_OUT. Any
 * other code, or a network failure, maps to CHANGE_PASSWORD_ERROR, carrying the server message or
 * a fixed text.
 */
package com.lordenor.padstudent.personal.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.personal.bean.ChangePasswdResult;
import com.lordenor.padstudent.personal.model.PersonalService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ChangePasswordPresenter extends BasePresenter<IBaseView> {

    public void changePassword(String token, String oldPass , String newPass, String verifyPass){
        Log.d("DevA","getAllStudentOfCurrentUser ");
        // subscribeOn gives each call its own new thread for the network work, and observeOn moves
        // the callbacks to the Android main thread so showView can touch the UI.
        RetrofitProvider.getInstance().
                create(PersonalService.class).
                changePassword(token, oldPass, newPass, verifyPass).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ChangePasswdResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChangePasswdResult changePasswdResult) {
                        Log.d("DevA", changePasswdResult.msg);
                        // Comparing the constant against the field means a null code falls through
                        // to the error branch instead of throwing; for example, code "0" gives
                        // CHANGE_PASSWORD_SUCCESS with the server's msg as the payload.
                        if ("0".equals(changePasswdResult.code)) {
                            showView(ConstantCode.CHANGE_PASSWORD_SUCCESS, changePasswdResult.msg);
                        } else if ("50008".equals(changePasswdResult.code)) {
                            // The view is expected to react to LOGIN_TIME_OUT on its own,
                            // separately from an ordinary password error.
                            showView(ConstantCode.LOGIN_TIME_OUT, changePasswdResult.msg);
                        } else {
                            showView(ConstantCode.CHANGE_PASSWORD_ERROR, changePasswdResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("DevA", "network error is  " + e.getMessage());
                        // onError means no parsed reply exists, so there is no server msg to show;
                        // a fixed message stands in for it.
                        showView(ConstantCode.CHANGE_PASSWORD_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Sends the account name in place of a token, and the result mapping is identical to
     * changePassword, so the view sees the same three event codes whichever path was used.
     */
    public void firstChange(String account, String oldPass , String newPass, String verifyPass){
        Log.d("DevA","getAllStudentOfCurrentUser ");
        RetrofitProvider.getInstance().
                create(PersonalService.class).
                editPasForFirstLogin(account,oldPass,newPass,verifyPass).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ChangePasswdResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChangePasswdResult changePasswdResult) {
                        Log.d("DevA",changePasswdResult.msg);
                        if ("0".equals(changePasswdResult.code)) {
                            showView(ConstantCode.CHANGE_PASSWORD_SUCCESS,changePasswdResult.msg);
                        } else if("50008".equals(changePasswdResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT,changePasswdResult.msg);
                        } else {
                            showView(ConstantCode.CHANGE_PASSWORD_ERROR,changePasswdResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("DevA","network error is  " + e.getMessage());
                        showView(ConstantCode.CHANGE_PASSWORD_ERROR,"网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
