/*
 * Drives the account centre screen under Robolectric against StubServer. setUp prepares each test:
 * it resets the stub when it has a port, stores the test mobile, and marks the swipe hint as seen.
 * It also stores an arrears-warning count of 99 so the arrears dialog stays away, then waits for a
 * fresh session. Tests open the screen and use loaded to wait until the vehicle list and the
 * stub's 120 points arrive. They then click rows, dialog buttons and menu entries, and check the
 * local vehicle table, preferences and started intents. Helpers find views by their visible text
 * or by plate, because rows come from the list's adapter.
 */
package com.zenvetia.nbcloudpark.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.app.ParkApp;
import com.zenvetia.nbcloudpark.app2.AppConstants;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.bus.BusEvent;
import com.zenvetia.nbcloudpark.bus.BusProvider;
import com.zenvetia.nbcloudpark.db.NbParkDbHelper;
import com.zenvetia.nbcloudpark.model.UserBean;
import com.zenvetia.nbcloudpark.model.VehicleInfo;
import com.zenvetia.nbcloudpark.utils.JsonUtils;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;
import com.zenvetia.nbcloudpark.widget.dialog.AutoPayDialog;
import com.zenvetia.nbcloudpark.widget.dialog.InvoiceDialog;
import com.zenvetia.nbcloudpark.widget.dialog.ParkingRecordDialog;
import com.zenvetia.nbcloudpark.widget.dialog.SignInDialog;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
    private static final String MOBILE = "13800138000";
    private ParkApp app;
    /**
     * Holds only the latest controller, so tearDown destroys just that one; screens a test builds
     * itself, like the settings visit, must be destroyed by that test.
     */
    private ActivityController<UserCenterActivity> controller;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // reset is skipped when port() is not positive.
        if (StubServer.port() > 0) {
            StubServer.reset();
        }
        app = (ParkApp) RuntimeEnvironment.getApplication();
        app.getMyUserBeanManager().saveMobile(app, MOBILE);
        // Without these two writes, the first-visit hint and the arrears dialog would appear in
        // tests that do not set them up.
        PreferenceHelper.getInstance(app).putBoolean("isFirstComeForUser", false);
        PreferenceHelper.getInstance(app).putInt("repaycountwarn", 99);
        AppGlobals.sessionid = -1;
        app.getKeyManager().requestKey();
        // Setting the session to -1 first means this wait ends only once the new key request has
        // stored a positive session.
        await(() -> AppGlobals.sessionid > 0);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private UserCenterActivity open() {
        controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
        return controller.get();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Same polling as the settings test: at most 400 rounds of looper idle plus 20 ms, and it
        // returns silently on timeout.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits as await does, giving a location fix each round for the key renewal. */
    private static void awaitWithFixes(LocationManager manager, Callable<Boolean> done) throws Exception {
        await(() -> {
            Location location = new Location(LocationManager.NETWORK_PROVIDER);
            location.setLatitude(29.87);
            location.setLongitude(121.55);
            shadowOf(manager).simulateLocation(location);
            return done.call();
        });
    }

    private static UserCenterActivity loaded(UserCenterActivity a) throws Exception {
        // An adapter plus 120 points means the account answer has been applied, so later steps see
        // the server's data rather than stored values.
        await(() -> a.lvCar.getAdapter() != null && "120".equals(a.tvPoint.getText().toString()));
        return a;
    }

    private static VehicleInfo item(UserCenterActivity a, String hphm) {
        // Linear search by plate; it returns null when the plate is absent, and callers then fail
        // on their next call.
        for (int i = 0; i < a.lvCar.getAdapter().getCount(); i++) {
            if (((VehicleInfo) a.lvCar.getAdapter().getItem(i)).getHphm().equals(hphm)) {
                return (VehicleInfo) a.lvCar.getAdapter().getItem(i);
            }
        }
        return null;
    }

    /** The row of the vehicle as the list builds it. */
    private static View row(UserCenterActivity a, String hphm) {
        for (int i = 0; i < a.lvCar.getAdapter().getCount(); i++) {
            // Matches by identity with the item found by plate, then asks the adapter for a new
            // view with no convertView, so the row is bound with the same click listeners the list
            // gives it.
            if (a.lvCar.getAdapter().getItem(i) == item(a, hphm)) {
                return a.lvCar.getAdapter().getView(i, null, a.lvCar);
            }
        }
        return null;
    }

    private static String stored(String hphm) {
        // Reads the autopay flag from the local table for hpzl 02, the value these tests' vehicles
        // carry.
        return NbParkDbHelper.VehicleDao.getVehicleInfo(RuntimeEnvironment.getApplication(), hphm, "02").getIsautopay();
    }

    /** The view of the dialog showing the text. */
    private static View find(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // Depth-first search for the first TextView, Buttons included, whose text equals text
        // exactly; the loop condition guards the casts, so leaf views fall through to null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String started(UserCenterActivity a) {
        // Removes the next started intent from the queue, so each call sees a different start, or
        // null when nothing was started.
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void headerShowsStoredUserFirstThenAccountInfo() throws Exception {
        app.getMyUserBeanManager().saveUser(JsonUtils.fromJson("{\"mobilenum\":\"" + MOBILE
                + "\",\"sysbalance\":0,\"couponnum\":1,\"points\":7,\"is_sign\":\"0\"}", UserBean.class));
        controller = Robolectric.buildActivity(UserCenterActivity.class).create();
        UserCenterActivity a = controller.get();
        // With only create run, the header shows the stored user, with balance 0 formatted to two
        // decimals as 0.00 and 7 points.
        assertEquals("0.00", a.tvBalance.getText().toString());
        assertEquals("7", a.tvPoint.getText().toString());

        // The rest of the lifecycle starts the account request.
        controller.start().postCreate(null).resume().visible();

        // The wait also needs the avatar to leave the default resource; the final -1 shows the new
        // drawable was not created from any resource id.
        await(() -> "120".equals(a.tvPoint.getText().toString())
                && shadowOf(a.ivAvatar.getDrawable()).getCreatedFromResId() != R.drawable.park_header);
        assertEquals(MOBILE, a.tvPhone.getText().toString());
        assertEquals("52.30", a.tvBalance.getText().toString());
        assertEquals("2", a.tvTicketCount.getText().toString());
        assertEquals(-1, shadowOf(a.ivAvatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void signInShowsScoreAndKeepsSignedInState() throws Exception {
        UserCenterActivity a = loaded(open());
        a.tvQd.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog);
        assertEquals("已签到+5积分", a.tvYqd.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(find(dialog, "+5积分").isShown());

        find(dialog, "确定").performClick();
        // Points rise from 120 to 125 only after the dialog's confirm button, and the 5 earned is
        // also stored under getScore.
        await(() -> "125".equals(a.tvPoint.getText().toString()));
        assertEquals(View.GONE, a.tvQd.getVisibility());
        assertEquals("已签到+5积分", a.tvYqd.getText().toString());
        assertEquals(5, PreferenceHelper.getInstance(a).getInt("getScore", 0));
    }

    @Test
    public void signInTwiceTheSameDayShowsTheServerText() throws Exception {
        UserCenterActivity a = loaded(open());
        a.tvQd.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog);
        // A second click the same day asks the server again, which refuses, and the screen shows
        // its text as a toast.
        a.tvQd.performClick();
        await(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vehicleListComesThroughTheLocalTableWithBadgeAndArrearsWarning() throws Exception {
        // A stored count of 0 is below the stub's 2 arrears, so the dialog appears on load and the
        // stored count rises to 2.
        PreferenceHelper.getInstance(app).putInt("repaycountwarn", 0);
        UserCenterActivity a = open();
        await(() -> ShadowDialog.getLatestDialog() instanceof ParkingRecordDialog);
        assertEquals(2, a.lvCar.getAdapter().getCount());
        // The adapter and the local table both hold the stub's 2 vehicles, showing that the list
        // is filled through the table.
        assertEquals(2, NbParkDbHelper.VehicleDao.getVehicleInfoCount(a).intValue());
        assertEquals(View.VISIBLE, a.dragPointView.getVisibility());
        assertEquals("2", a.dragPointView.getText().toString());
        assertEquals(View.VISIBLE, a.llAddCar.getVisibility());
        assertEquals(2, PreferenceHelper.getInstance(a).getInt("repaycountwarn", 0));

        // The dialog's button opens the parking records.
        find(ShadowDialog.getLatestDialog(), "查看记录").performClick();
        assertEquals(ParkingRecordActivity.class.getName(), started(a));
    }

    @Test
    public void arrearsWarningOnlyWhenTheCountRises() throws Exception {
        PreferenceHelper.getInstance(app).putInt("repaycountwarn", 2);
        loaded(open());
        // A stored 2 equals the current 2 arrears, so no dialog is raised.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ParkingRecordDialog);
    }

    @Test
    public void unbindAfterConfirmation() throws Exception {
        UserCenterActivity a = loaded(open());
        // The delete button lives in the bound row view, and unbinding waits for the confirm
        // dialog's positive button.
        row(a, "浙BD5821").findViewById(R.id.ivDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定解除绑定?", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The count drops to 1 once the server confirms; the remaining plate and the table count
        // show that both the list and the table were updated.
        await(() -> a.lvCar.getAdapter().getCount() == 1);
        assertEquals("解绑成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("浙B3K7M2", ((VehicleInfo) a.lvCar.getAdapter().getItem(0)).getHphm());
        assertEquals(1, NbParkDbHelper.VehicleDao.getVehicleInfoCount(a).intValue());
    }

    @Test
    public void autoPayOffAsksFirstThenSaves() throws Exception {
        UserCenterActivity a = loaded(open());
        row(a, "浙B3K7M2").findViewById(R.id.iv_switch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AutoPayDialog);
        // Turning autopay off opens AutoPayDialog first, and the table keeps 1 until the dialog is
        // confirmed.
        assertEquals("1", stored("浙B3K7M2"));

        find(dialog, "确定").performClick();
        await(() -> "0".equals(stored("浙B3K7M2")));
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoPayOnIsSentAtOnce() throws Exception {
        UserCenterActivity a = loaded(open());
        row(a, "浙BD5821").findViewById(R.id.iv_switch).performClick();
        // Turning autopay on skips the dialog and saves directly.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AutoPayDialog);
        await(() -> "1".equals(stored("浙BD5821")));
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingAutoPayOffTurnsTheSwitchBackOn() throws Exception {
        UserCenterActivity a = loaded(open());
        // The same row view is kept so its switch drawable can be checked after cancelling: the
        // item, the drawable and the table all stay on.
        View row = row(a, "浙B3K7M2");
        row.findViewById(R.id.iv_switch).performClick();
        find(ShadowDialog.getLatestDialog(), "取消").performClick();
        assertEquals("1", item(a, "浙B3K7M2").getIsautopay());
        assertEquals(R.drawable.swith_on, shadowOf(row.findViewById(R.id.iv_switch).getBackground()).getCreatedFromResId());
        assertEquals("1", stored("浙B3K7M2"));
    }

    @Test
    public void invoiceDialogOncePerUserThenTheInvoicePage() throws Exception {
        UserCenterActivity a = open();
        // The token is the mobile number and deviceId is Android, followed by #/.
        String url = AppConstants.INVOICE_URL + "?token=" + MOBILE + "&deviceId=Android#/";
        a.settingRlInvoice.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InvoiceDialog);
        find(dialog, "去开票").performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(InVoiceWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));

        a.settingRlInvoice.performClick();
        // The same dialog is still the latest one, so none was shown this time and the page opened
        // directly.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        intent = shadowOf(a).getNextStartedActivity();
        assertEquals(InVoiceWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        UserCenterActivity a = open();
        // Each pair is a view and the screen it must start; because started removes each intent,
        // an entry that starts nothing yields null and fails.
        Object[][] entries = {{a.llMywallet, MyWalletActivity.class}, {a.llPointCredit, PointsCreditActivity.class},
                {a.llBill, BillActivity.class}, {a.llParkingRecord, ParkingRecordActivity.class},
                {a.llCarRenzen, CarManagerActivity.class}, {a.llFeedback, MyFeedBackListActivity.class},
                {a.settingRlAbout, AboutActivity.class}, {a.ivAvatar, UserProfileActivity.class},
                {a.llAddVehicle, AddCarActivity.class}, {a.llBalance, RechargeActivity.class},
                {a.llIntegral, PointsCreditActivity.class}, {a.llToolbarRight, SettingActivity.class}};
        for (Object[] entry : entries) {
            ((View) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), started(a));
        }
        a.llTicket.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ParkingTicketActivity.class.getName(), intent.getComponent().getClassName());
        // The ticket entry passes from=1 inside the bundle extra named args.
        assertEquals("1", intent.getBundleExtra("args").getString("from"));
        a.settingRlHelp.performClick();
        assertEquals("使用帮助", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
        a.settingRlYqhy.performClick();
        intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").endsWith("?phonenum=" + MOBILE));
        shadowOf(Looper.getMainLooper()).idle(); // lets the settings click's debouncing end
    }

    @Test
    public void offlineShowsTheStoredVehiclesAndHidesAddCarAtFive() throws Exception {
        NbParkDbHelper.clearVehicleData(app);
        List<VehicleInfo> five = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            VehicleInfo vehicle = new VehicleInfo();
            vehicle.setHphm("浙B1000" + i);
            vehicle.setHpzl("02");
            vehicle.setAuthenticatedstate("1");
            vehicle.setIsautopay("0");
            five.add(vehicle);
        }
        NbParkDbHelper.VehicleDao.addVehicleInfoList(app, five);
        // With no active network the screen shows only the five stored rows and does not load from
        // the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        UserCenterActivity a = open();
        assertEquals(5, a.lvCar.getAdapter().getCount());
        // Five vehicles hide the add-car entry, and without a server answer the badge stays
        // hidden.
        assertEquals(View.GONE, a.llAddCar.getVisibility());
        assertEquals(View.GONE, a.dragPointView.getVisibility());
    }

    @Test
    public void firstVisitShowsTheSwipeHintInTwoSteps() throws Exception {
        PreferenceHelper.getInstance(app).putBoolean("isFirstComeForUser", true);
        UserCenterActivity a = open();
        assertEquals(View.VISIBLE, a.llAnimal1.getVisibility());
        assertFalse(a.sml.isSwipeEnable());
        // The flag is cleared as soon as the hint shows, so the hint appears only once.
        assertFalse(PreferenceHelper.getInstance(a).getBoolean("isFirstComeForUser", true));

        a.ivKnow.performClick();
        assertEquals(View.GONE, a.llAnimal1.getVisibility());
        assertEquals(View.VISIBLE, a.llAnimal2.getVisibility());
        // Idling between the steps lets work the first click posted run before the second button
        // is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        a.ivKnow2.performClick();
        assertEquals(View.GONE, a.llAnimal2.getVisibility());
    }

    @Test
    public void expiredSessionRenewsTheKeyAndReplaysTheRequest() throws Exception {
        // The screen's first request goes out with session -1, so the list loads only after the
        // key renewal replays it.
        AppGlobals.sessionid = -1;
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        UserCenterActivity a = open();
        awaitWithFixes(manager, () -> a.lvCar.getAdapter() != null && "120".equals(a.tvPoint.getText().toString()));
        assertTrue(AppGlobals.sessionid > 0);
        assertEquals(2, a.lvCar.getAdapter().getCount());
    }

    @Test
    public void renewalAfterAVisitToSettingsReloadsTheAccount() throws Exception {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        UserCenterActivity a = loaded(open());
        controller.pause();
        // The account centre is paused while a settings screen runs through its whole lifecycle,
        // and the stub is reset after it.
        Robolectric.buildActivity(SettingActivity.class).setup().pause().stop().destroy();
        StubServer.reset();
        int session = AppGlobals.sessionid;
        // Resuming reloads the account; it ends with a different session, which shows a key
        // renewal happened along the way.
        controller.resume();
        // The wait watches the refresh spinner instead of the points, because the points already
        // show 120 from before.
        awaitWithFixes(manager, () -> !a.swipeRefreshLayout.isRefreshing());
        assertTrue(AppGlobals.sessionid != session);
        assertFalse(a.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void unknownAccountAsksForANewLogin() throws Exception {
        app.getMyUserBeanManager().saveMobile(app, "13900000000");
        open();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Only the ending is checked, because the start of the message comes from the server.
        assertTrue(message(ShadowDialog.getLatestDialog()).endsWith(",请重新登录"));
    }

    @Test
    public void keyErrorThreeAsksForAnUpgrade() throws Exception {
        UserCenterActivity a = open();
        a.onError("", 3);
        assertEquals("请升级软件以体验更多功能", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void event296ReloadsTheAccount() throws Exception {
        UserCenterActivity a = loaded(open());
        // Clearing the points first makes the wait prove that a new reload answered, not that the
        // old text stayed.
        a.tvPoint.setText("");
        BusProvider.getInstance().post(new BusEvent(296));
        await(() -> "120".equals(a.tvPoint.getText().toString()));
        assertEquals("120", a.tvPoint.getText().toString());
    }
}
