/*
 * Each show call cancels any pending auto-dismiss and reuses the one dialog, so a spinner shown
 * within 1.5 s of an error or success mark stays up.
 */
package com.bigkoo.svprogresshud;

// Stand-in for the SVProgressHUD library (com.bigkoo:svprogresshud), which no registry serves.
// It shows a status text in a small dialog: with a spinner until dismissed, or with an error or
// success mark that dismisses itself after a moment.

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {
    private static final long MARK_DURATION = 1500;

    private final Dialog dialog;
    private final ProgressBar spinner;
    private final TextView mark;
    private final TextView status;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismissImmediately();
        }
    };

    public SVProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(48, 32, 48, 32);
        box.setBackgroundColor(0xCC000000);
        spinner = new ProgressBar(context);
        mark = new TextView(context);
        mark.setTextSize(32);
        mark.setTextColor(Color.WHITE);
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        box.addView(spinner);
        box.addView(mark);
        box.addView(status);
        dialog.setContentView(box);
    }

    public void showWithStatus(String text) {
        show(null, text);
    }

    public void showErrorWithStatus(String text) {
        show("✕", text);
        handler.postDelayed(dismissTask, MARK_DURATION);
    }

    public void showSuccessWithStatus(String text) {
        show("✓", text);
        handler.postDelayed(dismissTask, MARK_DURATION);
    }

    public void dismiss() {
        // This stub closes the dialog at once, the same as dismissImmediately.
        dismissImmediately();
    }

    public void dismissImmediately() {
        handler.removeCallbacks(dismissTask);
        dialog.dismiss();
    }

    // A mark replaces the spinner; null shows the spinner.
    private void show(String markText, String text) {
        handler.removeCallbacks(dismissTask);
        spinner.setVisibility(markText == null ? View.VISIBLE : View.GONE);
        mark.setVisibility(markText == null ? View.GONE : View.VISIBLE);
        mark.setText(markText);
        status.setText(text);
        dialog.show();
    }
}
