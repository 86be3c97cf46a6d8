/*
 * Tests renewing and requesting a key through the app-wide KeyManager. keyManager installs a
 * callback that writes each outcome into events, and awaitEvent idles the main looper until an
 * outcome arrives. Renewal is given a simulated location fix after it starts. On success the new
 * key and session id show up in AppGlobals and in stored preferences. A refused request reports
 * its error code and leaves the key as it was.
 */
package com.zenvetia.nbcloudpark.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zenvetia.nbcloudpark.app.ParkApp;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyManagerTest {
    /**
     * Outcomes as text, such as "saved" or "error 0"; while it is empty, no callback has fired
     * yet.
     */
    private final StringBuilder events = new StringBuilder();

    /**
     * Up to 500 rounds of idling plus 20 ms sleep, about 10 s in all. A timeout returns quietly
     * and leaves the assertion to fail.
     */
    private void awaitEvent() throws InterruptedException {
        for (int i = 0; i < 500 && events.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private KeyManager keyManager() {
        KeyManager keyManager = ((ParkApp) RuntimeEnvironment.getApplication()).getKeyManager();
        // Sets the callback on the app's shared KeyManager, replacing whatever callback it had.
        keyManager.setCallback(new KeyManager.KeyCallback() {
            @Override
            public void onError(String msg, int code) {
                events.append("error ").append(code);
            }

            @Override
            public void onKeySaved() {
                events.append("saved");
            }
        });
        return keyManager;
    }

    @Test
    public void renewalAfterLocationFixSavesKeyAndSession() throws Exception {
        StubServer.start();
        ParkApp app = (ParkApp) RuntimeEnvironment.getApplication();
        KeyManager keyManager = keyManager();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The network provider must be on for the simulated fix below to reach a location
        // listener.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        keyManager.renewKey();
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(29.87);
        location.setLongitude(121.55);
        // The fix is delivered after renewKey, so the renewal is already waiting for it.
        shadowOf(locationManager).simulateLocation(location);
        awaitEvent();

        assertEquals("saved", events.toString());
        // The saved key must differ from the initial value and equal what getStoredKey reads back.
        // The session id must be positive and equal the stored "sessionid" preference.
        assertNotEquals("DEFAULT_KEY_PLACEHOLDER", AppGlobals.key);
        assertEquals(AppGlobals.key, keyManager.getStoredKey(app));
        assertTrue(AppGlobals.sessionid > 0);
        assertEquals(AppGlobals.sessionid, PreferenceHelper.getInstance(app).getInt("sessionid", -1));
    }

    @Test
    public void refusedRenewalReportsTheErrorAndKeepsTheKey() throws Exception {
        StubServer.start();
        ParkApp app = (ParkApp) RuntimeEnvironment.getApplication();
        // requestKey uses the stored phone and verification code. With these values the request is
        // refused, which arrives as error code 0.
        PreferenceHelper.getInstance(app).putString("MOBILE", "13800138000");
        PreferenceHelper.getInstance(app).putString("verCode", "000000");
        // A known key is set first, so the test can show that a refusal changes it neither in
        // AppGlobals nor in storage.
        AppGlobals.key = "DEFAULT_KEY_PLACEHOLDER";

        keyManager().requestKey();
        awaitEvent();

        assertEquals("error 0", events.toString());
        assertEquals("DEFAULT_KEY_PLACEHOLDER", AppGlobals.key);
        assertEquals("DEFAULT_KEY_PLACEHOLDER", app.getKeyManager().getStoredKey(app));
    }
}
