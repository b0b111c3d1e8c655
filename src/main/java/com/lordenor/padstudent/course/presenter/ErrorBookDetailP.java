/*
 * Issues the requests behind question actions: loading the next question's detail, looking up a
 * teacher account, adding a question, deleting or handling a correction, and checking whether a
 * question was already added. Each public method makes one MyCourseService request on a new
 * thread, observes it on the main thread and reports through showView. Each uses its own pair of
 * ConstantCode tags, plus LOGIN_TIME_OUT, which all of them share. Code "0" sends the whole result
 * object, so the view unwraps data; "50008" and other codes send only the server message. Nothing
 * is stored in the presenter, so calls are independent and their replies may arrive out of order.
 */
package com.lordenor.padstudent.course.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.AddBeforeQuestionResult;
import com.lordenor.padstudent.course.bean.DealBeforeQuestionResult;
import com.lordenor.padstudent.course.bean.DeleteBeforeQuestionResult;
import com.lordenor.padstudent.course.bean.IsAddResult;
import com.lordenor.padstudent.course.bean.NextDetailResult;
import com.lordenor.padstudent.course.bean.TeacherAccountResult;
import com.lordenor.padstudent.course.model.MyCourseService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ErrorBookDetailP extends BasePresenter<IBaseView> {

    /**
     * Sends the token and the question id in that order. Nothing is cached, so each call makes a
     * new request.
     */
    public void getNextDetail(String token,String questionId){
        Log.d("SHX","getNextDetail");
        // A new thread is started for each subscription, and the result moves to the main thread
        // before showView, so the view is only touched from the main thread.
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .getNextDetail(token,questionId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NextDetailResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NextDetailResult nextDetailResult) {
                        Log.d("SHX","getNextDetail  onNext"+nextDetailResult.data);
                        // The literal is compared first so that a null code is treated as an error
                        // instead of throwing. Both non-zero branches pass the message, not the
                        // data.
                        if ("0".equals(nextDetailResult.code)) {
                            showView(ConstantCode.GET_NEXT_DETAIL_SUCCESS, nextDetailResult);
                        } else if ("50008".equals(nextDetailResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, nextDetailResult.msg);
                        } else {
                            showView(ConstantCode.GET_NEXT_DETAIL_ERROR, nextDetailResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "getNextDetail network error is  " + e.getMessage());
                        // A failed call shares the server-error tag but carries a fixed message,
                        // so the view cannot tell the two apart by tag.
                        showView(ConstantCode.GET_NEXT_DETAIL_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Takes the token, then the teacher's id. On success the whole TeacherAccountResult is sent
     * under 6265; failures use 6266.
     */
    public void getTeacherAccount(String token,String teacherId){
        Log.d("SHX","getNextDetail");
        // The Disposable passed to onSubscribe is ignored, so a lookup that has started cannot be
        // cancelled through this presenter.
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .getTeacherAccount(token,teacherId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TeacherAccountResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TeacherAccountResult teacherAccountResult) {
                        Log.d("SHX","getTeacherAccount  onNext"+teacherAccountResult.data);
                        // Example: a reply with code "0" delivers the TeacherAccountResult itself;
                        // code "50008" delivers its msg under LOGIN_TIME_OUT; code "2" delivers
                        // its msg under GET_TEACHER_ACCOUNT_ERROR.
                        if ("0".equals(teacherAccountResult.code)) {
                            showView(ConstantCode.GET_TEACHER_ACCOUNT_SUCCESS, teacherAccountResult);
                        } else if ("50008".equals(teacherAccountResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, teacherAccountResult.msg);
                        } else {
                            showView(ConstantCode.GET_TEACHER_ACCOUNT_ERROR, teacherAccountResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "getTeacherAccount network error is  " + e.getMessage());
                        showView(ConstantCode.GET_TEACHER_ACCOUNT_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Forwards eight strings unchanged and in this order to MyCourseService.addQuestion: token,
     * classId, lessonId, teacherId, paperId, questionId, questionNo, questionNum. They are all
     * strings, so swapping two of them still compiles, and callers must keep this order. On code
     * "0" the whole AddBeforeQuestionResult is sent under ADD_BEFORE_QUESTION_SUCCESS.
     */
    public void addQuestion(String token, String classId, String lessonId,
                            String teacherId, String paperId, String questionId,
                            String questionNo,String questionNum){
        Log.d("SHX","addBeforeQuestion");
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .addQuestion(token, classId,  lessonId,
                        teacherId,  paperId,  questionId,
                        questionNo, questionNum)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddBeforeQuestionResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AddBeforeQuestionResult addBeforeQuestionResult) {
                        Log.d("SHX","AddBeforeQuestion  onNext"+addBeforeQuestionResult.data);
                        // A null code, or any non-zero code other than "50008", goes to
                        // ADD_BEFORE_QUESTION_ERROR with the server message.
                        if ("0".equals(addBeforeQuestionResult.code)) {
                            showView(ConstantCode.ADD_BEFORE_QUESTION_SUCCESS, addBeforeQuestionResult);
                        } else if ("50008".equals(addBeforeQuestionResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, addBeforeQuestionResult.msg);
                        } else {
                            showView(ConstantCode.ADD_BEFORE_QUESTION_ERROR, addBeforeQuestionResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "AddBeforeQuestion network error is  " + e.getMessage());
                        showView(ConstantCode.ADD_BEFORE_QUESTION_ERROR, "网络异常！");
                    }

                    // onComplete is left empty because onNext already reported the single reply
                    // and onError covers failures.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 删除问题
     */
    public void deleteQuestion(String token,String correctId,int deleted){
        Log.d("SHX","deleteBeforeQuestion");
        // deleted is passed through unchanged. On success the whole DeleteBeforeQuestionResult is
        // sent under 6269, and server-side failures go under 6270.
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .deleteQuestion(token, correctId,  deleted)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeleteBeforeQuestionResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DeleteBeforeQuestionResult deleteBeforeQuestionResult) {
                        Log.d("SHX","DeleteBeforeQuestion  onNext"+deleteBeforeQuestionResult.data);
                        if ("0".equals(deleteBeforeQuestionResult.code)) {
                            showView(ConstantCode.DELETE_BEFORE_QUESTION_SUCCESS, deleteBeforeQuestionResult);
                        } else if ("50008".equals(deleteBeforeQuestionResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, deleteBeforeQuestionResult.msg);
                        } else {
                            showView(ConstantCode.DELETE_BEFORE_QUESTION_ERROR, deleteBeforeQuestionResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "DeleteBeforeQuestion network error is  " + e.getMessage());
                        // A failure of the call itself also lands on DELETE_BEFORE_QUESTION_ERROR,
                        // with a fixed message in place of a server one.
                        showView(ConstantCode.DELETE_BEFORE_QUESTION_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 处理问题
     */
    public void dealQuestion(String token,String correctId,int state){
        // Forwards state unchanged to dealQuestion. This presenter does no range check on it, so
        // whatever value the caller passes is what the request carries.
        Log.d("SHX","dealBeforeQuestion");
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .dealQuestion(token, correctId,  state)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DealBeforeQuestionResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DealBeforeQuestionResult dealBeforeQuestionResult) {
                        Log.d("SHX","DealBeforeQuestion  onNext"+dealBeforeQuestionResult.data);
                        if ("0".equals(dealBeforeQuestionResult.code)) {
                            // Code "0" sends the whole DealBeforeQuestionResult under
                            // DEAL_BEFORE_QUESTION_SUCCESS, and "50008" sends only msg under
                            // LOGIN_TIME_OUT. Anything else, null included, sends msg under
                            // DEAL_BEFORE_QUESTION_ERROR.
                            showView(ConstantCode.DEAL_BEFORE_QUESTION_SUCCESS, dealBeforeQuestionResult);
                        } else if ("50008".equals(dealBeforeQuestionResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, dealBeforeQuestionResult.msg);
                        } else {
                            showView(ConstantCode.DEAL_BEFORE_QUESTION_ERROR, dealBeforeQuestionResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "DealBeforeQuestion network error is  " + e.getMessage());
                        // Network or parsing failures also land under DEAL_BEFORE_QUESTION_ERROR,
                        // with a fixed message instead of the server's.
                        showView(ConstantCode.DEAL_BEFORE_QUESTION_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * On success the whole IsAddResult is sent under 6273; failures use 6274.
     */
    public void isAdd(String token,String classId,String lessonId,String questionId){
        // Arguments go token, classId, lessonId, questionId, in the order isAdd takes them. The
        // answer itself sits in IsAddResult.data, which this presenter only logs and never reads.
        Log.d("SHX","isAddBeforeQuestion");
        RetrofitProvider.getInstance().create(MyCourseService.class)
                .isAdd( token,  classId,  lessonId,  questionId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IsAddResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(IsAddResult isAddResult) {
                        Log.d("SHX","isAddBefore  onNext"+isAddResult.data);
                        if ("0".equals(isAddResult.code)) {
                            // "50008" is checked before the generic error branch, so a timed-out
                            // login shows as LOGIN_TIME_OUT rather than as a failed check.
                            showView(ConstantCode.IS_ADDED_BEFORE_QUESTION_SUCCESS, isAddResult);
                        } else if ("50008".equals(isAddResult.code)) {
                            showView(ConstantCode.LOGIN_TIME_OUT, isAddResult.msg);
                        } else {
                            showView(ConstantCode.IS_ADDED_BEFORE_QUESTION_ERROR, isAddResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX", "isAddBeforeQuestion network error is  " + e.getMessage());
                        showView(ConstantCode.IS_ADDED_BEFORE_QUESTION_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
