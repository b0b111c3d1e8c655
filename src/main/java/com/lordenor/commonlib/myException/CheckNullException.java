/*
 * Unchecked exception marking an object found to be null; the uncaught-exception handler logs it
 * without calling restartApp.
 */
package com.lordenor.commonlib.myException;

/**
 * 希望检查为null 的对象，可以使用这个对象了
 */
public class CheckNullException extends IllegalStateException {
    public CheckNullException(String detailMessage) {
        super(detailMessage);
    }
}
