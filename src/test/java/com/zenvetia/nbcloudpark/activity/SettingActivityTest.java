/*
 * Drives the settings screen under Robolectric against StubServer and checks both what the screen
 * shows and what the server saved. setUp restarts and resets the stub, stores the test mobile, and
 * requests a fresh key, then blocks until AppGlobals.sessionid turns positive, so every test
 * starts with a live session. Tests open screens through open, which records their controllers so
 * tearDown can destroy them newest first. They click views and then use await to wait for the
 * preferences, toasts, dialogs or drawables that the server's answers produce. The call and
 * account helpers query the stub directly with the current session, so a test can confirm what the
 * server kept apart from what the screen shows.
 */
package com.zenvetia.nbcloudpark.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.app.ParkApp;
import com.zenvetia.nbcloudpark.app2.AppConstants;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.bus.BusEvent;
import com.zenvetia.nbcloudpark.bus.BusProvider;
import com.zenvetia.nbcloudpark.model.BaseResponse;
import com.zenvetia.nbcloudpark.model.UserBean;
import com.zenvetia.nbcloudpark.model.VersionInfoResponse;
import com.zenvetia.nbcloudpark.net.ApiClient;
import com.zenvetia.nbcloudpark.utils.CryptoUtils;
import com.zenvetia.nbcloudpark.utils.JsonUtils;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen's jobs against the server stand-in (default data: account 13800138000, push on, SMS off,
 * pay by account balance, version 1.1 on the server, 1.0 in the app).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Mobile number of the signed-in account; it is also the prefix of the per-user preference
     * keys that flag reads.
     */
    private static final String MOBILE = "13800138000";
    private ParkApp app;
    /**
     * Every controller opened in the current test, in opening order; JUnit makes a new test
     * instance per test, so the list starts empty each time.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // reset runs before every test and brings back the stub's default data, so server-side
        // changes made by one test never reach the next.
        StubServer.reset();
        app = (ParkApp) RuntimeEnvironment.getApplication();
        app.getMyUserBeanManager().saveMobile(app, MOBILE);
        // Starting from -1 makes the wait below meaningful: it ends only once the key request has
        // stored a positive session.
        AppGlobals.sessionid = -1;
        app.getKeyManager().requestKey();
        await(() -> AppGlobals.sessionid > 0);
    }

    @After
    public void tearDown() {
        // Reversing destroys later screens before the ones that started them, so a screen is never
        // destroyed while screens opened above it are still alive.
        Collections.reverse(controllers);
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity
        // already has its views bound.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private SettingActivity open() {
        return open(SettingActivity.class, null);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Checks the condition, then idles the main looper and sleeps 20 ms, for at most 400
        // rounds, which gives background network work about 8 seconds (400 × 20 ms). On timeout it
        // returns without an error, so the assertions that follow are what fail. A condition that
        // is already true returns before any queued task runs.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static int image(View view) {
        // Tells switch and checkbox states apart by the drawable resource the background was
        // created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private boolean flag(String name) {
        // Key is the mobile followed by name, and the default is true, so an absent key counts as
        // set: a wait on !flag ends only once the screen has actually written false.
        return PreferenceHelper.getInstance(app).getBoolean(MOBILE + name, true);
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static Dialog dialogSaying(String text) throws Exception {
        // Matches the exact message of a showing dialog; on timeout it returns whatever dialog is
        // latest, which may be null or a different dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message(ShadowDialog.getLatestDialog()).equals(text));
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the v7 alert dialog showing the text; the dialog runs its listener from the main looper. */
    private static void press(String text, int which) throws Exception {
        ((AlertDialog) dialogSaying(text)).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A request of the stand-in's protocol for the account with the given session (all names share one address), answered at once. */
    private BaseResponse call(int session, String name, String... params) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("mobilenum", MOBILE);
        // Extra params come in name, value pairs, so call(s, "settingSwitch", "sms", "1") adds
        // sms=1 beside mobilenum; an odd count throws ArrayIndexOutOfBoundsException on the last
        // name.
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        String json = ApiClient.buildRequest(session, name, map);
        // execute blocks the test thread until the stub answers, so this helper needs no looper
        // pumping, unlike the screen's own requests.
        return ApiClient.getInstance(app).getApiService().getAccountInfo(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).execute().body();
    }

    /** The account as the server stand-in now keeps it. */
    private UserBean account() throws Exception {
        // The reply's data is decrypted with the global key, so this works only while
        // AppGlobals.key belongs to AppGlobals.sessionid.
        return JsonUtils.fromJson(CryptoUtils.decrypt(call(AppGlobals.sessionid, "getAccountInfo").getData(), AppGlobals.key), UserBean.class);
    }

    @Test
    public void switchesChangeOnceTheServerHasSavedThem() throws Exception {
        // Saving the server's account first makes the screen start from the stub's default
        // switches.
        app.getMyUserBeanManager().saveUser(account());
        SettingActivity a = open();
        assertEquals(R.drawable.swith_on, image(a.ivMsg));
        assertEquals(R.drawable.swith_off, image(a.ivSms));

        a.ivMsg.performClick();
        // The screen writes the preference only after the server confirms, so this wait also
        // covers the round trip before the toast and drawable are checked.
        await(() -> !flag("open_msg"));
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.swith_off, image(a.ivMsg));
        a.ivSms.performClick();
        await(() -> flag("open_sms"));
        assertEquals(R.drawable.swith_on, image(a.ivSms));
        // Reading the account back shows that the server, and not only the screen, stored both
        // changes.
        assertEquals(0, account().getMessagepush());
        assertEquals(1, account().getSms());
    }

    @Test
    public void payPreferenceIsSavedAndKeptByLaterSwitches() throws Exception {
        SettingActivity a = open();
        a.ivZfb.performClick();
        // A new payment choice must also clear the previous one, so the wait needs the new flag
        // set and the old flag cleared.
        await(() -> flag("select_zfb") && !flag("select_account"));
        assertEquals(R.drawable.check_round_checked, image(a.ivZfb));
        assertEquals(R.drawable.check_round_uncheck, image(a.ivAcount));
        a.ivWx.performClick();
        await(() -> flag("select_wx") && !flag("select_zfb"));
        assertEquals(R.drawable.check_round_checked, image(a.ivWx));
        assertEquals(R.drawable.check_round_uncheck, image(a.ivZfb));

        // A second instance has to take its checkbox state from the stored preferences, because it
        // does not share the first instance's views.
        SettingActivity again = open();
        assertEquals(R.drawable.check_round_checked, image(again.ivWx));
        again.ivMsg.performClick();
        await(() -> !flag("open_msg"));
        // Changing a switch leaves the server's payment value at 2, the value the ivWx choice
        // produced.
        assertEquals("2", account().getPreferentialpay());
        again.ivAcount.performClick();
        await(() -> flag("select_account") && !flag("select_wx"));
        assertEquals(R.drawable.check_round_checked, image(again.ivAcount));
        assertEquals("1", account().getPreferentialpay());
    }

    @Test
    public void accountReloadedByTheAccountCentreUpdatesTheStoredChoices() throws Exception {
        UserCenterActivity center = open(UserCenterActivity.class, null);
        center.llToolbarRight.performClick();
        // The settings screen gets the exact intent the account centre started, including any
        // extras that screen adds.
        SettingActivity a = open(SettingActivity.class, shadowOf(center).getNextStartedActivity());
        // SMS turning off shows that the stub's default account has been applied before the test
        // changes the server behind the screen.
        await(() -> !flag("open_sms"));
        call(AppGlobals.sessionid, "settingSwitch", "messagepush", "1", "sms", "1", "preferentialpay", "3");
        // Only posting event 296 makes the screen pick up the server's new values; the wait
        // confirms that preferentialpay 3 arrived as select_zfb.
        BusProvider.getInstance().post(new BusEvent(296));
        await(() -> flag("open_sms") && flag("select_zfb"));
        assertTrue(flag("open_sms") && flag("select_zfb"));
        assertFalse(flag("select_account"));
        assertEquals(R.drawable.check_round_checked, image(a.ivZfb));

        a.ivSms.performClick();
        await(() -> !flag("open_sms"));
        // A later switch keeps the reloaded payment value 3 on the server.
        assertEquals(0, account().getSms());
        assertEquals("3", account().getPreferentialpay());
    }

    @Test
    public void logoutTellsTheServerThenClearsTheUserAndOpensLogin() throws Exception {
        // The old session is kept so the test can later ask the server whether it still accepts
        // it; error code 1 on that call shows logout ended it.
        int session = AppGlobals.sessionid;
        // Home and the account centre are opened first so the test can show that logout finishes
        // the whole stack, not only this screen.
        HomeActivity home = open(HomeActivity.class, null);
        UserCenterActivity center = open(UserCenterActivity.class, null);
        center.llToolbarRight.performClick();
        SettingActivity a = open(SettingActivity.class, shadowOf(center).getNextStartedActivity());
        a.settingLlLogout.performClick();
        press("确定要退出当前登录帐号吗?", DialogInterface.BUTTON_POSITIVE);

        // The screen finishes only after the server answers, so this wait covers the logout
        // request.
        await(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(center.isFinishing() && home.isFinishing());
        assertEquals(1, call(session, "getAccountInfo").getErrorcode());
        assertNull(app.getMyUserBeanManager().getUser());
        assertEquals("", app.getMyUserBeanManager().getMobile(app));
        assertEquals("DEFAULT_KEY_PLACEHOLDER", app.getKeyManager().getStoredKey(app));
        assertEquals("DEFAULT_KEY_PLACEHOLDER", AppGlobals.key);
        // Each default passed to these getters differs from the expected value, so a write that
        // never happened fails the assertion; for example, sessionid defaults to 0 but must read
        // -1.
        assertEquals(-1, PreferenceHelper.getInstance(app).getInt("sessionid", 0));
        assertFalse(PreferenceHelper.getInstance(app).getBoolean("logined", true));
        assertEquals(0, PreferenceHelper.getInstance(app).getInt("activityid", 1));
        assertEquals(0, PreferenceHelper.getInstance(app).getInt("repaycountwarn", 1));
    }

    @Test
    public void versionIsShownAndEvent268MarksANewerOne() throws Exception {
        SettingActivity a = open();
        // Event 268 updates the label during post, which is why no wait comes before the check.
        assertEquals(AppGlobals.version, a.settingTvVersion.getText().toString());
        BusProvider.getInstance().post(new BusEvent<>(268,
                JsonUtils.fromJson("{\"version\":\"1.1\",\"url\":\"u\"}", VersionInfoResponse.class)));
        assertEquals(AppGlobals.version + "(有更新)", a.settingTvVersion.getText().toString());
    }

    @Test
    public void versionCheckSaysNewestWhenThatVersionWasDownloaded() throws Exception {
        // The stored download version equals the one the server offers, so the check reports the
        // newest version instead of offering an update.
        PreferenceHelper.getInstance(app).putString("downloadVersion", "1.1");
        open().settingRlCheckup.performClick();
        await(() -> "当前已是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已是最新版本!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionIsDownloadedWithProgressThenInstalled() throws Exception {
        // AppConstants keeps the update folder of the first test's app, FileProvider the folders of the first
        // app that used it: both become the former, as in a real app
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        final File files = new File(AppConstants.UPDATE_PATH).getParentFile();
        // After the static cache is cleared, resolving one file through a context whose files dir
        // is the update folder's parent makes FileProvider build its path table from that folder,
        // so the later install URI resolves.
        FileProvider.getUriForFile(new ContextWrapper(app) {
            @Override
            public File getFilesDir() {
                return files;
            }
        }, "com.zenvetia.nbcloudpark.fileProvider", new File(AppConstants.UPDATE_PATH, "1.1.apk"));
        SettingActivity a = open();
        a.settingRlCheckup.performClick();
        press("是否立即更新?", DialogInterface.BUTTON_POSITIVE);
        // press idles the looper once, which is enough for the progress dialog to be the latest
        // dialog here.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        final List<Intent> installs = new ArrayList<>();
        await(() -> {
            // getNextStartedActivity removes one intent per call, so intents are inspected as they
            // arrive and only an ACTION_VIEW one counts as the install.
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                installs.add(next);
            }
            return !installs.isEmpty();
        });
        assertEquals("application/vnd.android.package-archive", installs.get(0).getType());
        // By the time of the install the progress dialog is closed, and both the apk path and its
        // version are stored; the newest-version check relies on that version.
        assertFalse(progress.isShowing());
        String file = AppConstants.UPDATE_PATH + "/1.1.apk";
        assertTrue(new File(file).exists());
        assertEquals(file, PreferenceHelper.getInstance(app).getString("updateFile", ""));
        assertEquals("1.1", PreferenceHelper.getInstance(app).getString("downloadVersion", ""));
    }

    /** The screen once the update it offered is agreed to and its download has started, before its answer. */
    private SettingActivity downloadStarted() throws Exception {
        SettingActivity a = open();
        a.settingRlCheckup.performClick();
        ((AlertDialog) dialogSaying("是否立即更新?")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button is clicked directly instead of through press, because press idles
        // the whole looper and could let the download finish; runOneTask then steps one task at a
        // time until the progress dialog appears.
        while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // up to the download's start, not its answer
        }
        return a;
    }

    @Test
    public void cancelledDownloadOffersARetryAndStoresNothing() throws Exception {
        downloadStarted();
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button must lead to the retry question while leaving downloadVersion unset,
        // so a later check would still offer the update.
        shadowOf(Looper.getMainLooper()).idle();
        dialogSaying("是否重试?");
        assertEquals("", PreferenceHelper.getInstance(app).getString("downloadVersion", ""));
    }

    @Test
    public void leavingTheScreenDuringTheDownloadStopsIt() throws Exception {
        SettingActivity a = downloadStarted();
        a.finish();
        // finish only marks the screen; destroying its controller, the only one in the list, runs
        // the teardown that stops the download. Removing it from the list also keeps tearDown from
        // destroying it twice.
        controllers.remove(0).pause().stop().destroy();
        // There is no event to wait for, because the test expects nothing to happen, so it waits a
        // fixed 100 rounds of about 20 ms each.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // No activity was started anywhere in the application, so no install followed.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog); // no retry question after it
    }

    @Test
    public void backFromTheToolbarClosesTheScreen() throws Exception {
        SettingActivity a = open();
        // android.R.id.home is the id the toolbar's up button reports.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void expiredSessionRenewsTheKeyAndReplaysTheSwitch() throws Exception {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // An enabled network provider plus a fix every round lets the key renewal, which needs a
        // location, complete.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        SettingActivity a = open();
        // The switch request is sent with session 1, which the server treats as expired, and the
        // assertion afterwards needs a newer session above 1.
        AppGlobals.sessionid = 1;
        a.ivMsg.performClick();
        await(() -> {
            Location location = new Location(LocationManager.NETWORK_PROVIDER);
            location.setLatitude(29.87);
            location.setLongitude(121.55);
            shadowOf(manager).simulateLocation(location);
            return !flag("open_msg");
        });
        assertTrue(AppGlobals.sessionid > 1);
        assertEquals(R.drawable.swith_off, image(a.ivMsg));
        assertEquals(0, account().getMessagepush());
    }

    @Test
    public void unknownAccountLeavesTheSwitchAndAsksForANewLogin() throws Exception {
        // A mobile with no account on the stub gets the login-expired message instead of a silent
        // renewal.
        app.getMyUserBeanManager().saveMobile(app, "13900000000");
        SettingActivity a = open();
        a.ivMsg.performClick();
        dialogSaying("由于用户登录信息已过期，请重新登录,请重新登录");
        // The switch drawable changes only after a successful answer, so it stays on here.
        assertEquals(R.drawable.swith_on, image(a.ivMsg));
        press("由于用户登录信息已过期，请重新登录,请重新登录", DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void keyErrorsShowTheTextOrAskForAnUpgrade() throws Exception {
        SettingActivity a = open();
        // onError is called directly: code 0 shows its text as a toast, while code 3 shows a fixed
        // upgrade message in a dialog even with empty text.
        a.onError("服务暂不可用", 0);
        assertEquals("服务暂不可用", ShadowToast.getTextOfLatestToast());
        a.onError("", 3);
        assertEquals("请升级软件以体验更多功能", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void networkFailureShowsADialogAndKeepsTheSwitch() throws Exception {
        SettingActivity a = open();
        // The stub is stopped only around the click and restarted in finally, so a failed
        // assertion cannot leave it down for later tests.
        StubServer.stop();
        try {
            a.ivMsg.performClick();
            dialogSaying("请检查网络连接");
            // Neither the drawable nor the preference changes when the request fails.
            assertEquals(R.drawable.swith_on, image(a.ivMsg));
            assertTrue(flag("open_msg"));
        } finally {
            StubServer.start();
        }
    }
}
