/*
 * Binds the back button, the web view, and the request-download button with its label from
 * PPTActivity's layout to its fields, and nulls them on unbind.
 */
package com.dorrenix.salemgr.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valnenix.lib.x5.X5WebView;
import com.dorrenix.salemgr.R;

public class PPTActivity$$ViewBinder<T extends PPTActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = view;
    view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
    // The web view and the button label are cast to their widget types; the button itself stays a
    // plain View so that only its visibility and clicks are used.
    target.mWebView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.btnReqDownload, "field 'btnReqDownload'");
    target.btnReqDownload = view;
    view = finder.findRequiredView(source, R.id.btnReqDownloadText, "field 'btnReqDownloadText'");
    target.btnReqDownloadText = finder.castView(view, R.id.btnReqDownloadText, "field 'btnReqDownloadText'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.mWebView = null;
    target.btnReqDownload = null;
    target.btnReqDownloadText = null;
  }
}
