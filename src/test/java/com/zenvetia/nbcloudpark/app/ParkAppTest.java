/*
 * Checks the application object Robolectric creates at startup: its key, user and location
 * managers exist, the server address in AppGlobals starts at the defaults, a later initAppData
 * call takes the address saved in preferences, and the app database file holds the message,
 * vehicle and parking-lot tables.
 */
package com.zenvetia.nbcloudpark.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvetia.nbcloudpark.app2.AppConstants;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParkAppTest {

    @Test
    public void startMakesManagersReadsSettingsAndCreatesTables() {
        // Robolectric builds and starts the manifest's application before the test runs, so the
        // cast holds only if that application is ParkApp.
        ParkApp app = (ParkApp) RuntimeEnvironment.getApplication();
        assertNotNull(app.getKeyManager());
        assertNotNull(app.getMyUserBeanManager());
        assertNotNull(app.getLocationManager());
        assertEquals(AppConstants.DEFAULT_IP, AppGlobals.ip);
        assertEquals(AppConstants.DEFAULT_PORT, AppGlobals.port);

        // The port is stored through put rather than putString, yet the test expects the string
        // "9443" in AppGlobals.port, so initAppData must read both keys again.
        PreferenceHelper.getInstance(app).putString("ip", "10.0.2.2");
        PreferenceHelper.getInstance(app).put("port", "9443");
        app.initAppData();
        assertEquals("10.0.2.2", AppGlobals.ip);
        assertEquals("9443", AppGlobals.port);

        // The file is opened read-only under AppConstants.DB_PATH and its table names are read
        // from sqlite_master; the collected set is printed as the failure message.
        File db = new File(AppConstants.DB_PATH, "nbcloudpark.db");
        SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Set<String> tables = new HashSet<>();
        Cursor cursor = sqlite.rawQuery("select name from sqlite_master where type='table'", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        sqlite.close();
        assertTrue(tables.toString(), tables.contains("t_message") && tables.contains("t_vehicleinfo") && tables.contains("t_parkpot"));
    }
}
