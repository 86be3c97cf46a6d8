/*
 * Drives home-screen widgets under Robolectric on a bare Activity, and advances time only by
 * idling the main looper. One test checks how ConvenientBanner keeps or resets its page when given
 * new pages, and how auto-turning wraps and stops. Another checks that ParkingCardHolder runs a
 * single countdown across rebinds and drops it for another state. The pull tests send raw touches
 * to HomePullToRefreshScrollView and compare the recorded pull states with the drag distance.
 */
package com.zenvetia.nbcloudpark.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.model.VehicleInfo;
import com.zenvetia.nbcloudpark.utils.JsonUtils;
import com.zenvetia.nbcloudpark.widget.MyConvenientBanner.ConvenientBanner;
import com.zenvetia.nbcloudpark.widget.MyConvenientBanner.holder.CBViewHolderCreator;
import com.zenvetia.nbcloudpark.widget.MyConvenientBanner.holder.Holder;
import com.zenvetia.nbcloudpark.widget.PullToRefresh.library.HomePullToRefreshScrollView;
import com.zenvetia.nbcloudpark.widget.PullToRefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {
    /**
     * JUnit makes a new test object for each test, so each test gets its own set-up Activity and
     * replaces its content view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Pull state names and refresh callbacks in arrival order, from the listeners that pullView
     * installs; cleared by hand between drags.
     */
    private final List<String> events = new ArrayList<>();

    private final CBViewHolderCreator textPages = new CBViewHolderCreator() {
        @Override
        public Holder createHolder() {
            return new Holder<String>() {
                // Kept from createView, so bindData works only after createView has run on the
                // same holder.
                private TextView view;

                @Override
                public View createView(Context context) {
                    return view = new TextView(context);
                }

                @Override
                public void bindData(Context context, int position, String data) {
                    view.setText(data);
                }
            };
        }
    };

    @Test
    public void bannerKeepsThePageWhenPagesAreReplacedAndLoopsWhenTurning() {
        ConvenientBanner<String> banner = new ConvenientBanner<>(activity);
        activity.setContentView(banner);
        banner.setPages(textPages, Arrays.asList("a", "b", "c"));
        banner.setCanLoop(false);
        banner.setcurrentitem(2);
        banner.setPages(textPages, Arrays.asList("a2", "b2", "c2"));
        // Three new pages in place of three keep page 2.
        assertEquals(2, banner.getCurrentItem());
        banner.setPages(textPages, Arrays.asList("only"));
        // One page leaves no page 2, so the item falls back to 0.
        assertEquals(0, banner.getCurrentItem());

        banner.setPages(textPages, Arrays.asList("a", "b", "c"));
        banner.setCanLoop(true);
        banner.setcurrentitem(2);
        banner.startTurning();
        // Idling 3000 ms lets auto-turning move on from the last page, and it lands on 0, so
        // turning wraps when looping is on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, banner.getCurrentItem());
        banner.stopTurning();
        // Another 6000 ms after stopTurning changes nothing, so no turn stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(0, banner.getCurrentItem());
        assertFalse(banner.isTurning());
    }

    private HomePullToRefreshScrollView pullView() {
        HomePullToRefreshScrollView view = new HomePullToRefreshScrollView(activity);
        View content = new View(activity);
        // The content is taller than the view, so it can scroll;
        // noPullWhileTheContentIsScrolledDown relies on that.
        content.setMinimumHeight(2000);
        view.addView(content);
        view.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<MyNestedScrollView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<MyNestedScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                events.add(state.name());
            }
        });
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyNestedScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyNestedScrollView> refreshView) {
                events.add("refresh");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyNestedScrollView> refreshView) {
                events.add("up");
            }
        });
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** A finger down at y 20, then moving to each of ys, then up. */
    private void drag(View view, int... ys) {
        // All events share one down time and one event time; only the action and position differ.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        for (int y : ys) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        // The up is sent at the last y, so ys must hold at least one value or this index fails.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
    }

    /** A car parked in a lot with 500 paid of its total; 600 s of its grace are left. */
    private static VehicleInfo parkedInLot(int total) {
        // Only paymenttotal varies: with 500 the fixed payment of 500 covers it, and with 800
        // there is 300 left to pay.
        return JsonUtils.fromJson("{hphm:'浙B00002',businesstype:'2',parkbusinesstype:'11',parkstate:'1',isautopay:'0',"
                + "parkname:'P',parktimestr:'2026-01-01 08:00:00',paymenttotal:" + total + ",payment:500,freesecond:0,hodingsecond:300}",
                VehicleInfo.class);
    }

    @Test
    public void cardCountdownRunsOnceAcrossRebindsAndStopsForAnotherState() {
        ParkingCardHolder holder = new ParkingCardHolder();
        View card = holder.createView(activity);
        holder.bindData(activity, 0, parkedInLot(500));
        // A second bind with the same car must not start a second countdown: after 2500 ms the
        // text reads 9 min 58 s, two seconds under the 600 s left.
        holder.bindData(activity, 0, parkedInLot(500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("9分58秒 后将继续计费", ((TextView) card.findViewById(R.id.tv_info_jftime)).getText().toString());

        // With 300 still owed, the pay button is enabled and stays so past 11 minutes, longer than
        // the 600 s countdown, so the old countdown no longer acts on this card.
        holder.bindData(activity, 0, parkedInLot(800));
        assertTrue(card.findViewById(R.id.bt_gopay).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertTrue(card.findViewById(R.id.bt_gopay).isEnabled());
    }

    @Test
    public void pullPastTheHeaderRefreshesAndAShorterPullDoesNot() {
        HomePullToRefreshScrollView view = pullView();
        // The drag starts at y 40; the header opens by half the travel and is 60 px high.
        drag(view, 40, 140);
        // A travel of 100 opens the header 50 px, short of its 60, so the release only resets.
        assertEquals(Arrays.asList("PULL_TO_REFRESH", "RESET"), events);
        events.clear();
        // A travel of 130 opens it 65 px, past 60, so the release refreshes; the move to 80, at 20
        // px open, reports PULL_TO_REFRESH first.
        drag(view, 40, 80, 170);
        assertEquals(Arrays.asList("PULL_TO_REFRESH", "RELEASE_TO_REFRESH", "REFRESHING", "refresh"), events);
        assertTrue(view.isRefreshing());
        view.onRefreshComplete();
        assertFalse(view.isRefreshing());
    }

    @Test
    public void noPullWhileTheContentIsScrolledDown() {
        HomePullToRefreshScrollView view = pullView();
        // Scrolled 100 px down, the content takes even a 260 px downward drag, and no pull state
        // is reported.
        view.getRefreshableView().scrollTo(0, 100);
        drag(view, 40, 300);
        assertTrue(events.isEmpty());
    }
}
