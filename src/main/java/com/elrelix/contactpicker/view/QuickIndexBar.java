/*
 * Draws a vertical strip of index letters, one equal-height cell each, and turns touches on it
 * into letter indexes. onTouchEvent divides the finger's y by the cell height to find the entry
 * under the finger. It reports that entry only when it differs from the last one. lastIndex is the
 * only state shared between touches: it is set during a drag and cleared on lift or cancel. The
 * listener is optional and is called on the UI thread that delivers the touch events.
 */
package com.elrelix.contactpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical strip of the index letters, "#" then A to Z. Touching or dragging over it reports
 * the letter under the finger each time it changes, and lifting the finger reports onActionUp.
 */
public class QuickIndexBar extends View {

    /**
     * Indexes reported to the listener point into this array, with 0 for "#" and 1 for "A" up to
     * 26 for "Z".
     */
    public static final String[] INDEX_ARRAYS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 matches no cell, so the first index touched after a lift is always reported.
     */
    private int lastIndex = -1;
    private OnIndexChangeListener onIndexChangeListener;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnIndexChangeListener(OnIndexChangeListener onIndexChangeListener) {
        this.onIndexChangeListener = onIndexChangeListener;
    }

    private float getCellHeight() {
        // The float cast keeps the fraction, so a 540-pixel strip gives 20.0 per cell and the 27
        // cells fill it exactly.
        return (float) getHeight() / INDEX_ARRAYS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = getCellHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < INDEX_ARRAYS.length; i++) {
            String letter = INDEX_ARRAYS[i];
            // Each letter is centred across the width by its own measured width, since letters
            // differ in width.
            float x = (getWidth() - paint.measureText(letter)) / 2;
            // Baseline that centres the letter vertically in its cell.
            float y = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(letter, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero, so with 20-pixel cells y 45 gives 2 ("B"), y -5
                // still gives 0 ("#"), and y 540 gives 27, which the range check drops.
                int index = (int) (event.getY() / getCellHeight());
                // Without the lastIndex test, every move event inside one cell would report the
                // same letter again.
                if (index >= 0 && index < INDEX_ARRAYS.length && index != lastIndex) {
                    lastIndex = index;
                    if (onIndexChangeListener != null) {
                        onIndexChangeListener.onIndexChange(index);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing lastIndex lets the next touch on the same letter be reported again.
                lastIndex = -1;
                if (onIndexChangeListener != null) {
                    onIndexChangeListener.onActionUp();
                }
                break;
        }
        // Claiming every event ensures that after a DOWN this view also receives the MOVE and UP
        // events.
        return true;
    }

    public interface OnIndexChangeListener {
        void onIndexChange(int index);

        void onActionUp();
    }
}
