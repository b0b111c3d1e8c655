/*
 * Manages the message list through MessageService: it loads all messages, loads the first message,
 * marks one or all messages, and deletes one or all messages. Every method runs its request on a
 * new thread, handles the reply on the Android main thread and logs the server message before
 * branching on the code. Code "0" forwards the data field under a success code, "50008" forwards
 * the message under LOGIN_TIME_OUT, and other codes forward the message under an error code. The
 * two mark methods share one pair of codes, as do the two delete methods, and the presenter keeps
 * no state between calls.
 */
package com.lordenor.padstudent.course.presenter;

import android.util.Log;

import com.lordenor.commonlib.mvpbase.BasePresenter;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.bean.DealMessageResult;
import com.lordenor.padstudent.course.bean.DeleteMessageResult;
import com.lordenor.padstudent.course.bean.FirstMessageEntity;
import com.lordenor.padstudent.course.bean.JiGuangResult;
import com.lordenor.padstudent.course.model.MessageService;
import com.lordenor.padstudent.retrofit.RetrofitProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MessageP extends BasePresenter<IBaseView> {
    /**
     * Loads all messages. A successful reply sends only its data to showView under
     * GET_ALL_MESSAGE_SUCCESS.
     */
    public void getAllMessage(String token) {
        RetrofitProvider.getInstance().create(MessageService.class)
                .getAllMessage(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JiGuangResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JiGuangResult jiGuangResult) {
                        // The message is logged before the code check, so it appears for successes
                        // and failures alike.
                        Log.d("SHX","jiGuangResult.msg "+jiGuangResult.msg);
                        // A null code fails the equals test and lands in the error branch.
                        if("0".equals(jiGuangResult.code)){
                            showView(ConstantCode.GET_ALL_MESSAGE_SUCCESS,jiGuangResult.data);
                        }else if("50008".equals(jiGuangResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, jiGuangResult.msg);
                        }else {
                            showView(ConstantCode.GET_ALL_MESSAGE_ERROR, jiGuangResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","get all message network error is  "+e.getMessage());
                        // A request failure reports raw code 6290 with a fixed no-data, try-later
                        // message instead of GET_ALL_MESSAGE_ERROR. A view must handle both codes
                        // to catch every failure of this call.
                        showView(6290, "暂无数据，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Loads the first message the same way and forwards the data of a successful reply under
     * GET_FIRST_MESSAGE_SUCCESS.
     */
    public void getFirstMessage(String token) {
        RetrofitProvider.getInstance().create(MessageService.class)
                .getFirstMessage(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FirstMessageEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FirstMessageEntity firstMessageEntity) {
                        Log.d("SHX","jiGuangResult.msg "+firstMessageEntity.msg);
                        if("0".equals(firstMessageEntity.code)){
                            showView(ConstantCode.GET_FIRST_MESSAGE_SUCCESS,firstMessageEntity.data);
                        }else if("50008".equals(firstMessageEntity.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, firstMessageEntity.msg);
                        }else {
                            showView(ConstantCode.GET_FIRST_MESSAGE_ERROR, firstMessageEntity.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","get all message network error is  "+e.getMessage());
                        // As in getAllMessage, a request failure uses a raw code, 6276, not
                        // GET_FIRST_MESSAGE_ERROR, and sends a fixed network-error text.
                        showView(6276, "网络异常！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Marks one message by id through DealSingleMessage. The reply is reported with the same
     * DEAL_MESSAGE codes that dealAllMessage uses.
     */
    public void dealSingleMessage(String token, String messageId) {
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
                        Log.d("SHX","dealMessageResult.msg "+dealMessageResult.msg);
                        if("0".equals(dealMessageResult.code)){
                            // Both mark methods report DEAL_MESSAGE_SUCCESS, so if both are
                            // started at once the code does not show which reply arrived. Each
                            // runs on its own thread, so the replies may come in either order.
                            showView(ConstantCode.DEAL_MESSAGE_SUCCESS,dealMessageResult.data);
                        }else if("50008".equals(dealMessageResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, dealMessageResult.msg);
                        }else {
                            showView(ConstantCode.DEAL_MESSAGE_ERROR, dealMessageResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","dealMessageResult network error is  "+e.getMessage());
                        // Request failures here use the DEAL_MESSAGE_ERROR constant, unlike the
                        // two load methods above, which use raw codes.
                        showView(ConstantCode.DEAL_MESSAGE_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Marks every message through DealAllMessage and needs only the token; its reply handling is
     * identical to dealSingleMessage.
     */
    public void dealAllMessage(String token) {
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
                        Log.d("SHX","dealMessageResult.msg "+dealMessageResult.msg);
                        if("0".equals(dealMessageResult.code)){
                            showView(ConstantCode.DEAL_MESSAGE_SUCCESS,dealMessageResult.data);
                        }else if("50008".equals(dealMessageResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, dealMessageResult.msg);
                        }else {
                            showView(ConstantCode.DEAL_MESSAGE_ERROR, dealMessageResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","dealMessageResult network error is  "+e.getMessage());
                        showView(ConstantCode.DEAL_MESSAGE_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Deletes one message by id. Success and error share the DELETE_MESSAGE codes with
     * deleteAllMessage, and both server and request failures use DELETE_MESSAGE_ERROR.
     */
    public void deleteSingleMessage(String token, String messageId) {
        RetrofitProvider.getInstance().create(MessageService.class)
                .DeleteSingleMessage(token,messageId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeleteMessageResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DeleteMessageResult deleteMessageResult) {
                        Log.d("SHX","deleteMessageResult.msg "+deleteMessageResult.msg);
                        if("0".equals(deleteMessageResult.code)){
                            showView(ConstantCode.DELETE_MESSAGE_SUCCESS,deleteMessageResult.data);
                        }else if("50008".equals(deleteMessageResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, deleteMessageResult.msg);
                        }else {
                            showView(ConstantCode.DELETE_MESSAGE_ERROR, deleteMessageResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","deleteMessageResult network error is  "+e.getMessage());
                        // Only the payload separates a request failure, which carries a fixed
                        // text, from a server refusal, which carries the server message.
                        showView(ConstantCode.DELETE_MESSAGE_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Deletes all messages with just the token. Its replies cannot be told apart by code from
     * those of deleteSingleMessage.
     */
    public void deleteAllMessage(String token) {
        RetrofitProvider.getInstance().create(MessageService.class)
                .DeleteAllMessage(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeleteMessageResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DeleteMessageResult deleteMessageResult) {
                        Log.d("SHX","deleteMessageResult.msg "+deleteMessageResult.msg);
                        if("0".equals(deleteMessageResult.code)){
                            showView(ConstantCode.DELETE_MESSAGE_SUCCESS,deleteMessageResult.data);
                        }else if("50008".equals(deleteMessageResult.code)){
                            showView(ConstantCode.LOGIN_TIME_OUT, deleteMessageResult.msg);
                        }else {
                            showView(ConstantCode.DELETE_MESSAGE_ERROR, deleteMessageResult.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SHX","deleteMessageResult network error is  "+e.getMessage());
                        showView(ConstantCode.DELETE_MESSAGE_ERROR, "网络异常！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
