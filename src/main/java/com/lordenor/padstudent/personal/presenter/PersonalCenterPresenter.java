/*
 * Drives the personal-center screen's three server calls: listing the students under the logged-in
 * account, switching which student is active, and uploading a new avatar image. Each call builds a
 * PersonalService request, runs it on a new thread and handles the reply on the main thread. The
 * response code becomes a ConstantCode event through showView. "0" gives a success event carrying
 * the whole result, "50008" gives LOGIN_TIME_OUT with the message, and anything else gives an
 * operation-specific error with the message. A network failure gives that error event with a fixed
 * text.
 */
package com.lordenor.padstudent.personal.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.personal.bean.AllStudentDetailResult;
import com.lordenor.padstudent.personal.bean.HeaderResult;
import com.lordenor.padstudent.personal.bean.SwitchRoleResult;
import com.lordenor.padstudent.personal.model.PersonalService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonalCenterPresenter extends BasePresenter<IBaseView> {

    /**
     * Success hands the whole AllStudentDetailResult to the view, which can then offer those
     * students for switching.
     */
    public void getAllStudentOfCurrentUser(String token){
        Log.d("DevB","getAllStudentOfCurrentUser ");
        RetrofitProvider.getInstance().
                create(PersonalService.class).
                getAllStudentOfCurrentUser(token).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<AllStudentDetailResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AllStudentDetailResult allStudentDetailResult) {
                        Log.d("DevB",allStudentDetailResult.msg);
                        // A null or unknown code never throws here, because the constant is the
                        // receiver of equals; it simply reaches the GET_ALL_STUDENT_ERROR branch.
                        if ("0".equals(allStudentDetailResult.code)) {
                            showView(ConstantCode.GET_ALL_STUDENT_SUCCESS, allStudentDetailResult);
                        } else if("50008".equals(allStudentDetailResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, allStudentDetailResult.msg);
                        } else {
                            showView(ConstantCode.GET_ALL_STUDENT_ERROR, allStudentDetailResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("DevB","network error is  " + e.getMessage());
                        // A transport failure has no server reply, so a fixed message is shown.
                        showView(ConstantCode.GET_ALL_STUDENT_ERROR,"网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the chosen studentId as a form field and passes the whole SwitchRoleResult to the view
     * on success; this presenter keeps nothing from the reply.
     */
    public void switchStudentRole(String token, String studentId){
        Log.d("DevB","getAllStudentOfCurrentUser ");
        RetrofitProvider.getInstance().
                create(PersonalService.class).
                switchStudentRole(token,studentId).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<SwitchRoleResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SwitchRoleResult switchRoleResult) {
                        Log.d("DevB",switchRoleResult.msg);
                        if ("0".equals(switchRoleResult.code)) {
                            // The view receives the result object, not a String, for the success
                            // event, so it must check the event code before casting.
                            showView(ConstantCode.SWITCH_STUDENT_ROLE_SUCCESS, switchRoleResult);
                        } else if("50008".equals(switchRoleResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, switchRoleResult.msg);
                        } else {
                            // Any code other than "0" or "50008" is reported as a switch failure
                            // with the server's own message.
                            showView(ConstantCode.SWITCH_STUDENT_ROLE_ERROR, switchRoleResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("DevB","network error is  " + e.getMessage());
                        // Network failures share SWITCH_STUDENT_ROLE_ERROR with server-side
                        // refusals and differ only in the message text.
                        showView(ConstantCode.SWITCH_STUDENT_ROLE_ERROR,"网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    // 创建 RequestBody，用于封装构建RequestBody
    //上传头像
    public void fileUpload(String token, File file){
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        // Wraps the body as the form field named "file", sending the local file name as the
        // upload's filename; the field name must match what the server's upload endpoint reads.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RetrofitProvider.getInstance().
                create(PersonalService.class).
                changeHead(token, body).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HeaderResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HeaderResult headerResult) {
                        Log.d("DevB",headerResult.msg);
                        // On code "0" the returned data is logged and the whole HeaderResult is
                        // passed on, so the view can take the new avatar information from it.
                        if ("0".equals(headerResult.code)) {
                            Log.d("DevCDATA","DevC"+headerResult.data);
                            showView(ConstantCode.POST_HEADER_SUCCESS, headerResult);
                        } else if("50008".equals(headerResult.code)) {
                            // The same LOGIN_TIME_OUT event as the other calls, letting one view
                            // handler cover an expired session for every request.
                            showView(ConstantCode.LOGIN_TIME_OUT, headerResult.msg);
                        } else {
                            showView(ConstantCode.POST_HEADER_ERROR, headerResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("DevB","network error is  " + e.getMessage());
                        // This branch covers both connection failures and a file that could not be
                        // read while the body was being written, and both appear as
                        // POST_HEADER_ERROR with the same fixed text.
                        showView(ConstantCode.POST_HEADER_ERROR,"网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
