package com.cjj;

// Stand-in for the MaterialRefreshLayout library (com.cjj), which no registry serves.
// A FrameLayout around a list: pulling down while the list is at its top refreshes, pulling up at
// its end loads more (when setLoadMore(true)); a small progress bar at the top or bottom shows
// until finishRefresh or finishRefreshLoadMore.

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {
    private final ProgressBar topProgress;
    private final ProgressBar bottomProgress;
    private final int touchSlop;
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private float downY;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        topProgress = new ProgressBar(context);
        bottomProgress = new ProgressBar(context);
        topProgress.setVisibility(View.GONE);
        bottomProgress.setVisibility(View.GONE);
    }

    // The list from the XML is child 0; the indicators are added over it.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(topProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(bottomProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void autoRefresh() {
        topProgress.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void updateListener() {
        autoRefresh();
    }

    public void finishRefresh() {
        topProgress.setVisibility(View.GONE);
    }

    public void finishRefreshLoadMore() {
        bottomProgress.setVisibility(View.GONE);
    }

    private void refreshLoadMore() {
        bottomProgress.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }

    // 1 for a pull down at the list's top, -1 for a pull up at its end (if load more is on), else 0.
    private int pullDirection(float dy) {
        View list = getChildAt(0);
        if (dy > touchSlop && !list.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && loadMore && !list.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return pullDirection(ev.getY() - downY) != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int direction = pullDirection(ev.getY() - downY);
            if (direction > 0) {
                autoRefresh();
            } else if (direction < 0) {
                refreshLoadMore();
            }
        }
        return true;
    }
}
