/*
 * Connects NobindParkingRecordActivity's view fields to the layout: the constructor looks up each
 * required id in source, checks its type and stores it on target, and unbind() sets every field
 * back to null. No click listeners are wired, so unbind has only field references to clear. The
 * constructor must run on the UI thread once per view tree, and unbind may be called only once.
 */
package com.zenvetia.nbcloudpark.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.widget.RecyclerWithEmptyView;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Binds NobindParkingRecordActivity's views. T may be any subclass of NobindParkingRecordActivity.
 */
public class NobindParkingRecordActivity_ViewBinding<T extends NobindParkingRecordActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(); null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public NobindParkingRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent from
    // source or the view has another class, so a layout that drops an id fails here at bind time
    // rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tbtitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tbtitle'", TextView.class);
    target.llParkingRecord = Utils.findRequiredViewAsType(source, R.id.ll_parking_record, "field 'llParkingRecord'", AutoLinearLayout.class);
    target.tvParkingHphm = Utils.findRequiredViewAsType(source, R.id.tv_parking_hphm, "field 'tvParkingHphm'", TextView.class);
    target.tvHodingtime = Utils.findRequiredViewAsType(source, R.id.tv_hodingtime, "field 'tvHodingtime'", TextView.class);
    target.tvParkDate = Utils.findRequiredViewAsType(source, R.id.tv_park_date, "field 'tvParkDate'", TextView.class);
    target.tvParkTime = Utils.findRequiredViewAsType(source, R.id.tv_park_time, "field 'tvParkTime'", TextView.class);
    target.tvParkName = Utils.findRequiredViewAsType(source, R.id.tv_park_name, "field 'tvParkName'", TextView.class);
    target.tvParkinfo = Utils.findRequiredViewAsType(source, R.id.tv_park_info, "field 'tvParkinfo'", TextView.class);
    target.tvPaymenttotal = Utils.findRequiredViewAsType(source, R.id.tv_paymenttotal, "field 'tvPaymenttotal'", TextView.class);
    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tvPayment'", TextView.class);
    target.tvPaypreferential = Utils.findRequiredViewAsType(source, R.id.tv_paypreferential, "field 'tvPaypreferential'", TextView.class);
    target.tvInfoRepay = Utils.findRequiredViewAsType(source, R.id.tv_info_repay, "field 'tvInfoRepay'", TextView.class);
    target.tvInfoJftime = Utils.findRequiredViewAsType(source, R.id.tv_info_jftime, "field 'tvInfoJftime'", TextView.class);
    target.btGopay = Utils.findRequiredViewAsType(source, R.id.bt_gopay, "field 'btGopay'", Button.class);
    // dotline is looked up without a type cast, so any view with that id is accepted.
    target.dotline = Utils.findRequiredView(source, R.id.dotline, "field 'dotline'");
    target.rvcarlist = Utils.findRequiredViewAsType(source, R.id.rv_carlist, "field 'rvcarlist'", RecyclerWithEmptyView.class);
    target.leftLine = Utils.findRequiredViewAsType(source, R.id.left_line, "field 'leftLine'", ImageView.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    // The field name differs from the id: the view with id swipe_refresh is stored in
    // swipeRefreshLayout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llInfoPaymenttotal = Utils.findRequiredViewAsType(source, R.id.ll_info_paymenttotal, "field 'llInfoPaymenttotal'", AutoLinearLayout.class);
    target.llInfoPaypreferential = Utils.findRequiredViewAsType(source, R.id.ll_info_paypreferential, "field 'llInfoPaypreferential'", AutoLinearLayout.class);
    target.llInfoQf = Utils.findRequiredViewAsType(source, R.id.ll_info_qf, "field 'llInfoQf'", AutoLinearLayout.class);
    target.llInfoHaspay = Utils.findRequiredViewAsType(source, R.id.ll_info_haspay, "field 'llInfoHaspay'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields leaves the activity holding no references to the bound views after
    // unbinding.
    target.toolbar = null;
    target.tbtitle = null;
    target.llParkingRecord = null;
    target.tvParkingHphm = null;
    target.tvHodingtime = null;
    target.tvParkDate = null;
    target.tvParkTime = null;
    target.tvParkName = null;
    target.tvParkinfo = null;
    target.tvPaymenttotal = null;
    target.tvPayment = null;
    target.tvPaypreferential = null;
    target.tvInfoRepay = null;
    target.tvInfoJftime = null;
    target.btGopay = null;
    target.dotline = null;
    target.rvcarlist = null;
    target.leftLine = null;
    target.activityMain = null;
    target.scrollView = null;
    target.swipeRefreshLayout = null;
    target.llInfoPaymenttotal = null;
    target.llInfoPaypreferential = null;
    target.llInfoQf = null;
    target.llInfoHaspay = null;

    // Cleared last, so the null check above catches any repeated call.
    this.target = null;
  }
}
