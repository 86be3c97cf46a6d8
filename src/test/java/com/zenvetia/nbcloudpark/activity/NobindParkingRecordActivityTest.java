/*
 * Robolectric tests drive the parking-record screen for one plate against a local stub server,
 * checking the current-parking panel, the arrears list and its selection sums, the payment
 * intents, bus events and error handling. setUp starts the server on its default data and stores a
 * MOBILE preference. Tests that need the other data set call useTestData, which reloads the server
 * from a resource file and flags tearDown to restore the defaults. Each test opens the screen with
 * open, then blocks in awaitLoaded until no progress dialog shows, because the requests complete
 * on other threads.
 */
package com.zenvetia.nbcloudpark.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.bus.BusEvent;
import com.zenvetia.nbcloudpark.bus.BusProvider;
import com.zenvetia.nbcloudpark.model.ParkRecordInfoItem;
import com.zenvetia.nbcloudpark.model.VehicleInfo;
import com.zenvetia.nbcloudpark.utils.DateUtils;
import com.zenvetia.nbcloudpark.utils.MoneyFormat;
import com.zenvetia.nbcloudpark.utils.ParkingFeeCalculator;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;
import com.zenvetia.nbcloudpark.widget.EmptyRecyclerView;
import com.zenvetia.nbcloudpark.widget.RecyclerWithEmptyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NobindParkingRecordActivityTest {
    private static final String PARKED_AT_POINT = "浙B3K7M2"; // 停车点, owes its fee so far, no arrears
    private static final String NOT_PARKED = "浙BD5821"; // arrears 7.00 and 6.00
    private static final String PARKED_IN_LOT = "浙B7Q6N8"; // 停车场, 11 arrears

    private static final String SETTLED_IN_FREE_TIME = "浙B5P3C1"; // these three: test data, parked in lots
    private static final String OWING_IN_LOT = "浙B8L2F6"; // 1.00 paid of its fee so far
    private static final String COMPANY_CAR = "浙B1Y9Q4";

    /**
     * Set by open and closed in tearDown; it stays null in a test that never opens the screen.
     */
    private ActivityController<NobindParkingRecordActivity> controller;
    private NobindParkingRecordActivity activity;
    /**
     * JUnit builds a new instance per test, so this starts false; it is set by every test that
     * stops or replaces the server.
     */
    private boolean restartServer;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("MOBILE", "13800138000");
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.close(); // a screen left open would take the bus events of the next test
        }
        // Brings back the default data set, which the plate constants above describe, before the
        // next test runs.
        if (restartServer) {
            StubServer.stop();
            StubServer.start();
        }
    }

    private void useTestData() throws Exception {
        restartServer = true;
        StubServer.stop();
        // Restarts on DEFAULT_PORT with the test-data file read from the test classpath.
        StubServer.start(StubServer.DEFAULT_PORT, new File(getClass().getResource("/nobind/park-data.json").toURI()));
    }

    /**
     * Every screen is opened with cartype "02"; the controller is taken through resume and made
     * visible so views lay out and accept clicks.
     */
    private void open(String hphm) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NobindParkingRecordActivity.class)
                .putExtra("hphm", hphm).putExtra("cartype", "02");
        controller = Robolectric.buildActivity(NobindParkingRecordActivity.class, intent).setup().visible();
        activity = controller.get();
    }

    /**
     * Each round first runs 20 ms of main-looper time, so callbacks posted by background threads
     * are delivered, then sleeps 20 ms of real time so those threads can progress; 1000 rounds
     * give about 20 s of each before the test fails.
     */
    private void await(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * getShownDialogs also keeps dismissed dialogs, so only a ProgressDialog that is still showing
     * counts; if none was ever shown, the wait ends at once.
     */
    private void awaitLoaded() throws Exception {
        await("the screen's requests", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private EmptyRecyclerView list() {
        return ((RecyclerWithEmptyView) view(R.id.rv_carlist)).getRecyclerView();
    }

    /** Records in the list (the adapter also holds the pay bar as its footer). */
    private int records() {
        // For example, an adapter count of 11 means 10 records.
        return list().getAdapter().getItemCount() - 1;
    }

    private void tapRecord(int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays out the changed list
        // The holder for a position exists only after that layout pass, so a null here means the
        // row was never laid out.
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog must have been shown already; null means the latest one was dismissed.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    @Test
    public void currentParkingPanelAfterKeyRenewalWithEmptyArrears() throws Exception {
        // The key and session id are set to known values so the screen must renew them before
        // loading; the first assertion checks that the key changed.
        AppGlobals.key = "DEFAULT_KEY_PLACEHOLDER";
        AppGlobals.sessionid = -1;
        open(PARKED_AT_POINT);
        awaitLoaded();

        assertNotEquals("DEFAULT_KEY_PLACEHOLDER", AppGlobals.key);
        assertEquals(View.VISIBLE, view(R.id.ll_parking_record).getVisibility());
        assertEquals(PARKED_AT_POINT, text(R.id.tv_parking_hphm));
        assertEquals("停车点", text(R.id.tv_park_info));
        assertEquals("中山东路泊位", text(R.id.tv_park_name));
        assertNotEquals("——", text(R.id.tv_paymenttotal));
        // With no arrears, the amount still to pay equals the running total.
        assertEquals("——", text(R.id.tv_payment));
        assertEquals(text(R.id.tv_paymenttotal), text(R.id.tv_info_repay));
        // a street point is paid at the point, not here
        assertEquals(View.GONE, view(R.id.bt_gopay).getVisibility());
        // Empty arrears hide the list and show its state view instead.
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(View.VISIBLE, ((RecyclerWithEmptyView) view(R.id.rv_carlist)).getStateView().getVisibility());
    }

    @Test
    public void panelShowsTheVehicleTypeForACompanyCar() throws Exception {
        useTestData();
        open(COMPANY_CAR);
        awaitLoaded();
        // A company car shows no running total, and its pay button carries a label but stays
        // disabled.
        assertEquals("——", text(R.id.tv_paymenttotal));
        assertEquals(View.VISIBLE, view(R.id.bt_gopay).getVisibility());
        assertEquals("企业车辆", text(R.id.bt_gopay));
        assertFalse(view(R.id.bt_gopay).isEnabled());
    }

    /** Seconds left on the free-time countdown, from its "X分Y秒 后将继续计费" text. */
    private int countdown() {
        // Splitting on 分 or 秒 turns "14分35秒 后将继续计费" into "14", "35" and the rest, giving 14 × 60 +
        // 35 = 875.
        String[] parts = text(R.id.tv_info_jftime).split("[分秒]");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    @Test
    public void freeTimeCountdownLosesTheTimeSpentPaused() throws Exception {
        useTestData();
        open(SETTLED_IN_FREE_TIME);
        awaitLoaded();
        assertEquals(View.GONE, view(R.id.bt_gopay).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int before = countdown();
        // A loose window, since the remaining time depends on the real clock when the data loads.
        assertTrue(before > 850 && before < 900);

        controller.pause();
        // Real time passes while paused, but the 2 s of looper time post no ticks. After resume,
        // the 2 s lost while paused plus one tick give before − 3.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // no tick while paused
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before - 2 - 1, countdown());

        ((TextView) view(R.id.tv_hodingtime)).setText("");
        BusProvider.getInstance().post(new BusEvent(316));
        await("fee refresh", () -> !text(R.id.tv_hodingtime).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A baseline is taken after the refresh, so the next check measures only ticks counted
        // from the new fee.
        int refreshed = countdown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500)); // each tick runs a little late
        assertEquals(refreshed - 3, countdown());
    }

    @Test
    public void payingTheCurrentParkingRecomputesTheFeeAtTheTap() throws Exception {
        useTestData();
        open(OWING_IN_LOT);
        awaitLoaded();
        String repay = text(R.id.tv_info_repay);
        assertTrue(view(R.id.bt_gopay).isShown() && view(R.id.bt_gopay).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The fee is recomputed when the button is tapped, so the test rebuilds it with the same
        // calculator from the park time carried in the intent.
        view(R.id.bt_gopay).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayParkingActivity.class.getName(), intent.getComponent().getClassName());
        VehicleInfo vehicle = (VehicleInfo) intent.getSerializableExtra("vehicleInfo");
        int fee = ParkingFeeCalculator.calculateFeeWithGrace("1",
                DateUtils.parseDate(vehicle.getParktimestr(), "yyyy-MM-dd HH:mm:ss"), new Date(), OWING_IN_LOT, false);
        assertEquals(fee, vehicle.getPaymenttotal());
        assertEquals(1, intent.getIntExtra("from", 0));
        // Amounts are in cents; the 100 already paid on this plate is subtracted from the
        // recomputed fee.
        assertEquals(fee - 100, intent.getIntExtra("sumMoney", 0));
        // The flag is true exactly when the amount at the tap, formatted, differs from the repay
        // text shown after loading.
        assertEquals(!MoneyFormat.format(fee - 100).equals(repay), intent.getBooleanExtra("ischangeMoney", false));
        assertTrue(intent.getStringExtra("paytime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void arrearsListLoadsNextPageAtTheBottom() throws Exception {
        open(PARKED_IN_LOT);
        awaitLoaded();
        // The first page holds 10 of this plate's 11 records, and the pay bar is shown.
        assertEquals(10, records());
        assertEquals(View.VISIBLE, view(R.id.ll_mycollection_bottom_dialog).getVisibility());

        NestedScrollView scrollView = (NestedScrollView) view(R.id.scroll_view);
        // Scrolling to the full content height reaches the bottom, which must fetch page 2 holding
        // the eleventh record.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
        await("page 2", () -> records() == 11);
    }

    @Test
    public void selectingRecordsAndSelectAllSumWhatIsOwed() throws Exception {
        open(NOT_PARKED);
        awaitLoaded();
        assertEquals(View.GONE, view(R.id.ll_parking_record).getVisibility());
        assertEquals(2, records());

        // Record 0 owes 7.00 and record 1 owes 6.00, so select-all gives 13.00 and untapping
        // record 1 leaves 7.00.
        tapRecord(0);
        assertEquals("1", text(R.id.tv_select_num));
        assertEquals("7.00", text(R.id.tv_money));
        assertTrue(view(R.id.btn_pay).isEnabled());

        view(R.id.tv_select_all).performClick();
        assertEquals("2", text(R.id.tv_select_num));
        assertEquals("13.00", text(R.id.tv_money));

        tapRecord(1);
        assertEquals("1", text(R.id.tv_select_num));
        assertEquals("7.00", text(R.id.tv_money));

        // Two clicks on this row leave nothing selected; the money then reads "0" with no
        // decimals, and pay is disabled.
        view(R.id.ll_left_select).performClick();
        view(R.id.ll_left_select).performClick();
        assertEquals("0", text(R.id.tv_select_num));
        assertEquals("0", text(R.id.tv_money));
        assertFalse(view(R.id.btn_pay).isEnabled());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void payingSelectedRecordsOpensPaymentOnceWithTheirTotal() throws Exception {
        open(NOT_PARKED);
        awaitLoaded();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Record 1 alone is selected, so the sum is 600 cents while the record's own total is 900:
        // the sum counts only what is still owed.
        tapRecord(1);
        view(R.id.btn_pay).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayParkingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("from", 0));
        assertEquals(600, intent.getIntExtra("sumMoney", 0));
        List<ParkRecordInfoItem> records = (List<ParkRecordInfoItem>) intent.getSerializableExtra("selParkRecordList");
        assertEquals(1, records.size());
        assertEquals(900, records.get(0).getPaymenttotal());

        // A second tap straight away is rejected with a toast; getNextStartedActivity consumed the
        // first start, so null means nothing new was launched.
        view(R.id.btn_pay).performClick();
        assertEquals("您点击太快了!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After a second has passed the tap is no longer too fast; tapping record 1 again
        // deselects it, so paying now gives the empty-selection toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapRecord(1);
        view(R.id.btn_pay).performClick();
        assertEquals("您还没有选择停车记录!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pullToRefreshReloadsAndClearsTheSelection() throws Exception {
        open(NOT_PARKED);
        awaitLoaded();
        tapRecord(0);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view(R.id.swipe_refresh);
        // A swipe gesture is not simulated, so the private listener is read by reflection and
        // called directly. Refreshing is set first so the wait below can see the screen turn it
        // off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        // The selection is cleared synchronously, before the reload completes.
        assertEquals("0", text(R.id.tv_select_num));
        await("refresh done", () -> !swipe.isRefreshing());
        assertEquals(2, records());
        assertFalse(view(R.id.btn_pay).isEnabled());
    }

    @Test
    public void event316RecomputesTheParkedTimeAnd346ReloadsIt() throws Exception {
        open(PARKED_AT_POINT);
        awaitLoaded();
        // The screen shows the start only to the minute, so seconds are taken as :00.
        String parkTime = text(R.id.tv_park_date) + " " + text(R.id.tv_park_time) + ":00";
        TextView held = (TextView) view(R.id.tv_hodingtime);

        held.setText("");
        BusProvider.getInstance().post(new BusEvent(316));
        await("fee refresh", () -> !text(R.id.tv_hodingtime).isEmpty());
        int minutes = DateUtils.getHoldingTime(parkTime);
        String shown = text(R.id.tv_hodingtime);
        // With the seconds dropped, the parsed start can be up to a minute early, so the shown
        // duration may be one minute less.
        assertTrue(shown, shown.equals(DateUtils.formatDuration(minutes)) || shown.equals(DateUtils.formatDuration(minutes - 1)));
        // Waits until no thread runs a frame of a class ending in $FeeCalcTask, so the calculation
        // cannot overlap the 346 reload.
        await("the calculation thread ends", () -> Thread.getAllStackTraces().values().stream()
                .flatMap(Arrays::stream).noneMatch(frame -> frame.getClassName().endsWith("$FeeCalcTask")));

        held.setText("");
        BusProvider.getInstance().post(new BusEvent(346));
        await("park info reload", () -> !text(R.id.tv_hodingtime).isEmpty());
    }

    @Test
    public void progressDialogClosesWhenTheRequestsFinishInTheBackground() throws Exception {
        // No cartype is passed, and the screen is stopped right after resume, so the requests
        // finish while it is in the background; the dialog must still close.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NobindParkingRecordActivity.class).putExtra("hphm", PARKED_IN_LOT);
        controller = Robolectric.buildActivity(NobindParkingRecordActivity.class, intent).create().start().resume().pause().stop();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        awaitLoaded();
    }

    @Test
    public void event326ClearsTheSelectionAndReloadsTheArrears() throws Exception {
        open(NOT_PARKED);
        awaitLoaded();
        tapRecord(0);
        tapRecord(1);
        assertTrue(view(R.id.btn_pay).isEnabled());

        // The selection is cleared at once, then the wait holds until row 0 is redrawn with the
        // check_zf_uncheck icon from the reloaded data.
        BusProvider.getInstance().post(new BusEvent(326));
        assertEquals("0", text(R.id.tv_select_num));
        assertFalse(view(R.id.btn_pay).isEnabled());
        await("reloaded records", () -> {
            View row = list().findViewHolderForAdapterPosition(0) == null ? null
                    : list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select);
            return row != null && shadowOf(((ImageView) row).getDrawable()).getCreatedFromResId() == R.drawable.check_zf_uncheck;
        });
        assertEquals(2, records());
    }

    @Test
    public void keyManagerErrorsShowMessageReloginOrUpgrade() throws Exception {
        open(NOT_PARKED);
        awaitLoaded();

        // Code 0 shows the message as a toast, code 2 wraps it in a re-login dialog, and code 3
        // shows a fixed upgrade message whatever text is passed.
        activity.onError("服务暂不可用", 0);
        assertEquals("服务暂不可用", ShadowToast.getTextOfLatestToast());

        activity.onError("用户登录信息已过期", 2);
        assertEquals("由于用户登录信息已过期,请重新登录", dialogMessage());

        activity.onError("", 3);
        assertEquals("请升级软件以体验更多功能", dialogMessage());
    }

    @Test
    public void networkFailureShowsADialog() throws Exception {
        // Stopping the server makes every request fail; the flag has tearDown start it again.
        restartServer = true;
        StubServer.stop();
        open(PARKED_AT_POINT);
        awaitLoaded();
        assertEquals("请检查网络连接", dialogMessage());
        assertEquals(View.GONE, view(R.id.ll_parking_record).getVisibility());
    }
}
