/*
 * An empty screen opened by ParkingMapActivity.goParkSearch; it adds nothing to AppCompatActivity.
 */
package com.zenvetia.nbcloudpark.map;

import android.support.v7.app.AppCompatActivity;

public class ParkingSearchActivity extends AppCompatActivity {
}
