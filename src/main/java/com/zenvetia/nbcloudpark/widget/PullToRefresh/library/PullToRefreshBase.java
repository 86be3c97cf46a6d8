/*
 * The constructor adds a zero-height header and then the refreshable view, both through
 * LinearLayout's own addView. Every touch passes through watchTouch, from both
 * onInterceptTouchEvent and onTouchEvent, to decide when a pull starts; onTouchEvent then sizes
 * the header and switches between the two pull states. Every state change goes through setState,
 * which sizes the header, updates the labels and calls the listeners. REFRESHING blocks new pulls
 * until the caller calls onRefreshComplete.
 */
package com.zenvetia.nbcloudpark.widget.PullToRefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A header TextView above a refreshable view. When the refreshable view is at its top, pulling
 * down opens the header by half the finger's travel; letting go with the header fully out
 * (HEADER_HEIGHT_DP) refreshes, otherwise the header closes. Children from the layout file go
 * into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** The header opens by the finger's travel divided by this. */
    private static final float FRICTION = 2.0f;
    /** Height of the open header, and the pull that arms the refresh. */
    private static final int HEADER_HEIGHT_DP = 60;

    /**
     * DISABLED turns pulling off, because isReadyForPull requires PULL_FROM_START.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** Told of every change of State. */
    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** Never called here: only pulling from the start is supported. */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerView;
    private final Labels headerLabels;
    private final int headerHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnPullEventListener<T> onPullEventListener;
    private OnRefreshListener2<T> onRefreshListener;
    /**
     * Where the gesture started; initialY moves to the drag's starting point once a drag begins.
     */
    private float initialX;
    private float initialY;
    private boolean beingDragged;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60 dp at density 3 is 180.5, truncated to 180 px.
        headerHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        // LinearLayout's addView is called directly so the header is never forwarded into the
        // refreshable view; height 0 is the closed header.
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerLabels = new Labels(headerView);
        // Called from this constructor, so subclass fields are not yet initialized when it runs.
        refreshableView = createRefreshableView(context);
        // Height 0 with weight 1 takes the remaining height, so an opening header shrinks the
        // content rather than pushing it out of the layout.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context);

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children added by inflation come through this overload and go into the refreshable view;
        // a NestedScrollView takes only one such child.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return headerLabels;
    }

    /** There is no footer, so labels given for the end only are kept but never shown. */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // A Labels with no view stores the texts and shows nothing.
        return includeStart ? headerLabels : new Labels(null);
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /** Closes the header after a refresh. */
    public void onRefreshComplete() {
        // Outside REFRESHING this does nothing; inside it, RESET closes the header and unblocks
        // pulls.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Children get the touch until a drag starts; returning true then takes the rest of the
        // gesture from them.
        return watchTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!watchTouch(event)) {
            // Not dragging yet: claim the gesture at DOWN when a pull is possible, so the
            // following MOVE events arrive here when no child took the DOWN.
            return action == MotionEvent.ACTION_DOWN && isReadyForPull();
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // A finger 150 px below the drag start opens the header 75 px; with a 180 px header
            // the refresh arms after 360 px of travel. Moving above the start gives 0.
            int pulled = (int) (Math.max(0, event.getY() - initialY) / FRICTION);
            setHeaderHeight(pulled);
            State pullState = pulled >= headerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
            if (state != pullState) {
                setState(pullState);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            beingDragged = false;
            // CANCEL counts as a release, so an armed pull refreshes even then; otherwise the
            // header closes.
            setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
        }
        return true;
    }

    /**
     * Notes where a touch starts, and starts a drag once it has moved down by more than the touch
     * slop (and more than sideways) while a pull is possible. Returns whether a drag is on.
     */
    private boolean watchTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            initialX = event.getX();
            initialY = event.getY();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged && isReadyForPull()) {
            float dy = event.getY() - initialY;
            // With a slop of 24, dy 30 and dx 10 starts a drag, while dy 30 and dx 40 does not.
            if (dy > touchSlop && dy > Math.abs(event.getX() - initialX)) {
                // Measuring from here makes the header grow from 0 instead of jumping by the slop.
                initialY = event.getY();
                beingDragged = true;
            }
        }
        return beingDragged;
    }

    private boolean isReadyForPull() {
        // canScrollVertically(-1) being false means the content is at its top.
        return mode == Mode.PULL_FROM_START && state != State.REFRESHING
                && !refreshableView.canScrollVertically(-1);
    }

    private void setState(State newState) {
        state = newState;
        // Only RESET and REFRESHING set the height; in the pull states onTouchEvent has already
        // set it.
        if (state == State.RESET) {
            setHeaderHeight(0);
        } else if (state == State.REFRESHING) {
            setHeaderHeight(headerHeight);
        }
        // Labels update before the listeners run, so the header shows the refreshing text during
        // onPullDownToRefresh.
        headerLabels.show(state);
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, state, mode);
        }
        if (state == State.REFRESHING && onRefreshListener != null) {
            // REFRESHING is entered only from a release, so the refresh listener runs once per
            // pull.
            onRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = height;
        // Reassigning the params makes the header lay out again at the new height.
        headerView.setLayoutParams(params);
    }

    /** The header's texts: the label of the current state, then the last-updated label. */
    private static class Labels implements ILoadingLayout {
        private final TextView view;
        private State state = State.RESET;
        private CharSequence pullLabel;
        private CharSequence releaseLabel;
        private CharSequence refreshingLabel;
        private CharSequence lastUpdatedLabel;

        Labels(TextView view) {
            this.view = view;
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
            show(state);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            this.pullLabel = pullLabel;
            show(state);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            this.refreshingLabel = refreshingLabel;
            show(state);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            this.releaseLabel = releaseLabel;
            show(state);
        }

        void show(State state) {
            this.state = state;
            if (view == null) {
                return;
            }
            CharSequence label = state == State.REFRESHING ? refreshingLabel
                    : state == State.RELEASE_TO_REFRESH ? releaseLabel : pullLabel;
            String text = label == null ? "" : label.toString();
            // pullLabel "Pull" with lastUpdatedLabel "Updated" shows two lines; a missing state
            // label leaves the first line empty.
            view.setText(lastUpdatedLabel == null ? text : text + "\n" + lastUpdatedLabel);
        }
    }
}
