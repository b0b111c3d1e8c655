/*
 * Talks to the course-detail service about a student's materials: listing all of them, posting a
 * caller-built request body to getAllPhotoCorrect, uploading several image files as one multipart
 * request, and adding or removing an item by name or id. Each method builds the service from
 * RetrofitProvider, runs on a new background thread, observes on the Android main thread and turns
 * the reply's code into a ConstantCode number for showView, with "50008" always mapped to
 * LOGIN_TIME_OUT. The presenter keeps no state between calls, and the file upload uses
 * getInstanceFile() while every other call uses getInstance().
 */
package com.lordenor.padstudent.course.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.AllSourceResult;
import com.lordenor.padstudent.course.bean.PhotoCorrectResult;
import com.lordenor.padstudent.course.bean.multifileUploadResult;
import com.lordenor.padstudent.course.model.CourseDetailService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Like the course-list presenter, it passes results to a generic IBaseView, which tells them apart
 * only by the number given to showView.
 */
public class PhotoErrorP extends BasePresenter<IBaseView> {

    public void getAllSource(String token) {
        RetrofitProvider.getInstance().create(CourseDetailService.class)
                .AllSource(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllSourceResult>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AllSourceResult allSourceResult) {
                        // Code "0" passes the full AllSourceResult, and any other code except
                        // "50008", including null, sends only msg under the error number.
                        if ("0".equals(allSourceResult.code)) {
                            showView(ConstantCode.GET_ALL_SOYRCE_SUCCESS,allSourceResult);
                        }else if ("50008".equals(allSourceResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, allSourceResult.msg);
                        } else {
                            showView(ConstantCode.GET_ALL_SOYRCE_ERROR,allSourceResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "network error is  " + e.getMessage());
                        // Failures report a fixed network-error text instead of the throwable's
                        // message.
                        showView(ConstantCode.GET_ALL_SOYRCE_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Sends a RequestBody the caller has already built, so its content type and layout are decided
     * by the caller, not here.
     */
    public void getAllPhotoCorrect(String token, RequestBody body) {
        // TAG is not declared in this class, so it is inherited from a supertype; the start
        // message is logged at error level.
        Log.e(TAG, "uploadImages: 开始上传...");
        RetrofitProvider
                .getInstance()
                .create(CourseDetailService.class)
                .getAllPhotoCorrect(token,body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoCorrectResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PhotoCorrectResult photoCorrectResult) {
                        // Success hands over the whole PhotoCorrectResult, while the error branch
                        // passes only msg.
                        if ("0".equals(photoCorrectResult.code)) {
                            showView(ConstantCode.POST_ALL_PHOTO_CORRECT_SUCCESS,photoCorrectResult);
                        }else if ("50008".equals(photoCorrectResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, photoCorrectResult.msg);
                        } else {
                            showView(ConstantCode.POST_ALL_PHOTO_CORRECT_ERROR,photoCorrectResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "network error is  " + e.getMessage());
                        showView(ConstantCode.POST_ALL_PHOTO_CORRECT_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
    /**
     * Expects a non-null list: a null list throws at size() before any request is made, and an
     * empty list leaves parts empty.
     */
    public void multifileUpload(String token,List<File> filePathList) {
        Log.e(TAG, "uploadImages: 开始上传...");

        //为每个文件创建 multipart 表单项

        List<MultipartBody.Part> parts=new ArrayList<>();
        for (int i=0;i<filePathList.size();i++){
            // A new File is built from each entry's path, so what gets sent is whatever sits at
            // that path when the body is written.
            File file = new File(filePathList.get(i).getPath());
            // Every part is typed multipart/form-data whatever the image format, and
            // RequestBody.create reads the file only when the request body is written.
            RequestBody requestFile =RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // All parts share the field name "files" and keep each file's own name, so three
            // images become three "files" entries in one request; duplicate names are sent as they
            // are.
            MultipartBody.Part part=MultipartBody.Part.createFormData("files", file.getName(), requestFile);
            parts.add(part);
        }

        // getInstanceFile() supplies the Retrofit instance for this upload, separate from the
        // getInstance() one the other calls use.
        RetrofitProvider
                .getInstanceFile()
                .create(CourseDetailService.class)
                .multifileUpload(token,parts)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<multifileUploadResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(multifileUploadResult multifileUploadResult) {
                        Log.d("SHX",multifileUploadResult.msg);
                        // On success data is only logged, and the whole result goes to the view
                        // under POST_FILE_SUCCESS.
                        if ("0".equals( multifileUploadResult.code)) {
                            Log.d("tracerDATA", "tracer" + multifileUploadResult.data);
                            showView(ConstantCode.POST_FILE_SUCCESS,multifileUploadResult);
                        }else if ("50008".equals(multifileUploadResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, multifileUploadResult.msg);
                        } else {
                            showView(ConstantCode.POST_FILE_ERROR,multifileUploadResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","network error is  "+e.getMessage());
                        showView(ConstantCode.POST_FILE_ERROR,"网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //将截图添加到学生资料
    public void addSource(String token, String sourceName) {
        RetrofitProvider.getInstance().create(CourseDetailService.class)
                .addSource(token,sourceName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoCorrectResult>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PhotoCorrectResult addSourceResult) {
                        // Both "0" and "1" count as success and send the result under the same
                        // POST_ADD_SOURCE_SUCCESS number, whereas the other methods treat only "0"
                        // as success.
                        if ("0".equals(addSourceResult.code)) {
                            showView(ConstantCode.POST_ADD_SOURCE_SUCCESS,addSourceResult);
                        }else if ("1".equals(addSourceResult.code)) {
                            showView(ConstantCode.POST_ADD_SOURCE_SUCCESS,addSourceResult);
                        }else if ("50008".equals(addSourceResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, addSourceResult.msg);
                        } else {
                            showView(ConstantCode.POST_ADD_SOURCE_ERROR,addSourceResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "network error is  " + e.getMessage());
                        showView(ConstantCode.POST_ADD_SOURCE_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //将截图从学生资料中删除
    public void DeleteSource(String token, String sourceId) {
        // Mirrors addSource, but takes the item's id rather than its name and reports under the
        // delete numbers.
        RetrofitProvider.getInstance().create(CourseDetailService.class)
                .delSource(token,sourceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoCorrectResult>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PhotoCorrectResult delSourceResult) {
                        // As in addSource, "0" and "1" both map to POST_DELETE_SOURCE_SUCCESS,
                        // "50008" still goes to LOGIN_TIME_OUT, and anything else goes to the
                        // delete error.
                        if ("0".equals(delSourceResult.code)) {
                            showView(ConstantCode.POST_DELETE_SOURCE_SUCCESS,delSourceResult);
                        }else if ("1".equals(delSourceResult.code)) {
                            showView(ConstantCode.POST_DELETE_SOURCE_SUCCESS,delSourceResult);
                        }else if ("50008".equals(delSourceResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, delSourceResult.msg);
                        } else {
                            showView(ConstantCode.POST_DELETE_SOURCE_ERROR,delSourceResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "network error is  " + e.getMessage());
                        // A failure of the request and a rejected delete both reach the view as
                        // POST_DELETE_SOURCE_ERROR, told apart only by the message text.
                        showView(ConstantCode.POST_DELETE_SOURCE_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
