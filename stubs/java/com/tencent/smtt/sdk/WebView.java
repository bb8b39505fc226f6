package com.tencent.smtt.sdk;

// Stand-in for the X5 browser engine SDK's (com.tencent.smtt.sdk) WebView, a renderer SDK.
// It is android.webkit.WebView; setWebViewClient takes the SDK's WebViewClient and passes
// android.webkit's shouldOverrideUrlLoading and onPageFinished calls on to it.

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebViewClient(final WebViewClient client) {
        setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }
        });
    }
}
