/*
 * Drives ParkingMapActivity with StubServer started and a fixed current location in AppGlobals.
 * ParkMarkerManager adds markers on its own executor thread, so await keeps advancing the main
 * looper and sleeping until a condition holds. shownLots reads which lot markers are visible, and
 * rows counts the entries in the list. The tests cover opening on a given lot, tapping a marker or
 * a row, choosing a navigation app, refreshing after the location moves, locating when no location
 * is known yet, and the map's buttons.
 */
package com.zenvetia.nbcloudpark.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.model.ParkPotInfo;
import com.zenvetia.nbcloudpark.utils.JsonUtils;
import com.zenvetia.nbcloudpark.widget.ActionSheet;
import com.zenvetia.nbcloudpark.widget.zxingScan.com.google.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkingMapActivityTest {
    /** 鼓楼公共停车场 as the home screen passes it, 434 m from the location */
    private static final String LOT = "{\"parkpotid\":\"P3302004\",\"parkpotname\":\"鼓楼公共停车场\",\"parkpottype\":\"1\","
            + "\"parkpotclassify\":\"03\",\"baidula\":\"29.8745\",\"baidulo\":\"121.5532\",\"address\":\"鼓楼\","
            + "\"distance\":434,\"is_manage\":1,\"totalparklotcount\":300,\"freecount\":280}";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Every test starts from this point, 434 m from LOT. A test that needs another position
        // overwrites it.
        AppGlobals.mLocation = new LatLng(29.8712, 121.5508);
    }

    /**
     * Up to 300 rounds, each moving the main looper clock 50 ms ahead and sleeping 20 ms so the
     * marker thread can progress. On timeout the failure message lists the shown lot ids.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !test(done); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(shownLots().toString(), test(done));
    }

    private static boolean test(Callable<Boolean> done) {
        try {
            return done.call();
        } catch (Exception e) { // markers are still being added on the marker thread
            return false;
        }
    }

    /**
     * Runs the work the click posted to the main thread, so the next assertion sees its effects.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup takes the activity through create, start and resume and makes it visible.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** ids of the lots whose markers are shown */
    private static Set<String> shownLots() {
        Set<String> ids = new HashSet<>();
        // The list is copied before iterating because the marker thread may still be adding to it.
        // Each marker carries its ParkPotInfo under "park" in its extra info.
        for (Marker marker : new ArrayList<>(ParkMarkerManager.getInstance(null, null).getMarkers())) {
            if (marker.isVisible()) {
                ids.add(((ParkPotInfo) marker.getExtraInfo().getSerializable("park")).getParkpotid());
            }
        }
        return ids;
    }

    private static Set<String> lots(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    private static int rows(ParkingMapActivity activity) {
        return activity.recyclerMapPlayground.getAdapter().getItemCount();
    }

    @Test
    public void givenLotIsSelectedAndShownAndAMarkerTapSelectsAnother() throws Exception {
        ParkPotInfo lot = JsonUtils.fromJson(LOT, ParkPotInfo.class);
        // With the lot passed under "selectParkPotInfo", the screen opens on the detail panel
        // instead of the list.
        final ParkingMapActivity activity = open(ParkingMapActivity.class, new Intent().putExtra("selectParkPotInfo", lot));

        assertEquals("鼓楼公共停车场", activity.tvPlaygroundName.getText().toString());
        assertEquals("地下停车场", activity.tvParkType.getText().toString());
        // The texts come from LOT's fields: distance 434 is shown as "434m", and the type and
        // space status come from parkpotclassify "03" and the 280 free of 300.
        assertEquals("434m", activity.tvLaunchNavi.getText().toString());
        assertEquals("充足", activity.tvPlaygroundCarSitStatus.getText().toString());
        assertEquals(View.VISIBLE, activity.ivNbPark.getVisibility());
        assertEquals(View.VISIBLE, activity.includeResultInfo.getVisibility());
        assertEquals(View.GONE, activity.includeResultList.getVisibility());

        // the four lots within 620 m are marked; the given one stays shown with the nearest (recommended) one
        await(() -> rows(activity) == 4 && shownLots().equals(lots("P3302001", "P3302004")));
        // The heading counts the loaded lots: four here.
        assertEquals("附近 4 个停车场", activity.tvMapTotal.getText().toString());

        Marker nearest = null, given = null;
        for (Marker marker : ParkMarkerManager.getInstance(null, null).getMarkers()) {
            String id = ((ParkPotInfo) marker.getExtraInfo().getSerializable("park")).getParkpotid();
            nearest = "P3302001".equals(id) ? marker : nearest;
            given = "P3302004".equals(id) ? marker : given;
        }
        // An icon resource id of 0 means the icon was drawn from a view. That is how the selected
        // marker is told apart, here and after the tap below.
        assertEquals(0, given.getIcon().getResourceId()); // the selected icon is drawn from a view
        // the tap comes while the marker thread is still busy
        Field executor = ParkMarkerManager.class.getDeclaredField("executor");
        executor.setAccessible(true);
        CountDownLatch tapped = new CountDownLatch(1);
        ((ExecutorService) executor.get(ParkMarkerManager.getInstance(null, null))).execute(() -> {
            try {
                tapped.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        activity.mMapView.getMap().performMarkerClick(nearest);
        tapped.countDown();
        // The detail panel changes at once on the main thread, before the blocked marker work has
        // run.
        assertEquals("天一广场地下停车场", activity.tvPlaygroundName.getText().toString());
        assertEquals(View.VISIBLE, activity.tvParkingType.getVisibility());
        // Once that work runs, only the tapped lot stays shown. It takes the view-drawn icon, and
        // the previously given lot gets a resource icon back.
        await(() -> shownLots().equals(lots("P3302001")));
        assertEquals(0, nearest.getIcon().getResourceId());
        assertTrue(given.getIcon().getResourceId() != 0);
    }

    @Test
    public void navigationTapOffersTheNavigationsAndRowTapSelectsItsLot() throws Exception {
        // Without a lot in the intent, the list panel is what shows.
        final ParkingMapActivity activity = open(ParkingMapActivity.class, new Intent());
        assertEquals(View.VISIBLE, activity.includeResultList.getVisibility());
        await(() -> rows(activity) == 4);
        // Scrolls so the row at position 2 gets laid out, then waits until its view holder exists.
        activity.recyclerMapPlayground.scrollToPosition(2);
        await(() -> activity.recyclerMapPlayground.findViewHolderForAdapterPosition(2) != null);
        View row = activity.recyclerMapPlayground.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("鼓楼公共停车场", ((TextView) row.findViewById(R.id.tv_playground_name)).getText().toString());

        // Installing a package under this name makes its navigation option appear in the sheet, at
        // child index 1 of the sheet's content.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(activity.getPackageManager()).installPackage(amap);
        row.findViewById(R.id.ll_launch_navi).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ActionSheet);
        ViewGroup items = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("高德导航", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();
        // Choosing that option starts an intent whose URI carries the row lot's baidula and
        // baidulo as lat and lon.
        String route = shadowOf(activity).getNextStartedActivity().getData().toString();
        assertTrue(route, route.startsWith("androidamap://navi") && route.contains("&lat=29.8745&lon=121.5532"));

        // Tapping the row itself selects its lot. The detail panel replaces the list, and the
        // markers go back to the nearest lot plus the selected one.
        row.performClick();
        assertEquals("鼓楼公共停车场", activity.tvPlaygroundName.getText().toString());
        assertEquals(View.VISIBLE, activity.includeResultInfo.getVisibility());
        assertEquals(View.GONE, activity.includeResultList.getVisibility());
        await(() -> shownLots().equals(lots("P3302001", "P3302004")));
    }

    @Test
    public void refreshLoadsTheLotsAroundTheCurrentLocation() throws Exception {
        final ParkingMapActivity activity = open(ParkingMapActivity.class, new Intent());
        await(() -> rows(activity) == 4);

        // From the new location, refresh yields one lot, P3302006, in the list, among the shown
        // markers and in the heading.
        AppGlobals.mLocation = new LatLng(29.8640, 121.5350);
        click(activity.tvMapRefresh);
        await(() -> rows(activity) == 1 && shownLots().equals(lots("P3302006")));
        assertEquals("附近 1 个停车场", activity.tvMapTotal.getText().toString());
    }

    @Test
    public void withoutALocationTheScreenLocatesThenLoadsTheLotsAround() throws Exception {
        // With no stored location and both providers off, opening the screen shows a toast and
        // leaves the list empty.
        AppGlobals.mLocation = null;
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        final ParkingMapActivity activity = open(ParkingMapActivity.class, new Intent());
        assertEquals("暂未获取到当前位置，请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(activity));

        // With the network provider on, the location button asks for a fix. The simulated fix,
        // equal to the setUp point, is saved in AppGlobals.mLocation, centres the map and loads
        // the four lots.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        click(activity.ivMapLocation);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(29.8712);
        location.setLongitude(121.5508);
        shadowOf(manager).simulateLocation(location);
        await(() -> rows(activity) == 4);
        assertEquals(29.8712, AppGlobals.mLocation.latitude, 1e-9);
        assertEquals(AppGlobals.mLocation, activity.mMapView.getMap().getMapStatus().target);
    }

    @Test
    public void mapButtonsWork() throws Exception {
        final ParkingMapActivity activity = open(ParkingMapActivity.class, new Intent());
        BaiduMap map = activity.mMapView.getMap();

        // Each tap on the traffic switch flips the map's traffic layer.
        click(activity.tvSwitchTraffic);
        assertTrue(map.isTrafficEnabled());
        click(activity.tvSwitchTraffic);
        assertFalse(map.isTrafficEnabled());

        // The map is moved away first, so the location button's recentring on AppGlobals.mLocation
        // can be seen.
        map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30.0, 120.0), 12f));
        click(activity.ivMapLocation);
        assertEquals(AppGlobals.mLocation, map.getMapStatus().target);

        ShadowActivity screen = shadowOf(activity);
        // Search opens ParkingSearchActivity with "from" set to "1" and a city extra.
        click(activity.linearMapSearch);
        Intent search = screen.getNextStartedActivity();
        assertEquals(ParkingSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("from"));
        assertEquals("宁波", search.getStringExtra("city"));

        // Scan starts CaptureActivity for a result with request code 1002.
        click(activity.tvCurrentScan);
        ShadowActivity.IntentForResult scan = screen.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(1002, scan.requestCode);

        // Tapping the total opens the list panel at full height and shows the white back button,
        // which finishes the screen.
        click(activity.tvMapTotal);
        assertEquals(View.VISIBLE, activity.includeResultList.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.scrollDownLayout.getLayoutParams().height);
        assertEquals(View.VISIBLE, activity.linearMapLeftReturnWithe.getVisibility());
        click(activity.ivMapLeftReturnWithe);
        assertTrue(activity.isFinishing());

        // ParkingMapNearActivity is assignable to ParkingMapActivity, and its own back button also
        // finishes it.
        ParkingMapActivity other = open(ParkingMapNearActivity.class, new Intent());
        click(other.ivMapLeftReturn);
        assertTrue(other.isFinishing());
    }
}
