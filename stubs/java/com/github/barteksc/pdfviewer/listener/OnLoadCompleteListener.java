package com.github.barteksc.pdfviewer.listener;

// Stand-in for the AndroidPdfViewer library's (com.github.barteksc.pdfviewer) load listener, which
// is a native renderer. PDFView calls it on the main thread with the document's page count.
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
