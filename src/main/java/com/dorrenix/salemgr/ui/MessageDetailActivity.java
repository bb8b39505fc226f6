/*
 * Opens one message's detail page from the server in the shared web layout. It builds the address
 * from the messagehtml base and the messageId extra, shows a fixed 消息详情 title and closes on back.
 */
package com.dorrenix.salemgr.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnenix.lib.x5.X5WebView;
import com.valnenix.ui.BaseActivity;
import com.dorrenix.salemgr.R;
import com.dorrenix.salemgr.net.NetInterface;

/**
 * 消息详情: the server's page for the "messageId" extra.
 */
public class MessageDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Read as a String extra, so an id that was put in as a number would come back null here.
        String messageId = getIntent().getStringExtra("messageId");
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvMenuTitle)).setText("消息详情");
        X5WebView mWebView = (X5WebView) findViewById(R.id.mWebView);
        // The id is appended without encoding, and a null id becomes the text "null" in the query,
        // as in "?messageId=null".
        mWebView.loadUrl(NetInterface.messagehtml + "?messageId=" + messageId);
    }
}
