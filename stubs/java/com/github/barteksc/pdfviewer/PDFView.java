/*
 * The view only shows a line of text. It extends TextView, whereas the library's PDFView is a
 * RelativeLayout that draws rendered pages.
 */
package com.github.barteksc.pdfviewer;

// Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer), a native PDF renderer.
// It renders no pages: load() reads the file on a background thread, counts its page objects
// ("/Type /Page", not "/Pages"), shows "PDF: N pages, <file name>" and reports N to the
// OnLoadCompleteListener on the main thread.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    // Counts the page objects in the PDF bytes.
    static int countPages(byte[] bytes) {
        Matcher matcher = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        int pages = 0;
        while (matcher.find()) {
            pages++;
        }
        return pages;
    }

    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoadCompleteListener;

        Configurator(File file) {
            this.file = file;
        }

        // This stand-in draws no pages, so these display settings are ignored.
        public Configurator enableSwipe(boolean swipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean doubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /**
         * The password is also ignored, so an encrypted file is still scanned as raw bytes.
         */
        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(Object scrollHandle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        // Safe to call from any thread: the view is only touched on the main thread.
        public void load() {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] bytes = new byte[(int) file.length()];
                        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                            in.readFully(bytes);
                        }
                        final int pages = countPages(bytes);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                setText("PDF: " + pages + " pages, " + file.getName());
                                if (onLoadCompleteListener != null) {
                                    onLoadCompleteListener.loadComplete(pages);
                                }
                            }
                        });
                    } catch (final IOException e) {
                        // On a read failure only the text changes, and the onLoad listener is
                        // never called.
                        Log.e("PDFView", "cannot read " + file, e);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                setText("PDF: " + e.getMessage());
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
