/*
 * PageAdapter builds a fresh Holder and view for every pager page and maps the pager position to a
 * list index by taking it modulo the list size. With looping the adapter reports LOOP_COPIES times
 * the list and setcurrentitem jumps into the middle copy, so both swipe directions have room.
 * turnTask runs on a main-looper Handler and reposts itself until stopTurning, and the dots are
 * rebuilt on every page change. setPages and setPageIndicator may come in either order, since each
 * redraws the dots.
 */
package com.zenvetia.nbcloudpark.widget.MyConvenientBanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvetia.nbcloudpark.widget.MyConvenientBanner.holder.CBViewHolderCreator;
import com.zenvetia.nbcloudpark.widget.MyConvenientBanner.holder.Holder;

import java.util.List;

/**
 * A pager of Holder pages made by a CBViewHolderCreator over a list, with a row of indicator
 * dots at the bottom, optional looping and automatic turning every TURNING_INTERVAL ms.
 * getCurrentItem and setcurrentitem use the index in the list, looping or not.
 */
public class ConvenientBanner<T> extends FrameLayout {
    /** Milliseconds between two automatic page turns. */
    private static final long TURNING_INTERVAL = 3000;
    /** While looping the pager holds this many copies of the list and starts in the middle one. */
    private static final int LOOP_COPIES = 300;

    private final ViewPager viewPager;
    private final LinearLayout pointView;
    private final PageAdapter adapter = new PageAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CBViewHolderCreator holderCreator;
    private List<T> datas;
    private int[] indicatorIds;
    /**
     * Takes effect only with more than one item; see looping().
     */
    private boolean canLoop = true;
    /**
     * Remembers that startTurning was called, so a lifted finger can resume turning.
     */
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Without looping the last page stays where it is.
            if (viewPager.getCurrentItem() + 1 < adapter.getCount()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            // Reposted even when no page was turned, so the task keeps ticking until stopTurning
            // removes it.
            handler.postDelayed(this, TURNING_INTERVAL);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page changes, swiped or automatic, redraw the dots.
                updatePoints();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointView = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(pointView, params);
    }

    /**
     * Replaces the pages. The page the user was on stays selected when the new list still has
     * it, otherwise the last page is selected.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        // Read before the list is swapped: at index 3 of an old list of 5, a new list of 2 selects
        // index 1.
        int current = getCurrentItem();
        this.holderCreator = holderCreator;
        this.datas = datas;
        refresh(current);
        return this;
    }

    /** Drawables of the dots: {unselected, selected}. */
    public void setPageIndicator(int[] indicatorIds) {
        this.indicatorIds = indicatorIds;
        updatePoints();
    }

    public void setCanLoop(boolean canLoop) {
        // The list index is kept while pager positions change meaning: with looping turned off,
        // index 2 becomes pager position 2.
        int current = getCurrentItem();
        this.canLoop = canLoop;
        refresh(current);
    }

    public void setPointViewVisible(boolean visible) {
        pointView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Binds every page again from the list, which may have changed in size. */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        updatePoints();
    }

    public int getCurrentItem() {
        int size = datas == null ? 0 : datas.size();
        // Looping over 4 items, pager position 602 gives 602 % 4 = 2; without looping the position
        // is already below the size.
        return size == 0 ? 0 : viewPager.getCurrentItem() % size;
    }

    public void setcurrentitem(int index) {
        // With 4 items, index 1 and looping: 4 * 150 + 1 = 601, leaving 150 copies on each side.
        // The jump has no animation.
        viewPager.setCurrentItem(looping() ? datas.size() * (LOOP_COPIES / 2) + index : index, false);
    }

    public boolean isTurning() {
        return turning;
    }

    public void startTurning() {
        // Removing first keeps two startTurning calls from running two chains at double speed.
        handler.removeCallbacks(turnTask);
        turning = true;
        handler.postDelayed(turnTask, TURNING_INTERVAL);
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the banner holds the automatic turning until it is lifted.
        if (turning) {
            // Watched in dispatchTouchEvent, which sees the whole gesture even when the ViewPager
            // consumes it.
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(turnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Restarts with a full interval after the finger lifts.
                startTurning();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean looping() {
        // A single item never loops, so it can't be swiped onto copies of itself.
        return canLoop && datas != null && datas.size() > 1;
    }

    private void refresh(int current) {
        adapter.notifyDataSetChanged();
        // Clamps to the list: a null list gives 0, an empty list gives min(current, -1) and then
        // max 0 = 0.
        setcurrentitem(Math.max(0, Math.min(current, datas == null ? 0 : datas.size() - 1)));
        updatePoints();
    }

    private void updatePoints() {
        // Rebuilt from scratch on every call, one ImageView per item.
        pointView.removeAllViews();
        if (indicatorIds == null || datas == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setImageResource(indicatorIds[i == getCurrentItem() ? 1 : 0]);
            point.setPadding(dp(4), 0, dp(4), 0);
            pointView.addView(point);
        }
    }

    private int dp(int value) {
        // Rounds to nearest: 4 dp at density 1.4 is 5.6, plus 0.5 gives 6 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (datas == null) {
                return 0;
            }
            // 3 items with looping give 900 pages.
            return looping() ? datas.size() * LOOP_COPIES : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is made and bound again on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pager position 601 over 4 items is list index 1.
            int index = position % datas.size();
            // createView and then bindData run on the same new holder; holderCreator is set by
            // setPages together with the list.
            Holder holder = holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.bindData(getContext(), index, datas.get(index));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; its holder is not kept anywhere.
            container.removeView((View) object);
        }
    }
}
