/*
 * Runs the course screen's server calls for photo corrections, sources and file uploads, and turns
 * each response into a view code through showView. Every public method builds a
 * CourseDetailService call, runs it on a new background thread and handles the reply on the
 * Android main thread. The replies follow one pattern: code "0" sends a success code with the
 * whole result object, and "50008" sends LOGIN_TIME_OUT with the message. Any other code sends an
 * error code with the server message, and a transport failure sends the error code with a fixed
 * network-error string. The methods share no state and can be called in any order.
 */
package com.lordenor.padstudent.course.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.AllSourceResult;
import com.lordenor.padstudent.course.bean.PhotoCorrectResult;
import com.lordenor.padstudent.course.bean.PhotoCorrectsResult;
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

public class PhotoErrorShowP extends BasePresenter<IBaseView> {

    /**
     * Requests getPhotoCorrect for the given correctId and passes the resulting
     * PhotoCorrectsResult to the view.
     */
    public void getNextDetail(String token, String correctId) {
        Log.d("SHX", "getNextDetail");
        // Each call starts a new thread for the request, and the callbacks are moved to the main
        // thread, so every showView below runs on the UI thread.
        RetrofitProvider.getInstance().create(CourseDetailService.class).getPhotoCorrect(token, correctId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PhotoCorrectsResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PhotoCorrectsResult photoCorrectsResult) {
                Log.d("SHX", photoCorrectsResult.msg);
                // The literal is compared first, so a null code does not throw; it falls through
                // to the error branch.
                if ("0".equals(photoCorrectsResult.code)) {
                    showView(ConstantCode.GET_PHOTOCORRECT_SUCCESS, photoCorrectsResult);
                } else if ("50008".equals(photoCorrectsResult.code)) {
                    // Code 50008 goes to LOGIN_TIME_OUT with only the message, and every method in
                    // this class handles it the same way.
                    showView(ConstantCode.LOGIN_TIME_OUT, photoCorrectsResult.msg);
                } else {
                    showView(ConstantCode.GET_PHOTOCORRECT_ERROR, photoCorrectsResult.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("SHX", "network error is  " + e.getMessage());
                // A transport failure never reaches onNext; the view gets the same error code as a
                // server refusal, but with a fixed Chinese network-error text instead of the
                // server message.
                showView(ConstantCode.GET_PHOTOCORRECT_ERROR, "网络异常！");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads the source list for the token; on success the whole AllSourceResult object is handed
     * to the view.
     */
    public void getAllSource(String token) {
        RetrofitProvider.getInstance().create(CourseDetailService.class).AllSource(token).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AllSourceResult>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AllSourceResult result) {
                if ("0".equals(result.code)) {
                    showView(ConstantCode.GET_ALL_SOYRCE_SUCCESS, result);
                } else if ("50008".equals(result.code)) {
                    showView(ConstantCode.LOGIN_TIME_OUT, result.msg);
                } else {
                    showView(ConstantCode.GET_ALL_SOYRCE_ERROR, result.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("SHX", "network error is  " + e.getMessage());
                showView(ConstantCode.GET_ALL_SOYRCE_ERROR, "网络异常！");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Deletes the source identified by sourceId.
     */
    public void DeleteSource(String token, String sourceId) {
        RetrofitProvider.getInstance().create(CourseDetailService.class).delSource(token, sourceId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PhotoCorrectResult>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PhotoCorrectResult result) {
                if ("0".equals(result.code)) {
                    showView(ConstantCode.POST_DELETE_SOURCE_SUCCESS, result);
                } else if ("1".equals(result.code)) {
                    showView(ConstantCode.POST_DELETE_SOURCE_SUCCESS, result);
                } else if ("50008".equals(result.code)) {
                    showView(ConstantCode.LOGIN_TIME_OUT, result.msg);
                } else {
                    showView(ConstantCode.POST_DELETE_SOURCE_ERROR, result.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("SHX", "network error is  " + e.getMessage());
                showView(ConstantCode.POST_DELETE_SOURCE_ERROR, "网络异常！");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Deletes the correction identified by correctId; unlike DeleteSource, only code 0 counts as
     * success here.
     */
    public void deletePhoto(String token, String correctId) {
        RetrofitProvider.getInstance().create(CourseDetailService.class).delPhotoCorrect(token, correctId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PhotoCorrectResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PhotoCorrectResult result) {
                Log.d("SHX", result.msg);
                if ("0".equals(result.code)) {
                    showView(ConstantCode.POST_DELETE_SUCCUSS, result);
                } else if ("50008".equals(result.code)) {
                    showView(ConstantCode.LOGIN_TIME_OUT, result.msg);
                } else
                    showView(ConstantCode.POST_DELETE_ERROR, result.msg);
            }

            @Override
            public void onError(Throwable e) {
                Log.d("SHX", "network error is  " + e.getMessage());
                showView(ConstantCode.POST_DELETE_ERROR, "网络异常！");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends handlePhotoCorrect for correctId. Success, server failure and network error all use
     * the literal view code 100860, so the view can tell them apart only by payload: a
     * PhotoCorrectResult on success, a String otherwise.
     */
    public void handlePhotoCorrect(String token, String correctId) {
        RetrofitProvider.getInstance().create(CourseDetailService.class).handlePhotoCorrect(token, correctId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PhotoCorrectResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PhotoCorrectResult result) {
                Log.d("SHX", result.msg);
                if ("0".equals(result.code)) {
                    showView(100860, result);
                } else if ("50008".equals(result.code)) {
                    showView(ConstantCode.LOGIN_TIME_OUT, result.msg);
                } else {
                    showView(100860, result.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("SHX", "network error is  " + e.getMessage());
                showView(100860, "网络异常！");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds one multipart part per file, all under the form field "files", and posts them in a
     * single request. An empty list adds no parts, and the request is still sent.
     */
    public void multifileUpload(String token, List<File> files) {
        Log.e(TAG, "uploadImages: 开始上传...");


        List<MultipartBody.Part> partList = new ArrayList<>();
        //给部件添加文件
        for (int i = 0; i < files.size(); i++) {
            // The new File points at the same path, and the name sent is the last path segment,
            // for example b.jpg for /sdcard/a/b.jpg.
            File file = new File(files.get(i).getPath());
            // Every part is labelled multipart/form-data whatever the file type; OkHttp reads the
            // file's bytes when the body is written out, not here.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            partList.add(part);
        }
        // This upload takes its Retrofit instance from getInstanceFile rather than getInstance.
        RetrofitProvider.getInstanceFile().create(CourseDetailService.class).multifileUpload(token, partList)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<multifileUploadResult>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(multifileUploadResult result) {
                Log.d("SHX", result.msg);
                if ("0".equals(result.code)) {
                    Log.d("SHX", "SHX" + result.data);
                    showView(ConstantCode.POST_FILE_SUCCESS, result);
                } else if ("50008".equals(result.code)) {
                    showView(ConstantCode.LOGIN_TIME_OUT, result.msg);
                } else {
                    showView(ConstantCode.POST_FILE_ERROR, result.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("SHX", "network error is  " + e.getMessage());
                showView(ConstantCode.POST_FILE_ERROR, "网络异常！");
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Sends a caller-built RequestBody as the update, so its format is up to the caller. Like
     * handlePhotoCorrect, it reports success, server failure and network error under the literal
     * code 1250, told apart only by payload type.
     */
    public void updatePhotoCorrect(String token, RequestBody body) {
        RetrofitProvider.getInstance().create(CourseDetailService.class).updatePhotoCorrect(token, body)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PhotoCorrectResult>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PhotoCorrectResult result) {
                Log.d("SHX", result.msg);
                if ("0".equals(result.code)) {
                    Log.d("SHX", "SHX" + result.data);
                    showView(1250, result);
                } else if ("50008".equals(result.code)) {
                    showView(ConstantCode.LOGIN_TIME_OUT, result.msg);
                } else {
                    showView(1250, result.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("SHX", "network error is  " + e.getMessage());
                showView(1250, "网络异常！");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Adds a source named sourceName; as in DeleteSource, codes 0 and 1 both lead to
     * POST_ADD_SOURCE_SUCCESS.
     */
    public void addSource(String token, String sourceName) {
        RetrofitProvider.getInstance().create(CourseDetailService.class).addSource(token, sourceName)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoCorrectResult>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PhotoCorrectResult result) {
                        if ("0".equals(result.code)) {
                            showView(ConstantCode.POST_ADD_SOURCE_SUCCESS, result);
                        } else if ("1".equals(result.code)) {
                            showView(ConstantCode.POST_ADD_SOURCE_SUCCESS, result);
                        } else if ("50008".equals(result.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, result.msg);
                        } else {
                            showView(ConstantCode.POST_ADD_SOURCE_ERROR, result.msg);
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
}
