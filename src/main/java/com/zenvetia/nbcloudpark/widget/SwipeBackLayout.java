/*
 * Lets the user drag the first child rightward from the left edge with a ViewDragHelper and
 * reports the drag as a fraction of this layout's width. On release the child either settles off
 * the right side, after which the hosting Activity is finished, or settles back to 0. Touches
 * reach the helper through onInterceptTouchEvent and onTouchEvent, onViewReleased stores the
 * decision in finishing, and computeScroll drives the settle frame by frame and acts on finishing
 * once it stops.
 */
package com.zenvetia.nbcloudpark.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑返回容器: 从屏幕边缘拖动内容视图, 拖动中回报进度(0~1), 松手时超过一半宽度或快速滑动则关闭页面, 否则回弹
 */
public class SwipeBackLayout extends FrameLayout {

    public enum DragEdge {
        LEFT
    }

    public interface OnSwipeBackListener {
        void onSwipeBackProgress(float downX, float progress);
    }

    private ViewDragHelper dragHelper;
    private OnSwipeBackListener listener;
    private float downX;
    /**
     * Set on release and read by computeScroll after settling ends; it is cleared before finish()
     * so a later computeScroll cannot finish twice.
     */
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.listener = listener;
    }

    /**
     * 设置可拖动的边缘(目前只有左边缘)
     */
    public void setDragEdge(DragEdge dragEdge) {
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (finishing && getContext() instanceof Activity) {
            finishing = false;
            ((Activity) getContext()).finish();
            ((Activity) getContext()).overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // No touch captures the child directly; only an edge drag does, through
            // onEdgeDragStarted.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (getChildCount() > 0) {
                dragHelper.captureChildView(getChildAt(0), pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the child between 0 and the full width, so it can only move right of its
            // resting place.
            return Math.min(Math.max(left, 0), getWidth());
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (listener != null && getWidth() > 0) {
                // Progress is left divided by width: with width 1080 and left 270 it is 0.25. The
                // width check avoids dividing by zero before layout.
                listener.onSwipeBackProgress(downX, (float) left / getWidth());
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // With width 1080, a release at left 600 (over 540) finishes; a release at left 300
            // finishes only if xvel exceeds eight times the helper's minimum fling velocity.
            finishing = releasedChild.getLeft() > getWidth() / 2 || xvel > dragHelper.getMinVelocity() * 8;
            dragHelper.settleCapturedViewAt(finishing ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
