/*
 * Checks that with both the network and GPS providers off, LocationHelper reports location service
 * as disabled. A location request then fails synchronously: onLocationFailed runs before
 * requestLocation returns, and onLocationChanged is never called.
 */
package com.zenvetia.nbcloudpark.map;

import android.content.Context;
import android.location.LocationManager;

import com.zenvetia.nbcloudpark.app.ParkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void locationServiceOffFailsAtOnce() {
        ParkApp app = (ParkApp) RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(LocationHelper.isLocationServiceEnabled(app));

        final StringBuilder events = new StringBuilder();
        app.getLocationManager().addLocationListener(new LocationHelper.LocationListener() {
            @Override
            public void onLocationChanged(LocationBean bean) {
                events.append("fix ");
            }

            @Override
            public void onLocationFailed() {
                events.append("failed ");
            }
        });
        // No looper is idled here, so "failed " must be appended inside requestLocation itself; a
        // delivered fix would have added "fix ".
        app.getLocationManager().requestLocation(false);
        assertEquals("failed ", events.toString());
    }
}
