/*
 * Stand-in for the com.aspsine.swipetoloadlayout library: pull down on the target (child
 * swipe_target) to refresh, pull up at its end to load more. The header (swipe_refresh_header)
 * and footer (swipe_load_more_footer) children are optional; a spinner is used when absent.
 */
package com.aspsine.swipetoloadlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;

    /** The content follows the finger at this rate. */
    private static final float DRAG_RATE = 0.5f;

    private View headerView;
    private View targetView;
    private View footerView;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    private int status = STATUS_DEFAULT;
    /** Vertical shift of the target: above 0 shows the header, below 0 the footer. */
    private int offset;

    private final int touchSlop;
    private float downY;
    private float lastY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise. */
    private int dragDirection;
    private ValueAnimator animator;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findChild(R.id.swipe_refresh_header);
        targetView = findChild(R.id.swipe_target);
        footerView = findChild(R.id.swipe_load_more_footer);
        // Unlike the library, this stub adds a ProgressBar when the header or footer child is
        // absent, so refreshing and loading more still work. The library needs header and footer
        // views that implement its trigger interfaces, and leaves refresh or load more off without
        // them.
        if (headerView == null) {
            headerView = newSpinner();
            addView(headerView);
        }
        if (footerView == null) {
            footerView = newSpinner();
            addView(footerView);
        }
    }

    private View findChild(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private View newSpinner() {
        ProgressBar spinner = new ProgressBar(getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        spinner.setPadding(padding, padding, padding, padding);
        spinner.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return spinner;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == STATUS_LOADING_MORE;
    }

    /**
     * true shows the header and calls OnRefreshListener.onRefresh (unless already busy); false
     * hides it again.
     */
    public void setRefreshing(boolean refreshing) {
        // This stub calls onRefresh as soon as the header starts animating in. The library first
        // scrolls to the refreshing position and calls the listener once that scroll ends.
        if (setBusy(STATUS_REFRESHING, refreshing, headerView.getMeasuredHeight()) && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * true shows the footer and calls OnLoadMoreListener.onLoadMore (unless already busy); false
     * hides it again.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (setBusy(STATUS_LOADING_MORE, loadingMore, -footerView.getMeasuredHeight()) && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Enters busyStatus (from the default status only) with the content shifted by busyOffset, or
     * leaves it; returns whether it was entered.
     */
    private boolean setBusy(int busyStatus, boolean busy, int busyOffset) {
        if (busy) {
            if (status != STATUS_DEFAULT) {
                return false;
            }
            status = busyStatus;
            animateOffsetTo(busyOffset);
            return true;
        }
        if (status == busyStatus) {
            status = STATUS_DEFAULT;
            animateOffsetTo(0);
        }
        return false;
    }

    private void animateOffsetTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || targetView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                break;
        }
        return dragDirection != 0;
    }

    private void startDragIfPulled(float y) {
        if (dragDirection != 0 || status != STATUS_DEFAULT) {
            return;
        }
        float dy = y - downY;
        if (dy > touchSlop && onRefreshListener != null && !targetView.canScrollVertically(-1)) {
            dragDirection = 1;
        } else if (dy < -touchSlop && onLoadMoreListener != null && !targetView.canScrollVertically(1)) {
            dragDirection = -1;
        }
        if (dragDirection != 0) {
            lastY = y;
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || targetView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (dragDirection != 0) {
                    offset += (int) ((ev.getY() - lastY) * DRAG_RATE);
                    lastY = ev.getY();
                    int max = 3 * Math.max(headerView.getMeasuredHeight(), footerView.getMeasuredHeight());
                    offset = dragDirection > 0 ? Math.max(0, Math.min(max, offset)) : Math.min(0, Math.max(-max, offset));
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragDirection;
                dragDirection = 0;
                if (direction > 0 && offset >= headerView.getMeasuredHeight()) {
                    setRefreshing(true);
                } else if (direction < 0 && -offset >= footerView.getMeasuredHeight()) {
                    setLoadingMore(true);
                } else if (direction != 0) {
                    animateOffsetTo(0);
                }
                return true;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (targetView != null) {
            targetView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
        if (footerView != null) {
            measureChild(footerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
        int innerHeight = b - t - getPaddingTop() - getPaddingBottom();
        if (targetView != null) {
            targetView.layout(left, top, left + targetView.getMeasuredWidth(), top + targetView.getMeasuredHeight());
        }
        if (headerView != null) {
            int headerLeft = left + (innerWidth - headerView.getMeasuredWidth()) / 2;
            headerView.layout(headerLeft, top - headerView.getMeasuredHeight(),
                    headerLeft + headerView.getMeasuredWidth(), top);
        }
        if (footerView != null) {
            int footerLeft = left + (innerWidth - footerView.getMeasuredWidth()) / 2;
            footerView.layout(footerLeft, top + innerHeight,
                    footerLeft + footerView.getMeasuredWidth(), top + innerHeight + footerView.getMeasuredHeight());
        }
    }
}
