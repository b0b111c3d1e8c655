/*
 * Displays a course document in a WebView. The file URL from the doc extra is encoded into the
 * furl parameter of an online viewer page, and the back button closes the screen.
 */
package com.lordenor.padstudent.course.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lordenor.commonlib.MyBaseActivity;
import com.lordenor.padstudent.R;

public class DocActivity extends MyBaseActivity {
    private WebView webWive;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc);
        fullScreen(this);
        initView();
    }

    public void initView(){
        back = findViewById(R.id.doc_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String doc = getIntent().getStringExtra("doc");
        webWive = findViewById(R.id.webWive);
        webWive.getSettings().setJavaScriptEnabled(true);
        // Uri.encode escapes the file URL's own ? and & characters, so they stay inside furl and
        // are not read as new parameters of the viewer page.
        webWive.loadUrl("http://ow365.cn/?i=OW365_APP_ID&furl="+Uri.encode(doc));
    }
}
