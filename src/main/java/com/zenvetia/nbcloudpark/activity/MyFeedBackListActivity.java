/*
 * Bare AppCompatActivity subclass that overrides nothing and holds no state.
 */
package com.zenvetia.nbcloudpark.activity;

import android.support.v7.app.AppCompatActivity;

public class MyFeedBackListActivity extends AppCompatActivity {
}
