/*
 * A rich-text view whose intercept flag, always true in this class, takes touch events away from
 * its children while not handling them itself. Its ACTION_UP events are always reported as
 * consumed without reaching the normal dispatch.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.daquexian.flexiblerichtextview.FlexibleRichTextView;

public class FlexibleRichTextViewHook extends FlexibleRichTextView {
    public static final String TAG = FlexibleRichTextViewHook.class.getSimpleName();
    /**
     * Only set at declaration, so the intercepting branches below are the ones taken.
     */
    private boolean intercept = true;

    public FlexibleRichTextViewHook(Context context) {
        super(context);
    }

    public FlexibleRichTextViewHook(Context context, OnViewClickListener listener) {
        super(context, listener);
    }

    public FlexibleRichTextViewHook(Context context, OnViewClickListener listener, boolean useLibraryParamsToLoadImage) {
        super(context, listener, useLibraryParamsToLoadImage);
    }

    public FlexibleRichTextViewHook(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleRichTextViewHook(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Log.d("TAG", "dispatchTouchEvent" + " action: " + event.getAction());

        // Returning true here skips super for ACTION_UP, so neither this view nor its children
        // ever see a gesture end.
        if(event.getAction() == MotionEvent.ACTION_UP){
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("TAG", "onTouchEvent "+" action: " + event.getAction());

        if (intercept){
            // A false return leaves ACTION_DOWN unconsumed, so the parent gets the touch sequence.
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.d("TAG", "onInterceptTouchEvent" + " action: " + event.getAction());

        if (intercept){
            // Stops every event before it reaches the child views.
            return true;
        } else {
            return super.onInterceptTouchEvent(event);
        }

    }





}
