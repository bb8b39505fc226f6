package com.github.barteksc.pdfviewer.util;

// Stand-in for the AndroidPdfViewer library's (com.github.barteksc.pdfviewer) page fit policy:
// WIDTH fits each page to the view's width.
public enum FitPolicy {
    WIDTH
}
