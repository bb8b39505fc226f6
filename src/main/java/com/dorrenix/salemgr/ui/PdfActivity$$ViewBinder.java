/*
 * Binds the four view fields of a PdfActivity to the views with matching ids found through the
 * Finder, and unbind sets the same four fields back to null. The pdfView and btnReqDownloadText
 * views are cast to their field types, while btnBack and btnReqDownload stay plain View.
 */
package com.dorrenix.salemgr.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.dorrenix.salemgr.R;

public class PdfActivity$$ViewBinder<T extends PdfActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = view;
    view = finder.findRequiredView(source, R.id.pdfView, "field 'pdfView'");
    target.pdfView = (PDFView) finder.castView(view, R.id.pdfView, "field 'pdfView'");
    view = finder.findRequiredView(source, R.id.btnReqDownload, "field 'btnReqDownload'");
    target.btnReqDownload = view;
    view = finder.findRequiredView(source, R.id.btnReqDownloadText, "field 'btnReqDownloadText'");
    target.btnReqDownloadText = (TextView) finder.castView(view, R.id.btnReqDownloadText, "field 'btnReqDownloadText'");
  }

  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.pdfView = null;
    target.btnReqDownload = null;
    target.btnReqDownloadText = null;
  }
}
