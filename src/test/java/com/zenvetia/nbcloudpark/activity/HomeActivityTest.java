/*
 * Robolectric tests of HomeActivity. Each test restarts the StubServer with its own park data,
 * resets the marker manager, supplies one local POI, stores the mobile and grants location and
 * storage permission, then builds the screen and drives it. start records every controller for
 * tearDown, loaded waits for three vehicle cards, and waitFor idles the main looper, feeds
 * location fixes from the mutable lat and lon, and fails after about 10 s. card, find, shown and
 * lastStarted locate views, dialogs and the last started Intent.
 */
package com.zenvetia.nbcloudpark.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.app.ParkApp;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.bus.BusEvent;
import com.zenvetia.nbcloudpark.bus.BusProvider;
import com.zenvetia.nbcloudpark.db.NbParkDbHelper;
import com.zenvetia.nbcloudpark.map.BNDemoGuideActivity;
import com.zenvetia.nbcloudpark.map.ParkMarkerManager;
import com.zenvetia.nbcloudpark.map.ParkingMapActivity;
import com.zenvetia.nbcloudpark.map.ParkingSearchActivity;
import com.zenvetia.nbcloudpark.model.MessageInfoItem;
import com.zenvetia.nbcloudpark.model.ParkPotInfo;
import com.zenvetia.nbcloudpark.model.VehicleInfo;
import com.zenvetia.nbcloudpark.service.ParkFeeService;
import com.zenvetia.nbcloudpark.utils.DateUtils;
import com.zenvetia.nbcloudpark.utils.MoneyFormat;
import com.zenvetia.nbcloudpark.utils.ParkingFeeCalculator;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;
import com.zenvetia.nbcloudpark.widget.ActionSheet;
import com.zenvetia.nbcloudpark.widget.dialog.ActivityDialog;
import com.zenvetia.nbcloudpark.widget.dialog.AutoPayDialog;
import com.zenvetia.nbcloudpark.widget.dialog.ParkingRecordDialog;
import com.zenvetia.nbcloudpark.widget.dialog.PayTaxDialog;
import com.zenvetia.nbcloudpark.widget.zxingScan.com.google.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's jobs against the server stand-in, run with this folder's data (test resources home/).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String MOBILE = "13800138000";
    /**
     * Every activity a test starts, so tearDown can take each one down even when a test starts
     * two.
     */
    private final List<ActivityController<HomeActivity>> controllers = new ArrayList<>();
    private ParkApp app;
    /**
     * Position fed to both location providers by waitFor; a test may move it, as the refresh test
     * does, and later fixes then report the new place.
     */
    private double lat = 29.8683, lon = 121.5440;

    /** The stand-in runs this class's data, started anew in each test (one started before the test resets TLS connections). */
    private static void startServer() throws Exception {
        StubServer.stop();
        // new File(URI) needs a file: URI, so the data resource must sit on disk in the test
        // classpath rather than inside a jar.
        StubServer.start(StubServer.DEFAULT_PORT, new File(HomeActivityTest.class.getResource("/home/park-data.json").toURI()));
    }

    @Before
    public void setUp() throws Exception {
        startServer();
        // ParkMarkerManager is reached through getInstance, so it is reset here to keep markers
        // from an earlier test out of the marker count checked later.
        ParkMarkerManager.resetInstance();
        PoiInfo poi = new PoiInfo();
        poi.uid = "POI1";
        poi.name = "南门停车场";
        poi.address = "南门";
        poi.location = new LatLng(29.8700, 121.5410);
        // Every local POI search returns this one lot, 南门停车场; at the start position the nearby
        // test expects 2 lots but only one marker, for P1.
        PoiSearch.setLocalPois(Collections.singletonList(poi));
        app = (ParkApp) RuntimeEnvironment.getApplication();
        app.getMyUserBeanManager().saveMobile(app, MOBILE);
        // Granted up front so the screen's location and storage paths run without permission
        // prompts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<HomeActivity> controller : controllers) {
            // Pausing, stopping and destroying every started activity ends its lifecycle before
            // the next test sets up.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void loadChainShowsCarouselNewUserDialogOnceAndVehicleCards() throws Exception {
        HomeActivity home = loaded();
        // The carousel counts as loaded when it is turning and its pager has at least one page;
        // some page must contain 一.
        assertTrue(home.noticeBanner.isTurning() && pager(home.noticeBanner).getAdapter().getCount() > 0);
        assertNotNull(find(home.noticeBanner, "一"));
        assertEquals(1, shown(ActivityDialog.class).size());
        // Showing the dialog stored activity id 3 under activityid, and confirming it below opens
        // ActivityDetailActivity with that id.
        assertEquals(3, PreferenceHelper.getInstance(app).getInt("activityid", 0));

        click(shown(ActivityDialog.class).get(0).findViewById(R.id.dialog_confirm));
        Intent detail = lastStarted();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("activityid", 0));

        // A second screen, built while that id is stored, leaves the number of shown
        // ActivityDialogs at 1, so the dialog is not shown again.
        loaded();
        assertEquals(1, shown(ActivityDialog.class).size());
    }

    @Test
    public void cardsShowFeeGraceCountdownAndPayRecomputesAtTap() throws Exception {
        HomeActivity home = loaded();
        View owed = card(home, "浙B00001");
        String total = text(owed, R.id.tv_info_paymenttotal);
        String parktime = NbParkDbHelper.VehicleDao.getVehicleInfo(app, "浙B00001", "02").getParktimestr();
        // The card must show the amount calculateFeeWithGrace gives for "1", the stored park time
        // and now, formatted by MoneyFormat.
        assertEquals(MoneyFormat.format(ParkingFeeCalculator.calculateFeeWithGrace("1",
                DateUtils.parseDate(parktime, "yyyy-MM-dd HH:mm:ss"), new Date(), "浙B00001", false)), total);
        View grace = card(home, "浙B00002");
        // Two seconds of looper time let the countdown on the 浙B00002 card tick before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(grace, R.id.tv_info_jftime).endsWith("后将继续计费"));

        click(owed.findViewById(R.id.bt_gopay));
        Intent pay = lastStarted();
        assertEquals(PayParkingActivity.class.getName(), pay.getComponent().getClassName());
        VehicleInfo vehicle = (VehicleInfo) pay.getSerializableExtra("vehicleInfo");
        // The pay Intent carries its own paytime; recomputing with that time must give sumMoney,
        // and ischangeMoney is true exactly when that fee, formatted, differs from the amount the
        // card showed.
        int fee = ParkingFeeCalculator.calculateFeeWithGrace("1", DateUtils.parseDate(vehicle.getParktimestr(), "yyyy-MM-dd HH:mm:ss"),
                DateUtils.parseDate(pay.getStringExtra("paytime"), "yyyy-MM-dd HH:mm:ss"), "浙B00001", false);
        assertEquals(fee, pay.getIntExtra("sumMoney", -1));
        assertEquals(!MoneyFormat.format(fee).equals(total), pay.getBooleanExtra("ischangeMoney", false));
    }

    @Test
    public void noVehiclesShowAddCard() throws Exception {
        // After the pull, a mobile with no vehicles gets one card saying 您还没有绑定车辆.
        app.getMyUserBeanManager().saveMobile(app, "13900000000");
        HomeActivity home = start();
        pull(home);
        assertEquals(1, pager(home.parkCardBanner).getAdapter().getCount());
        assertNotNull(find(home.parkCardBanner, "您还没有绑定车辆"));
    }

    @Test
    public void arrearsShowBadgeAndWarningThatOpensRecords() throws Exception {
        HomeActivity home = loaded();
        // The badge reads 1, and the loaded screen has also shown a ParkingRecordDialog whose
        // confirm opens the records.
        assertEquals(View.VISIBLE, home.dragPointView.getVisibility());
        assertEquals("1", home.dragPointView.getText().toString());
        click(shown(ParkingRecordDialog.class).get(0).findViewById(R.id.dialog_confirm));
        assertEquals(ParkingRecordActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void autoPayOffAsksConfirmationAndReplaysAfterKeyRenewal() throws Exception {
        HomeActivity home = loaded();
        // The server is reset after loading and before the switch tap; the test passes once the
        // 设置成功! toast appears, however many requests that takes.
        StubServer.reset();
        click(card(home, "浙B00003").findViewById(R.id.iv_switch));
        click(shown(AutoPayDialog.class).get(0).findViewById(R.id.dialog_confirm));
        waitFor(() -> "设置成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nearbyLotsMergePlatformAndPoiWithinRadiusAndMarkTheFirst() throws Exception {
        final HomeActivity home = loaded();
        // At 29.8683, 121.5440 the list reports two lots, the nearest named 近处停车场, while the
        // marker list holds one marker, for parkpotid P1.
        waitFor(() -> "附近 2 个停车场".equals(home.tvNearbyParking.getText().toString()));
        assertEquals("近处停车场", home.tvPlaygroundName.getText().toString());
        final ParkMarkerManager markers = ParkMarkerManager.getInstance(null, null);
        waitFor(() -> markers.getMarkers().size() == 1);
        Marker marker = markers.getMarkers().get(0);
        assertEquals("P1", ((ParkPotInfo) marker.getExtraInfo().getSerializable("park")).getParkpotid());
        // Also waits until no thread's stack shows a NearbySearchTask frame, so the test ends with
        // that search finished.
        waitFor(() -> !running("$NearbySearchTask"));
    }

    @Test
    public void aLocationFixBeforeTheMapTaskRunsFindsTheMapSetUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the map task's background part never runs
        HomeActivity home = start();
        // Only the location fixes fed by waitFor can set the map's location data here, and
        // my-location must then be enabled.
        waitFor(() -> home.mMapView.getMap().getLocationData() != null);
        assertTrue(home.mMapView.getMap().isMyLocationEnabled());
    }

    @Test
    public void naviChooserStartsInnerGuideOrAmap() throws Exception {
        final HomeActivity home = loaded();
        // Navigation needs the nearest lot shown and the navigation engine initialised before
        // llLaunchNavi is tapped.
        waitFor(() -> "近处停车场".equals(home.tvPlaygroundName.getText().toString()) && AppGlobals.mIsEngineInitSuccess);
        click(home.llLaunchNavi);
        // The first ActionSheet offers 内置导航, which starts BNDemoGuideActivity with parkpotid P1
        // and a route plan node.
        click(find(shown(ActionSheet.class).get(0).getWindow().getDecorView(), "内置导航"));
        Intent guide = lastStarted();
        assertEquals(BNDemoGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("P1", guide.getStringExtra("parkpotid"));
        assertNotNull(guide.getSerializableExtra("routePlanNode"));

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Once the package com.autonavi.minimap is installed, the second ActionSheet offers 高德导航,
        // and choosing it starts an Intent aimed at that package.
        shadowOf(app.getPackageManager()).installPackage(amap);
        click(home.llLaunchNavi);
        click(find(shown(ActionSheet.class).get(1).getWindow().getDecorView(), "高德导航"));
        assertEquals("com.autonavi.minimap", lastStarted().getPackage());
    }

    @Test
    public void parkFeeServiceEvent316RecomputesTheFee() throws Exception {
        final HomeActivity home = loaded();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ParkFeeService.class.getName(), service.getComponent().getClassName());
        // The service Intent the screen started is built into a real service, and idling for
        // ParkFeeService.INTERVAL lets one interval pass; the card's total must then match a fee
        // recomputed up to now.
        Robolectric.buildService(ParkFeeService.class, service).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ParkFeeService.INTERVAL));
        final String parktime = NbParkDbHelper.VehicleDao.getVehicleInfo(app, "浙B00001", "02").getParktimestr();
        waitFor(() -> MoneyFormat.format(ParkingFeeCalculator.calculateFeeWithGrace("1",
                DateUtils.parseDate(parktime, "yyyy-MM-dd HH:mm:ss"), new Date(), "浙B00001", false))
                .equals(text(card(home, "浙B00001"), R.id.tv_info_paymenttotal)));
        waitFor(() -> !running("$FeeCheckTask"));
    }

    /** Whether a thread is running a task of that class. */
    private static boolean running(String task) {
        // Scans the stack of every live thread for a frame whose class name ends with the suffix,
        // such as $FeeCheckTask for a nested task class; true while any thread is inside it.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).anyMatch(frame -> frame.getClassName().endsWith(task));
    }

    @Test
    public void messageIconShowsUnreadMessagesOfTheDatabase() throws Exception {
        HomeActivity home = start();
        // With no unread message the icon is top_mail_icon; after an unread message for this
        // session and mobile is stored, posting bus event 306 switches it to top_mail_icon_new
        // before the looper is idled.
        assertEquals(R.drawable.top_mail_icon, shadowOf(home.ivToolbarRightMsg.getDrawable()).getCreatedFromResId());
        MessageInfoItem message = new MessageInfoItem();
        message.setMsgId("M1");
        message.setSessionId(AppGlobals.sessionid);
        message.setPhoneNumber(MOBILE);
        message.setIsRead(0);
        NbParkDbHelper.MessageDao.addMessageInfo(app, message);
        BusProvider.getInstance().post(new BusEvent(306));
        assertEquals(R.drawable.top_mail_icon_new, shadowOf(home.ivToolbarRightMsg.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pullToRefreshReloadsAndLocationRefreshSearchesTheNewPlace() throws Exception {
        final HomeActivity home = loaded();
        pull(home);

        // Moving to 29.8755, 121.5445 before tapping refresh makes the next fixes report the new
        // place, where one lot, 远处停车场, is found.
        lat = 29.8755;
        lon = 121.5445;
        click(home.ivRefresh);
        waitFor(() -> "远处停车场".equals(home.tvPlaygroundName.getText().toString()));
        assertEquals("附近 1 个停车场", home.tvNearbyParking.getText().toString());
    }

    @Test
    public void toolbarAndMenuEntriesOpenTheirScreens() throws Exception {
        HomeActivity home = start();
        // ids and screens are parallel arrays: each tap must start the screen at the same index.
        int[] ids = {R.id.iv_toolbar_right_msg, R.id.ll_home_order, R.id.ll_home_wallet, R.id.ll_carxfjl,
                R.id.ll_toolbar_left, R.id.rl_home_search, R.id.ll_near_by_content};
        Class<?>[] screens = {MyMessageActivity.class, ParkingRecordActivity.class, MyWalletActivity.class,
                BillActivity.class, CaptureActivity.class, ParkingSearchActivity.class, ParkingMapActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(home.findViewById(ids[i]));
            assertEquals(screens[i].getName(), lastStarted().getComponent().getClassName());
        }
        click(home.findViewById(R.id.ll_topay));
        // The first 一键缴费 tap shows PayTaxDialog; the second goes straight to PayTaxActivity with
        // no dialog confirm, so the tip appears once.
        click(shown(PayTaxDialog.class).get(0).findViewById(R.id.dialog_confirm));
        assertEquals(PayTaxActivity.class.getName(), lastStarted().getComponent().getClassName());
        click(home.findViewById(R.id.ll_topay));
        assertEquals(PayTaxActivity.class.getName(), lastStarted().getComponent().getClassName());
        click(home.findViewById(R.id.ll_feedback));
        assertEquals("对不起，目前该功能未开放！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reloginOnErrorcode2LogsOutLocallyToLogin() throws Exception {
        final HomeActivity home = loaded();
        // The stored mobile changes and a new Intent is delivered before the auto-pay request;
        // confirming the resulting AlertDialog must start LoginActivity, finish the screen, store
        // sessionid -1 and leave DEFAULT_KEY_PLACEHOLDER as the key in memory and in storage.
        app.getMyUserBeanManager().saveMobile(app, "13900000000");
        controllers.get(0).newIntent(new Intent());
        click(card(home, "浙B00003").findViewById(R.id.iv_switch));
        click(shown(AutoPayDialog.class).get(0).findViewById(R.id.dialog_confirm));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("DEFAULT_KEY_PLACEHOLDER", AppGlobals.key);
        assertEquals(-1, PreferenceHelper.getInstance(app).getInt("sessionid", 0));
        assertEquals("DEFAULT_KEY_PLACEHOLDER", app.getKeyManager().getStoredKey(app));
    }

    @Test
    public void networkFailureShowsAlertAndOfflineCard() throws Exception {
        StubServer.stop();
        // With the server stopped and no active network, the screen must show the 请检查网络连接 alert
        // and a card mentioning 网络.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("请检查网络连接", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertNotNull(find(home.parkCardBanner, "网络"));
    }

    private HomeActivity start() {
        // setup() runs create, start, postCreate, resume and visible; the controller is kept for
        // tearDown.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** A new home screen once its load chain has put the three vehicle cards up. */
    private HomeActivity loaded() throws Exception {
        final HomeActivity home = start();
        // Three cards is what this class's data gives for the mobile; any other count waits until
        // waitFor fails.
        waitFor(() -> pager(home.parkCardBanner).getAdapter().getCount() == 3);
        return home;
    }

    /** Pulls the home screen down past its header and waits until the vehicle list has answered the refresh. */
    private void pull(final HomeActivity home) throws Exception {
        // Down at y 10, moves to 40 and 1500, then up at 1500: a 1490 px pull, long enough that
        // the release starts a refresh.
        for (float y : new float[]{10, 40, 1500}) {
            home.homeRefreshView.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        home.homeRefreshView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 1500, 0));
        assertTrue(home.homeRefreshView.isRefreshing());
        waitFor(() -> !home.homeRefreshView.isRefreshing());
    }

    /** Runs the main looper (and gives a location fix now and then) until done, at most 10 s. */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // i % 25 == 10 gives a fix at rounds 10, 35, 60 and so on, about every half second,
            // with the current lat and lon.
            if (i % 25 == 10) {
                LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    Location location = new Location(provider);
                    location.setLatitude(lat);
                    location.setLongitude(lon);
                    location.setTime(System.currentTimeMillis());
                    shadowOf(manager).setProviderEnabled(provider, true);
                    shadowOf(manager).simulateLocation(location);
                }
            }
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private static ViewPager pager(View banner) {
        // The banner's first child is taken to be its ViewPager; the cast fails if the banner
        // holds anything else there.
        return (ViewPager) ((ViewGroup) banner).getChildAt(0);
    }

    private View card(HomeActivity home, String plate) {
        ViewPager pager = pager(home.parkCardBanner);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Each page is made current and the looper idled so the pager lays out that page and
            // its neighbours before their plates are read.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (plate.equals(text(pager.getChildAt(c), R.id.tv_hphm))) {
                    return pager.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no card " + plate);
    }

    /** A tap; the looper then runs, as ButterKnife's click guard waits for it before the next tap. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View find(View view, String text) {
        // Depth-first: the view itself, then its children in order; the first TextView whose text
        // contains the fragment wins, and null means none did.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends Dialog> List<T> shown(Class<T> type) {
        List<T> dialogs = new ArrayList<>();
        // Kept in the order ShadowDialog.getShownDialogs returns, so get(0) and get(1) are the
        // first and second dialog of that type, as in the navigation test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                dialogs.add(type.cast(dialog));
            }
        }
        return dialogs;
    }

    private Intent lastStarted() {
        Intent last = null;
        // Drains the queue of started activities and returns the last one, so earlier starts never
        // leak into a later check; null if none started.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            last = next;
        }
        return last;
    }
}
