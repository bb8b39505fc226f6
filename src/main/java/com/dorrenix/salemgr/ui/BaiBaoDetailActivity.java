/*
 * Shows a web page in a screen that has a back button and a title. Both the title and the address
 * come from the launching intent's extras, and the page loads as soon as the screen is created.
 */
package com.dorrenix.salemgr.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnenix.lib.x5.X5WebView;
import com.valnenix.ui.BaseActivity;
import com.dorrenix.salemgr.R;

/**
 * 白皮书详情: the "title" extra over the page at the "url" extra.
 */
public class BaiBaoDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The back button only closes this screen, returning to whatever screen started it.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvMenuTitle)).setText(getIntent().getStringExtra("title"));
        X5WebView mWebView = (X5WebView) findViewById(R.id.mWebView);
        // The address is passed as given; nothing here checks that it is present or well formed.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
