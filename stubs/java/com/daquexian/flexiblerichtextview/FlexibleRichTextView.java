/*
 * Stand-in for the FlexibleRichTextView library (com.daquexian.flexiblerichtextview), which no
 * registry serves: a vertical LinearLayout that shows the text given to setText in a child TextView
 * (the app strips the HTML before calling it). No LaTeX or image rendering.
 * Only the members the app calls: the constructors, OnViewClickListener and setText(String).
 */
package com.daquexian.flexiblerichtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FlexibleRichTextView extends LinearLayout {

    /** Click callbacks of the library's inner views; nothing here calls it. */
    public interface OnViewClickListener {
    }

    private TextView textView;

    public FlexibleRichTextView(Context context) {
        super(context);
        init();
    }

    public FlexibleRichTextView(Context context, OnViewClickListener listener) {
        this(context);
    }

    public FlexibleRichTextView(Context context, OnViewClickListener listener, boolean useLibraryParamsToLoadImage) {
        this(context);
    }

    public FlexibleRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlexibleRichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        textView = new TextView(getContext());
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
