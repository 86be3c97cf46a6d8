/*
 * An empty AppCompatActivity that adds nothing to its base.
 */
package com.zenvetia.nbcloudpark.widget.zxingScan.com.google.zxing.activity;

import android.support.v7.app.AppCompatActivity;

public class CaptureActivity extends AppCompatActivity {
}
