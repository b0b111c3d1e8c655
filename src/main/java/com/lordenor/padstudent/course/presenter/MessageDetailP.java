/*
 * Reads and acknowledges the user's messages through MessageService. One method loads the messages
 * of a given type, one marks a single message by id, and one marks all of them. Each request runs
 * on a new thread and is delivered on the Android main thread. Each reply is split on its code:
 * "0" passes the data field to showView under a method-specific success code, "50008" passes the
 * message under LOGIN_TIME_OUT, and every other code passes it under a method-specific error code.
 * Request failures send the exception's text rather than a fixed message.
 */
package com.lordenor.padstudent.course.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.DealMessageResult;
import com.lordenor.padstudent.course.bean.MessageBeanEntity;
import com.lordenor.padstudent.course.model.MessageService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MessageDetailP extends BasePresenter<IBaseView> {
    /**
     * messageType goes to the service as given. On success only the data field reaches showView,
     * not the whole entity.
     */
    public void getMessageByType(String token, String messageType) {
        RetrofitProvider.getInstance().create(MessageService.class)
                .getMessageByType(token, messageType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageBeanEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MessageBeanEntity messageBeanEntity) {
                        if ("0".equals(messageBeanEntity.code)){
                            showView(ConstantCode.GET_MESSAGE_BYTYPE_SUCCESS,messageBeanEntity.data);
                        }else if("50008".equals(messageBeanEntity.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT,messageBeanEntity.msg);
                        }else {
                            showView(ConstantCode.GET_MESSAGE_BYTYPE_ERROR,messageBeanEntity.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.toString() includes the exception class name and its message, with a
                        // marker appended, so this payload differs in form from the server-message
                        // payload of the branch above.
                        showView(ConstantCode.GET_MESSAGE_BYTYPE_ERROR,e.toString()+"   onError");
                    }

                    // onComplete follows onNext whenever the request returns a body, whatever its
                    // code, and it is skipped after onError. This log therefore marks a finished
                    // load, not a successful one.
                    @Override
                    public void onComplete() {
                        Log.d("SHX", "加载消息中心详情完成");
                    }
                });
    }

    /**
     * Calls the same DealSingleMessage endpoint as MessageP.dealSingleMessage, but reports under
     * the READ_MESSAGE_BY_ID codes.
     */
    public void readMessage(String token, String messageId) {
        RetrofitProvider.getInstance().create(MessageService.class)
                .DealSingleMessage(token,messageId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DealMessageResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DealMessageResult dealMessageResult) {
                        if ("0".equals(dealMessageResult.code)){
                            showView(ConstantCode.READ_MESSAGE_BY_ID_SUCCESS,dealMessageResult.data);
                        }else if("50008".equals(dealMessageResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT,dealMessageResult.msg);
                        }else {
                            showView(ConstantCode.READ_MESSAGE_BY_ID_ERROR,dealMessageResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showView(ConstantCode.READ_MESSAGE_BY_ID_ERROR,e.toString()+"   onError");
                    }

                    @Override
                    public void onComplete() {
                        // Logged after any delivered reply, including one with a non-zero code,
                        // because onComplete follows onNext either way.
                        Log.d("SHX", "单条消息已读成功");
                    }
                });
    }

    /**
     * Marks every message of the user as read. On success, 6295 carries its data.
     */
    public void readAllMessage(String token) {
        // Uses the same DealAllMessage endpoint as MessageP.dealAllMessage, but with the
        // READ_ALL_MESSAGE codes instead of the shared DEAL_MESSAGE ones.
        RetrofitProvider.getInstance().create(MessageService.class)
                .DealAllMessage(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DealMessageResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DealMessageResult dealMessageResult) {
                        if ("0".equals(dealMessageResult.code)){
                            showView(ConstantCode.READ_ALL_MESSAGE_SUCCESS,dealMessageResult.data);
                        }else if("50008".equals(dealMessageResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT,dealMessageResult.msg);
                        }else {
                            showView(ConstantCode.READ_ALL_MESSAGE_ERROR,dealMessageResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request failure reports READ_ALL_MESSAGE_ERROR with the exception
                        // text, the same code a server refusal uses.
                        showView(ConstantCode.READ_ALL_MESSAGE_ERROR,e.toString()+"   onError");
                    }

                    @Override
                    public void onComplete() {
                        Log.d("SHX", "全部消息已读成功");
                    }
                });
    }
}
