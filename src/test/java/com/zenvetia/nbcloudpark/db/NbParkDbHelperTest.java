/*
 * Exercises the static DAOs of NbParkDbHelper against the app database under Robolectric. The
 * tests cover unread message counts and marking messages read, replacing vehicles by plate,
 * clearing one table while leaving the others, and merging free-space counts into stored parking
 * lots. The message and vehicle helpers fill every field, so every column gets a value. The
 * vehicle and lot tests clear their tables first, so their counts start from zero.
 */
package com.zenvetia.nbcloudpark.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvetia.nbcloudpark.app2.AppConstants;
import com.zenvetia.nbcloudpark.model.MessageInfoItem;
import com.zenvetia.nbcloudpark.model.ParkPotInfo;
import com.zenvetia.nbcloudpark.model.ParkpotFreeCount;
import com.zenvetia.nbcloudpark.model.VehicleInfo;
import com.zenvetia.nbcloudpark.db.NbParkDbHelper.MessageDao;
import com.zenvetia.nbcloudpark.db.NbParkDbHelper.VehicleDao;
import com.zenvetia.nbcloudpark.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NbParkDbHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a message in session 71 with the given id, phone and read flag. The id also goes into
     * the text, so the rows can be told apart.
     */
    private static MessageInfoItem message(String id, String phone, int isRead) {
        MessageInfoItem item = new MessageInfoItem();
        item.setMsgId(id);
        item.setSessionId(71);
        item.setMsgtype("1");
        item.setText("it's " + id);
        item.setPhoneNumber(phone);
        item.setMsgUrl("");
        item.setMsgImage("");
        item.setIsRead(isRead);
        return item;
    }

    /**
     * Builds a vehicle of plate type "02" with the given plate and park state. repaycount 1 lets
     * the test check that an int column comes back intact.
     */
    private static VehicleInfo vehicle(String hphm, String parkstate) {
        VehicleInfo info = new VehicleInfo();
        info.setHpzl("02");
        info.setHphm(hphm);
        info.setAuthenticatedstate("1");
        info.setIsautopay("0");
        info.setUuid("u-" + hphm);
        info.setParkstate(parkstate);
        info.setParkpointid("P1");
        info.setParkname("park");
        info.setParklotnum("A01");
        info.setParktimestr("2024-01-01 08:00:00");
        info.setRepaycount(1);
        return info;
    }

    @Test
    public void unreadCountPerSessionAndPhone() {
        MessageDao.addMessageInfo(context, message("m1", "13800000001", 0));
        MessageDao.addMessageInfo(context, message("m2", "13800000001", 0));
        MessageDao.addMessageInfo(context, message("m3", "13800000002", 0));
        // The count covers unread messages for one session and one phone. m1 and m2 give 2, m3
        // belongs to another phone, and session 72 has none.
        assertEquals(2, (int) MessageDao.getMessageCount(context, 71, "13800000001"));
        assertEquals(0, (int) MessageDao.getMessageCount(context, 72, "13800000001"));

        // the same MsgId replaces the row and takes the new IsRead
        MessageDao.addMessageInfo(context, message("m1", "13800000001", 1));
        // m1 is now read, so only m2 counts. The list still holds two rows, which shows the row
        // was replaced rather than added.
        assertEquals(1, (int) MessageDao.getMessageCount(context, 71, "13800000001"));
        assertEquals(2, MessageDao.getMessageList(context, 71, "13800000001").size());

        // marking read touches every message of that session and phone only
        assertTrue(MessageDao.updateIsReadMessage(context, message("x", "13800000001", 0), 1));
        assertEquals(0, (int) MessageDao.getMessageCount(context, 71, "13800000001"));
        // m3, with the other phone in the same session, stays unread.
        assertEquals(1, (int) MessageDao.getMessageCount(context, 71, "13800000002"));
    }

    @Test
    public void vehiclesReplaceByPlateAndClearLeavesLots() {
        NbParkDbHelper.clearVehicleData(context);
        assertTrue(VehicleDao.addVehicleInfoList(context, Arrays.asList(vehicle("浙B12345", "0"), vehicle("浙B67890", "0"))));
        // The same plate added again with state "1" replaces the earlier row. So the count stays
        // 2, and a lookup by plate and type "02" returns the new state.
        assertTrue(VehicleDao.addVehicleInfoList(context, Collections.singletonList(vehicle("浙B12345", "1"))));
        assertEquals(2, (int) VehicleDao.getVehicleInfoCount(context));
        assertEquals("1", VehicleDao.getVehicleInfo(context, "浙B12345", "02").getParkstate());
        assertEquals(1, VehicleDao.getVehicleInfo(context, "浙B12345", "02").getRepaycount());
        // An unknown plate gives null, not an empty object.
        assertNull(VehicleDao.getVehicleInfo(context, "浙B00000", "02"));
        assertEquals(2, VehicleDao.getVehicleInfoList(context).size());

        ParkPotInfo lot = new ParkPotInfo();
        lot.setParkpotid("L1");
        NbParkDbHelper.ParkPotDao.addParkPotInfoList(context, Collections.singletonList(lot));
        // clearVehicleData empties only the vehicle table; the lot L1 added just before is still
        // counted.
        assertTrue(NbParkDbHelper.clearVehicleData(context));
        assertEquals(0, (int) VehicleDao.getVehicleInfoCount(context));
        assertTrue(NbParkDbHelper.ParkPotDao.getParkPotInfoCount(context) > 0);
    }

    @Test
    public void lotFreeCountUpdateIgnoresUnknownIds() {
        // Starts from an empty lot table so the count after the update is exact.
        NbParkDbHelper.clearParkpotData(context);
        ParkPotInfo lot = new ParkPotInfo();
        lot.setParkpotid("L1");
        lot.setParkpotname("东门停车场");
        lot.setBaidula("29.87");
        lot.setBaidulo("121.55");
        assertTrue(NbParkDbHelper.ParkPotDao.addParkPotInfoList(context, Collections.singletonList(lot)));

        // Two counts are parsed from JSON: L1 matches the stored lot and L9 matches nothing.
        List<ParkpotFreeCount> counts = Arrays.asList(
                JsonUtils.fromJson("{\"parkpotid\":\"L1\",\"freecount\":5,\"uploadtime\":\"20240101080000\"}", ParkpotFreeCount.class),
                JsonUtils.fromJson("{\"parkpotid\":\"L9\",\"freecount\":7,\"uploadtime\":\"20240101080000\"}", ParkpotFreeCount.class));
        // The update still returns true despite the unknown L9 and adds no row for it, so the
        // count stays 1.
        assertTrue(NbParkDbHelper.ParkPotDao.updateParkPotInfo(context, counts));
        assertEquals(1, (int) NbParkDbHelper.ParkPotDao.getParkPotInfoCount(context));

        // The row is read straight from the database file. The name set at insert survives, and
        // FreeCount and UploadTime now carry the values from the update.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(AppConstants.DB_PATH, "nbcloudpark.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("select ParkPotName, FreeCount, UploadTime from t_parkpot where ParkPotId='L1'", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("东门停车场", cursor.getString(0));
        assertEquals(5, cursor.getInt(1));
        assertEquals("20240101080000", cursor.getString(2));
        cursor.close();
        db.close();

        // clearParkpotData empties the lot table and reports success.
        assertTrue(NbParkDbHelper.clearParkpotData(context));
        assertEquals(0, (int) NbParkDbHelper.ParkPotDao.getParkPotInfoCount(context));
    }
}
