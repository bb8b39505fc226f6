package com.tencent.smtt.sdk;

// Stand-in for the X5 browser engine SDK's (com.tencent.smtt.sdk) WebViewClient, a renderer SDK.
// com.tencent.smtt.sdk.WebView.setWebViewClient hands android.webkit's calls on to these methods;
// as in android.webkit.WebViewClient, by default the WebView loads every URL itself and a
// finished page needs nothing more.
public class WebViewClient {
    // false: the WebView loads the URL.
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    // Called when a page has finished loading; subclasses react to it.
    public void onPageFinished(WebView webView, String url) {
    }
}
