/*
 * Callback shapes for model requests: success or failure, plus a start notice and upload progress
 * in the sub-interfaces.
 */
package com.lordenor.commonlib.mvpbase;

public interface  IBaseModel {
    interface CallBack<T> {
        void success(T request);

        void fail(Object request);
    }

    interface MessageCallBack<T> extends CallBack {
        void begin(T type);
    }

    interface UploadCallBack<T> extends MessageCallBack{
        void progressing(T type);
    }
}
