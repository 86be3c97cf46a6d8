/*
 * The host's part of the start command: opens a registered activity as Android would (with string
 * extras) against the server stand-in, started here on a free port that the app's "port" setting names,
 * gives the device's location fix and the map service's places nearby, and the signed-in
 * mobile number (the stand-in server's account; the app has no sign-in screen),
 * lets the screen load, then prints the visible texts and writes target/screen.png.
 * -Dstubserver.data=FILE gives the stand-in another data file.
 * Run by Host, not by the test runner.
 */
package stub.host;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HostScreen {

    @Test
    public void show() throws Exception {
        String[] args = System.getProperty("host.args", "").isEmpty() ? new String[0] : System.getProperty("host.args").split("\n");
        String data = System.getProperty("stubserver.data", "");
        String port = String.valueOf(StubServer.start(0, data.isEmpty() ? null : new File(data)));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (args.length > 0) {
            intent = new Intent().setClassName(context, args[0]);
            for (int i = 1; i < args.length; i++) {
                String[] pair = args[i].split("=", 2);
                intent.putExtra(pair[0], pair[1]);
            }
        }
        locate(context);
        PreferenceHelper.getInstance(context).putString("port", AppGlobals.port = port);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceHelper.getInstance(context).putString("MOBILE", "13800138000");
        PoiSearch.setLocalPois(Arrays.asList(poi("poi1", "鼓楼停车场", 29.8712, 121.5466), poi("poi2", "中山广场停车场", 29.8669, 121.5421)));
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            if (i == 10) {
                locate(context);
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: target/screen.png");
        StubServer.stop();
    }

    /** The device's location fix: a point in Ningbo. */
    private static void locate(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(29.8683);
            location.setLongitude(121.5440);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).simulateLocation(location);
        }
    }

    private static PoiInfo poi(String uid, String name, double latitude, double longitude) {
        PoiInfo poi = new PoiInfo();
        poi.uid = uid;
        poi.name = name;
        poi.address = name;
        poi.location = new LatLng(latitude, longitude);
        return poi;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
