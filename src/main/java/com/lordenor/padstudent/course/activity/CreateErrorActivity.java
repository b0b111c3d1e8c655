/*
 * Shows the activity_create_error layout in a window flagged FLAG_SECURE, which blocks screenshots
 * and screen recording of it and keeps its content off non-secure displays.
 */
package com.lordenor.padstudent.course.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lordenor.padstudent.R;

public class CreateErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_error);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }
}
