/*
 * Holds a Bitmap together with a boolean flag, and both can be replaced after construction.
 */
package com.lordenor.padstudent.course.bean;

import android.graphics.Bitmap;

public class BitmapBean {

    public Bitmap bitmap;
    /**
     * The field is named isFlag, and setFlag and isFlag both read or write this one field.
     */
    public boolean isFlag;

    public BitmapBean(Bitmap bitmap, boolean isFlag) {
        this.bitmap = bitmap;
        this.isFlag = isFlag;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }
}
