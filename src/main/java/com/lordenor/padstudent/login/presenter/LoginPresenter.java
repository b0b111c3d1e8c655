/*
 * Validates login and password-reset input locally, then calls LoginService through
 * RetrofitProvider and reports each outcome to the attached view through showView with a
 * ConstantCode value. doLogin checks an account and password and returns the account's student
 * list. doLoginByStudentId logs in with one studentId and stores the returned token in the
 * "loginToken" preferences. getVerificationCode and doCommitForgetPassword serve the password
 * reset. Every request runs on a new thread and delivers its result on the main thread, and only a
 * server code of "0" counts as success.
 */
package com.lordenor.padstudent.login.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.login.bean.LoginIdResult;
import com.lordenor.padstudent.login.bean.LoginResult;
import com.lordenor.padstudent.login.bean.StudentResult;
import com.lordenor.padstudent.login.model.LoginService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @des ${登录界面请求类}
 */
public class LoginPresenter extends BasePresenter<IBaseView> {
    /**
     * 登录
     *
     * @param account
     * @param password
     */
    public void doLogin(final String account, final String password) {
        Log.d("LoginResult", account);
        // Accepts exactly 11 digits with a leading 1. "13800000000" passes, while "1380000000" (10
        // digits) and "23800000000" fail.
        String regex = "^1\\d{10}$";
        // account must be non-null, since Pattern.matcher throws on null.
        Matcher matcher = Pattern.compile(regex).matcher(account);
        Log.d("SHX", "doLogin");
        // The checks run in order and stop at the first failure; no request is sent unless both
        // pass. Only the empty string counts as a missing password, so a password of spaces is
        // sent as typed.
        if (!matcher.matches()) {
            //提示请输入正确的11位手机号码
            showView(ConstantCode.LOGIN_ERROR, "请输入正确的11位手机号码");
        } else if ("".equals(password)) {
            //提示请输入密码
            showView(ConstantCode.LOGIN_ERROR, "请输入密码");
        } else {
            // subscribeOn moves the request off the caller's thread. observeOn brings onNext and
            // onError back to the main thread, so showView may touch views.
            RetrofitProvider
                    .getInstance()
                    .create(LoginService.class)
                    .doLogin(account, password)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LoginResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(LoginResult loginResult) {
                            Log.d("SHX", loginResult.msg);
                            // On code "0" the whole LoginResult goes to the view, which can read
                            // the student list and isFirst through getData().
                            if ("0".equals(loginResult.code)) {
                                showView(ConstantCode.LOGIN_SUCCESS, loginResult);
                                Log.d("SHX", "suseee");
                            } else {
                                // Any other code passes only the server's msg text.
                                showView(211, loginResult.msg);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("SHX", "network error  " + e.getMessage());
                            // A transport failure gives the view a fixed text; the exception
                            // message is only logged.
                            showView(ConstantCode.LOGIN_ERROR, "网络异常！");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 根据学生Id登录
     *
     * @param account             账号
     * @param password            密码
     * @param studentId           学生ID
     * @param facilityModelNumber 设备号
     * @param facilityVersion     设备版本号
     */
    public void doLoginByStudentId(final String account, final String password, String studentId,
                                   String facilityModelNumber, String facilityVersion) {
        Log.d("SHX", "doLoginByStudentId " + account);

        // Same account and password checks as doLogin, but failures are reported under
        // LOGIN_ID_ERROR.
        String regex = "^1\\d{10}$";
        Matcher matcher = Pattern.compile(regex).matcher(account);
        Log.d("SHX", "doLogin");
        if (!matcher.matches()) {
            //提示请输入正确的11位手机号码
            showView(ConstantCode.LOGIN_ID_ERROR, "请输入正确的11位手机号码");
        } else if ("".equals(password)) {
            //提示请输入密码
            showView(ConstantCode.LOGIN_ID_ERROR, "请输入密码");
        } else {
            // studentId and the two device values get no local checks and go to the server as
            // given, along with account and password as form fields.
            RetrofitProvider
                    .getInstance()
                    .create(LoginService.class)
                    .doLoginByStudentId(account, password, studentId, facilityModelNumber, facilityVersion)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LoginIdResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(LoginIdResult loginResult) {
                            Log.d("SHX", "doLoginByStudentId " + loginResult.msg);
                            if ("0".equals(loginResult.code)) {
                                // The activity may be gone by the time the reply arrives. In that
                                // case the token is not saved and the view gets no call, only an
                                // error log.
                                if (getActivity() != null) {
                                    // The token is written before the view is told, and commit()
                                    // writes synchronously. A screen opened on LOGIN_ID_SUCCESS
                                    // can therefore already read "token" from "loginToken".
                                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("loginToken", Context.MODE_PRIVATE).edit();
                                    editor.putString("token", loginResult.data.token);
                                    Log.d("SHX", "loginResult.data.token saved");
                                    editor.commit();
                                    showView(ConstantCode.LOGIN_ID_SUCCESS, loginResult);
                                } else {
                                    Log.e(TAG, "activity is not exists");
                                }
                            } else {
                                // Server refusals at this step come under LOGIN_ERROR with the
                                // server's msg; local and network failures use LOGIN_ID_ERROR.
                                showView(ConstantCode.LOGIN_ERROR, loginResult.msg);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("SHX", "network error  " + e.getMessage());
                            showView(ConstantCode.LOGIN_ID_ERROR, "网络异常！");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 获取验证码
     *
     * @param account
     */
    public void getVerificationCode(String account) {
        String regex = "^1\\d{10}$";
        Matcher matcher = Pattern.compile(regex).matcher(account);
        Log.d("SHX", "getVerificationCode is " + account);
        // Only the account format is checked here. A valid number sends the code request with
        // account as a query parameter.
        if (!matcher.matches()) {
            //提示请输入正确的11位手机号码
            showView(ConstantCode.GET_VERIFICATION_CODE_ERROR, "请输入正确的11位手机号码");

        } else {
            RetrofitProvider
                    .getInstance()
                    .create(LoginService.class)
                    .getVerificationCode(account)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LoginResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(LoginResult loginResult) {
                            Log.d("getVerificationCode", loginResult.msg);
                            Log.d("SHX", "getVerificationCode loginResult.code " + loginResult.code);
                            if ("0".equals(loginResult.code)) {
                                // Success carries no payload; the view gets the code alone.
                                showView(ConstantCode.GET_VERIFICATION_CODE_SUCCESS);
                            } else {
                                showView(ConstantCode.GET_VERIFICATION_CODE_ERROR, loginResult.msg);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("SHX", "network error  " + e.getMessage());
                            showView(1, "网络异常！");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 提交忘记密码
     *
     * @param account
     * @param captcha
     * @param newPass
     * @param verifyPass
     */
    public void doCommitForgetPassword(final String account, final String captcha,
                                       final String newPass, final String verifyPass) {

        String regex = "^1\\d{10}$";
        Matcher matcher = Pattern.compile(regex).matcher(account);
        Log.d("SHX", "doCommitForgetPassword " + account);
        // A null newPass skips the match check. Otherwise newPass and verifyPass must be equal;
        // for example, "abc123" against "abc124" stops here. The captcha gets no local check.
        if (!matcher.matches()) {
            //提示请输入正确的11位手机号码
            showView(1, "请输入正确的11位手机号码");
        } else if (newPass != null && !newPass.equals(verifyPass)) {
            //提示两次输入的密码不一致
            showView(1, "新密码和确认密码输入不一致,请重新输入");
        } else {
            // Both passwords are sent as typed, along with the account and captcha.
            RetrofitProvider
                    .getInstance()
                    .create(LoginService.class)
                    .doCommitForgetPassword(account, captcha, newPass, verifyPass)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LoginResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(LoginResult loginResult) {
                            Log.d("SHX", loginResult.msg);
                            Log.d("SHX", "doCommitForgetPassword loginResult.code " + loginResult.code);
                            // EDIT_FORGET_SUCCESS carries no payload; a failure sends the server's
                            // msg.
                            if ("0".equals(loginResult.code)) {
                                showView(ConstantCode.EDIT_FORGET_SUCCESS);
                            } else {
                                showView(ConstantCode.EDIT_FORGET_ERROR, loginResult.msg);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("SHX", "network error  " + e.getMessage());
                            showView(1, "网络异常！");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    //获取个人中心所有学生信息
    //登录选择学生界面
    public void getPersonalCenterAllStudents(String token) {
        Log.d("SHX", "getPersonalCenterAllStudents");
        // No local checks: the token is sent as given in the "token" header.
        RetrofitProvider
                .getInstance()
                .create(LoginService.class)
                .getPersonalCenterAllStudents(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StudentResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StudentResult studentResult) {
                        // Success sends the code only; other codes send the server's msg under
                        // GET_ALLSTUDENT_ERROR.
                        if ("0".equals(studentResult.code)) {
                            showView(ConstantCode.GET_ALLSTUDENT_SUCCESS);
                        } else {
                            showView(ConstantCode.GET_ALLSTUDENT_ERROR, studentResult.msg);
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
}
