/*
 * Connects the parking-map screen's layout to the ParkingMapActivity that shows it. The
 * constructor looks up every required view by resource id and stores each one in a field of the
 * activity. It also attaches click listeners to nine views, and those listeners forward taps to
 * eight activity methods. Those nine views are also kept in private fields here so that unbind can
 * detach their listeners later. The binder and the activity share state only through the target
 * fields, which hold views from the end of the constructor until unbind runs. The expected order
 * is: construct once on the UI thread, use the fields, then call unbind exactly once, because a
 * second call throws.
 */
package com.zenvetia.nbcloudpark.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.widget.DrawableCenterTextView;
import com.zenvetia.nbcloudpark.widget.ZoomControlView;
import com.zenvetia.nbcloudpark.widget.scroll.ScrollLayout;
import com.zenvetia.nbcloudpark.widget.scroll.content.ContentRecyclerView;
import com.zenvetia.nbcloudpark.widget.scroll.content.ContentScrollView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * The class is generic over T so that a subclass of ParkingMapActivity can be bound by the same
 * code. Every assignment goes through target, so each field named here must be accessible from
 * this package and must not be private.
 */
public class ParkingMapActivity_ViewBinding<T extends ParkingMapActivity> implements Unbinder {
  /**
   * This is the activity whose fields get filled. unbind sets it to null, and that null is what
   * lets unbind detect a repeated call.
   */
  protected T target;

  /**
   * Holds the view behind ivMapLeftReturn so that unbind can clear its click listener. The other
   * view fields below play the same role for their own clickable views. Each one is written once
   * in the constructor and read only in unbind.
   */
  private View viewMapLeftReturn;

  private View viewMapSearch;

  private View viewCurrentScan;

  private View viewCurrentScanSearch;

  private View viewSwitchTraffic;

  private View viewMapLocation;

  private View viewMapRefresh;

  private View viewMapLeftReturnWithe;

  private View viewMapTotal;

  @UiThread
  public ParkingMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a typed field and a listener. It is
    // reassigned before each such use, so its value never carries from one block to the next.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one call, which is enough when no
    // listener or retained field needs the untyped view.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", TextureMapView.class);
    target.ivMarkerLocation = Utils.findRequiredViewAsType(source, R.id.iv_marker_location, "field 'ivMarkerLocation'", ImageView.class);
    // Lookup and cast are split here because the untyped View is needed again, both for the
    // retained field and for setOnClickListener. The description names both the field and the
    // method, so an error message points at both uses.
    view = Utils.findRequiredView(source, R.id.iv_map_left_return, "field 'ivMapLeftReturn' and method 'onMapBackClick'");
    target.ivMapLeftReturn = Utils.castView(view, R.id.iv_map_left_return, "field 'ivMapLeftReturn'", ImageView.class);
    viewMapLeftReturn = view;
    // After one debounced click, further clicks on any DebouncingOnClickListener are ignored until
    // a runnable posted to the view re-enables them, so a fast double tap calls onMapBackClick
    // once. The anonymous class captures the final target parameter and this binder, so it keeps
    // both reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMapBackClick();
      }
    });
    target.tvMapSearch = Utils.findRequiredViewAsType(source, R.id.tv_map_search, "field 'tvMapSearch'", TextView.class);
    target.ivLaunchAudio = Utils.findRequiredViewAsType(source, R.id.iv_launch_audio, "field 'ivLaunchAudio'", ImageView.class);
    // The listener sits on the LinearLayout container, not on tvMapSearch or ivLaunchAudio, which
    // are bound above with no listener of their own.
    view = Utils.findRequiredView(source, R.id.linear_map_search, "field 'linearMapSearch' and method 'goParkSearch'");
    target.linearMapSearch = Utils.castView(view, R.id.linear_map_search, "field 'linearMapSearch'", LinearLayout.class);
    viewMapSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goParkSearch();
      }
    });
    // Both this view and tvCurrentScanSearch in the next block call onCurrentScan with no
    // argument, so the activity cannot tell from the call which one was tapped. Each still needs
    // its own retained field so that unbind clears both listeners.
    view = Utils.findRequiredView(source, R.id.tv_current_scan, "field 'tvCurrentScan' and method 'onCurrentScan'");
    target.tvCurrentScan = Utils.castView(view, R.id.tv_current_scan, "field 'tvCurrentScan'", TextView.class);
    viewCurrentScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCurrentScan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_current_scansearch, "field 'tvCurrentScanSearch' and method 'onCurrentScan'");
    target.tvCurrentScanSearch = Utils.castView(view, R.id.tv_current_scansearch, "field 'tvCurrentScanSearch'", TextView.class);
    viewCurrentScanSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCurrentScan();
      }
    });
    // Only the tap is forwarded. onTrafficStatus gets no argument, so any on/off state has to live
    // in the activity.
    view = Utils.findRequiredView(source, R.id.tv_switch_traffic, "field 'tvSwitchTraffic' and method 'onTrafficStatus'");
    target.tvSwitchTraffic = Utils.castView(view, R.id.tv_switch_traffic, "field 'tvSwitchTraffic'", TextView.class);
    viewSwitchTraffic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTrafficStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_map_location, "field 'ivMapLocation' and method 'onStartLocationClick'");
    target.ivMapLocation = Utils.castView(view, R.id.iv_map_location, "field 'ivMapLocation'", ImageView.class);
    viewMapLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartLocationClick();
      }
    });
    // Same split pattern as the blocks above. tvMapRefresh forwards to onMapRefresh, and
    // viewMapRefresh keeps the view so that its listener can be removed.
    view = Utils.findRequiredView(source, R.id.tv_map_refresh, "field 'tvMapRefresh' and method 'onMapRefresh'");
    target.tvMapRefresh = Utils.castView(view, R.id.tv_map_refresh, "field 'tvMapRefresh'", TextView.class);
    viewMapRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMapRefresh();
      }
    });
    // From here through scrollViewInner the views are bound without listeners, so no retained
    // field is kept for them. recyclerMapPlayground and scrollViewInner must be the custom content
    // classes from widget.scroll.content; a plain RecyclerView or ScrollView under these ids fails
    // the cast.
    target.recyclerMapPlayground = Utils.findRequiredViewAsType(source, R.id.recycler_map_playground, "field 'recyclerMapPlayground'", ContentRecyclerView.class);
    target.tvPlaygroundName = Utils.findRequiredViewAsType(source, R.id.tv_playground_name, "field 'tvPlaygroundName'", TextView.class);
    target.tvParkingType = Utils.findRequiredViewAsType(source, R.id.tv_parking_type, "field 'tvParkingType'", TextView.class);
    target.linearPlaygroundName = Utils.findRequiredViewAsType(source, R.id.linear_playground_name, "field 'linearPlaygroundName'", LinearLayout.class);
    target.tvPlaygroundDesc = Utils.findRequiredViewAsType(source, R.id.tv_playground_desc, "field 'tvPlaygroundDesc'", TextView.class);
    target.tvPlaygroundSitStatus = Utils.findRequiredViewAsType(source, R.id.tv_playground_sit_status, "field 'tvPlaygroundSitStatus'", TextView.class);
    target.tvPlaygroundFreecount = Utils.findRequiredViewAsType(source, R.id.tv_playground_freecount, "field 'tvPlaygroundFreecount'", TextView.class);
    target.tvPlaygroundMoney = Utils.findRequiredViewAsType(source, R.id.tv_playground_money, "field 'tvPlaygroundMoney'", TextView.class);
    target.linearPlaygroundPosition = Utils.findRequiredViewAsType(source, R.id.linear_playground_position, "field 'linearPlaygroundPosition'", LinearLayout.class);
    target.tvLaunchNavi = Utils.findRequiredViewAsType(source, R.id.tv_launch_navi, "field 'tvLaunchNavi'", TextView.class);
    target.tvInfoLocation = Utils.findRequiredViewAsType(source, R.id.tv_info_location, "field 'tvInfoLocation'", TextView.class);
    target.tvLineLocation = Utils.findRequiredViewAsType(source, R.id.tv_line_location, "field 'tvLineLocation'", TextView.class);
    target.linearInfoTitle = Utils.findRequiredViewAsType(source, R.id.linear_info_title, "field 'linearInfoTitle'", LinearLayout.class);
    target.tvWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_work_time, "field 'tvWorkTime'", TextView.class);
    target.tvWorkNum = Utils.findRequiredViewAsType(source, R.id.tv_work_num, "field 'tvWorkNum'", TextView.class);
    target.tvFreeTime = Utils.findRequiredViewAsType(source, R.id.tv_free_time, "field 'tvFreeTime'", TextView.class);
    target.tvWorkPrice = Utils.findRequiredViewAsType(source, R.id.tv_work_price, "field 'tvWorkPrice'", TextView.class);
    target.linearInfoValOne = Utils.findRequiredViewAsType(source, R.id.linear_info_val_one, "field 'linearInfoValOne'", LinearLayout.class);
    // webParking is bound as a plain WebView. Nothing here configures it, so its settings and any
    // page loading are left to the activity.
    target.webParking = Utils.findRequiredViewAsType(source, R.id.web_parking, "field 'webParking'", WebView.class);
    target.tvMapInfoIssue = Utils.findRequiredViewAsType(source, R.id.tv_map_info_issue, "field 'tvMapInfoIssue'", TextView.class);
    target.tvMapInfoEnd = Utils.findRequiredViewAsType(source, R.id.tv_map_info_end, "field 'tvMapInfoEnd'", TextView.class);
    target.scrollViewInner = Utils.findRequiredViewAsType(source, R.id.scroll_view_inner, "field 'scrollViewInner'", ContentScrollView.class);
    // tvMapTotal is the only DrawableCenterTextView with a listener. tvMapTotalSecond, bound right
    // after, has the same type but gets no listener, so taps on it reach nothing through this
    // binder.
    view = Utils.findRequiredView(source, R.id.tv_map_total, "field 'tvMapTotal' and method 'mapTotalClick'");
    target.tvMapTotal = Utils.castView(view, R.id.tv_map_total, "field 'tvMapTotal'", DrawableCenterTextView.class);
    viewMapTotal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mapTotalClick();
      }
    });
    target.tvMapTotalSecond = Utils.findRequiredViewAsType(source, R.id.tv_map_total_second, "field 'tvMapTotalSecond'", DrawableCenterTextView.class);
    target.ivMapReturnLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_map_return_left_top, "field 'ivMapReturnLeftTop'", ImageView.class);
    // Although its name starts like the ImageView fields, ivMapTitleCenterTop is cast to TextView.
    // The view under this id must be a TextView or a subclass of it.
    target.ivMapTitleCenterTop = Utils.findRequiredViewAsType(source, R.id.iv_map_title_center_top, "field 'ivMapTitleCenterTop'", TextView.class);
    target.ivMapSearchRightTop = Utils.findRequiredViewAsType(source, R.id.iv_map_search_right_top, "field 'ivMapSearchRightTop'", ImageView.class);
    target.linearMapTitle = Utils.findRequiredViewAsType(source, R.id.linear_map_title, "field 'linearMapTitle'", RelativeLayout.class);
    target.relativePosition = Utils.findRequiredViewAsType(source, R.id.relative_position, "field 'relativePosition'", RelativeLayout.class);
    // findRequiredView without a class leaves viewYbLine typed as plain View, so any view under
    // this id passes. viewShape, line, lineView and viewChargYbLine are bound the same way.
    target.viewYbLine = Utils.findRequiredView(source, R.id.view_yb_line, "field 'viewYbLine'");
    target.scrollDownLayout = Utils.findRequiredViewAsType(source, R.id.scroll_down_layout, "field 'scrollDownLayout'", ScrollLayout.class);
    // This view calls onMapGoBackClick, a different method from the onMapBackClick wired to
    // ivMapLeftReturn, so the two back buttons can behave differently. Its container,
    // linearMapLeftReturnWithe, is bound next without a listener.
    view = Utils.findRequiredView(source, R.id.iv_map_left_return_withe, "field 'ivMapLeftReturnWithe' and method 'onMapGoBackClick'");
    target.ivMapLeftReturnWithe = Utils.castView(view, R.id.iv_map_left_return_withe, "field 'ivMapLeftReturnWithe'", ImageView.class);
    viewMapLeftReturnWithe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMapGoBackClick();
      }
    });
    target.linearMapLeftReturnWithe = Utils.findRequiredViewAsType(source, R.id.linear_map_left_return_withe, "field 'linearMapLeftReturnWithe'", RelativeLayout.class);
    target.viewShape = Utils.findRequiredView(source, R.id.view_shape, "field 'viewShape'");
    // Every lookup searches the whole source tree and takes the first match. If an id is repeated
    // inside two of these containers, only the first copy is bound.
    target.includeResultList = Utils.findRequiredViewAsType(source, R.id.include_result_list, "field 'includeResultList'", RelativeLayout.class);
    target.includeResultInfo = Utils.findRequiredViewAsType(source, R.id.include_result_info, "field 'includeResultInfo'", FrameLayout.class);
    target.relativeInfo = Utils.findRequiredViewAsType(source, R.id.relative_info, "field 'relativeInfo'", FrameLayout.class);
    // The id constant is R.id.ZoomControlView, written like the class name, while the field is
    // zoomControlView. Error messages report the field name, not the id.
    target.zoomControlView = Utils.findRequiredViewAsType(source, R.id.ZoomControlView, "field 'zoomControlView'", ZoomControlView.class);
    target.tvPlaygroundType = Utils.findRequiredViewAsType(source, R.id.tv_playground_type, "field 'tvPlaygroundType'", TextView.class);
    target.llPlaygroundDesc = Utils.findRequiredViewAsType(source, R.id.ll_playground_desc, "field 'llPlaygroundDesc'", LinearLayout.class);
    target.tvParkDistance = Utils.findRequiredViewAsType(source, R.id.tv_park_distance, "field 'tvParkDistance'", TextView.class);
    // The field tvChargeLine is bound from R.id.charge_line. Because the field and id names
    // differ, search by the id when tracing this view in the layout.
    target.tvChargeLine = Utils.findRequiredViewAsType(source, R.id.charge_line, "field 'tvChargeLine'", TextView.class);
    target.rlParkinfo = Utils.findRequiredViewAsType(source, R.id.rl_parkinfo, "field 'rlParkinfo'", RelativeLayout.class);
    target.tvCarinfoSit = Utils.findRequiredViewAsType(source, R.id.tv_carinfo_sit, "field 'tvCarinfoSit'", TextView.class);
    target.tvCarsitStatus = Utils.findRequiredViewAsType(source, R.id.tv_carsit_status, "field 'tvCarsitStatus'", TextView.class);
    target.tvCarinfoFreename = Utils.findRequiredViewAsType(source, R.id.tv_carinfo_freename, "field 'tvCarinfoFreename'", TextView.class);
    target.tvCarinfoFreecount = Utils.findRequiredViewAsType(source, R.id.tv_carinfo_freecount, "field 'tvCarinfoFreecount'", TextView.class);
    target.tvCarinfoCount = Utils.findRequiredViewAsType(source, R.id.tv_carinfo_count, "field 'tvCarinfoCount'", TextView.class);
    target.tvCarinfoSf = Utils.findRequiredViewAsType(source, R.id.tv_carinfo_sf, "field 'tvCarinfoSf'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvParkType = Utils.findRequiredViewAsType(source, R.id.tv_park_type, "field 'tvParkType'", TextView.class);
    // llParkType and the other AutoLinearLayout and AutoRelativeLayout fields are cast to the
    // autolayout library classes. Replacing one of those containers with a plain LinearLayout or
    // RelativeLayout breaks the cast here.
    target.llParkType = Utils.findRequiredViewAsType(source, R.id.ll_park_type, "field 'llParkType'", AutoLinearLayout.class);
    target.ivNbPark = Utils.findRequiredViewAsType(source, R.id.iv_nb_park, "field 'ivNbPark'", ImageView.class);
    target.tvPlaygroundCarSitStatus = Utils.findRequiredViewAsType(source, R.id.tv_playground_sitstatus, "field 'tvPlaygroundCarSitStatus'", TextView.class);
    target.llParkInfo = Utils.findRequiredViewAsType(source, R.id.ll_park_info, "field 'llParkInfo'", AutoLinearLayout.class);
    target.llLaunchNavi = Utils.findRequiredViewAsType(source, R.id.ll_launch_navi, "field 'llLaunchNavi'", AutoLinearLayout.class);
    target.tvCarinfoNodata = Utils.findRequiredViewAsType(source, R.id.tv_carinfo_nodata, "field 'tvCarinfoNodata'", TextView.class);
    target.tvSelectPark = Utils.findRequiredViewAsType(source, R.id.tv_select_park, "field 'tvSelectPark'", TextView.class);
    target.tvSelectCharge = Utils.findRequiredViewAsType(source, R.id.tv_select_charge, "field 'tvSelectCharge'", TextView.class);
    target.ivNavCircleBtn = Utils.findRequiredViewAsType(source, R.id.iv_nav_circle_btn, "field 'ivNavCircleBtn'", ImageView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    // tvChargingQuickly and tvChargingSlowly are bound without listeners, so any click handling
    // for them has to be set up by the activity itself.
    target.tvChargingQuickly = Utils.findRequiredViewAsType(source, R.id.tv_charging_quickly, "field 'tvChargingQuickly'", DrawableCenterTextView.class);
    target.tvChargingSlowly = Utils.findRequiredViewAsType(source, R.id.tv_charging_slowly, "field 'tvChargingSlowly'", DrawableCenterTextView.class);
    target.linearChargingStatus = Utils.findRequiredViewAsType(source, R.id.linear_charging_status, "field 'linearChargingStatus'", LinearLayout.class);
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.tvChargingAddress = Utils.findRequiredViewAsType(source, R.id.tv_charging_address, "field 'tvChargingAddress'", TextView.class);
    target.linearChargingAddress = Utils.findRequiredViewAsType(source, R.id.linear_charging_address, "field 'linearChargingAddress'", LinearLayout.class);
    // line1PxAddress and the other line1Px fields are cast to TextView. A plain View under any of
    // these ids fails the cast.
    target.line1PxAddress = Utils.findRequiredViewAsType(source, R.id.line_1_px_address, "field 'line1PxAddress'", TextView.class);
    target.tvChargingWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_charging_work_time, "field 'tvChargingWorkTime'", TextView.class);
    target.linearChargingWork = Utils.findRequiredViewAsType(source, R.id.linear_charging_work, "field 'linearChargingWork'", LinearLayout.class);
    target.line1PxWork = Utils.findRequiredViewAsType(source, R.id.line_1_px_work, "field 'line1PxWork'", TextView.class);
    target.tvChargingMoney = Utils.findRequiredViewAsType(source, R.id.tv_charging_money, "field 'tvChargingMoney'", TextView.class);
    target.linearChargingPrice = Utils.findRequiredViewAsType(source, R.id.linear_charging_price, "field 'linearChargingPrice'", LinearLayout.class);
    target.line1PxPrice = Utils.findRequiredViewAsType(source, R.id.line_1_px_price, "field 'line1PxPrice'", TextView.class);
    target.tvChargingStatement = Utils.findRequiredViewAsType(source, R.id.tv_charging_statement, "field 'tvChargingStatement'", TextView.class);
    target.linearChargingStatement = Utils.findRequiredViewAsType(source, R.id.linear_charging_statement, "field 'linearChargingStatement'", LinearLayout.class);
    target.line1PxStatement = Utils.findRequiredViewAsType(source, R.id.line_1_px_statement, "field 'line1PxStatement'", TextView.class);
    target.tvChargingServer = Utils.findRequiredViewAsType(source, R.id.tv_charging_server, "field 'tvChargingServer'", TextView.class);
    target.linearChargingServer = Utils.findRequiredViewAsType(source, R.id.linear_charging_server, "field 'linearChargingServer'", LinearLayout.class);
    target.line1PxServer = Utils.findRequiredViewAsType(source, R.id.line_1_px_server, "field 'line1PxServer'", TextView.class);
    target.tvChargingBusiness = Utils.findRequiredViewAsType(source, R.id.tv_charging_business, "field 'tvChargingBusiness'", TextView.class);
    target.linearChargingBusiness = Utils.findRequiredViewAsType(source, R.id.linear_charging_business, "field 'linearChargingBusiness'", LinearLayout.class);
    target.line1PxBusiness = Utils.findRequiredViewAsType(source, R.id.line_1_px_business, "field 'line1PxBusiness'", TextView.class);
    target.tvChargingServerPhone = Utils.findRequiredViewAsType(source, R.id.tv_charging_server_phone, "field 'tvChargingServerPhone'", TextView.class);
    target.linearChargingPhone = Utils.findRequiredViewAsType(source, R.id.linear_charging_phone, "field 'linearChargingPhone'", LinearLayout.class);
    target.includeResultChargInfo = Utils.findRequiredViewAsType(source, R.id.include_result_charg_info, "field 'includeResultChargInfo'", FrameLayout.class);
    target.viewChargYbLine = Utils.findRequiredView(source, R.id.view_charg_yb_line, "field 'viewChargYbLine'");
    target.tvChargName = Utils.findRequiredViewAsType(source, R.id.tv_charg_name, "field 'tvChargName'", TextView.class);
    target.tvChargTj = Utils.findRequiredViewAsType(source, R.id.tv_charg_tj, "field 'tvChargTj'", TextView.class);
    target.linearChargName = Utils.findRequiredViewAsType(source, R.id.linear_charg_name, "field 'linearChargName'", AutoLinearLayout.class);
    target.tvChargDesc = Utils.findRequiredViewAsType(source, R.id.tv_charg_desc, "field 'tvChargDesc'", TextView.class);
    target.llChargDesc = Utils.findRequiredViewAsType(source, R.id.ll_charg_desc, "field 'llChargDesc'", AutoLinearLayout.class);
    target.tvChargCount = Utils.findRequiredViewAsType(source, R.id.tv_charg_count, "field 'tvChargCount'", TextView.class);
    target.tvChargFysm = Utils.findRequiredViewAsType(source, R.id.tv_charg_fysm, "field 'tvChargFysm'", TextView.class);
    target.linearChargPosition = Utils.findRequiredViewAsType(source, R.id.linear_charg_position, "field 'linearChargPosition'", AutoLinearLayout.class);
    target.tvChargLaunchNavi = Utils.findRequiredViewAsType(source, R.id.tv_charg_launch_navi, "field 'tvChargLaunchNavi'", TextView.class);
    target.llLaunchChargeNavi = Utils.findRequiredViewAsType(source, R.id.ll_launch_charge_navi, "field 'llLaunchChargeNavi'", AutoLinearLayout.class);
    target.rlChargeinfo = Utils.findRequiredViewAsType(source, R.id.rl_chargeinfo, "field 'rlChargeinfo'", AutoRelativeLayout.class);
    // chargeInfo is the last lookup. Once the constructor returns, every target field and all nine
    // retained view fields are non-null.
    target.chargeInfo = Utils.findRequiredViewAsType(source, R.id.charge_info, "field 'chargeInfo'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field once, so the null check and every write below use the same reference.
    T target = this.target;
    // A second call finds target already null and throws. Callers must make sure unbind runs
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the activity's references to the views. Any activity code that
    // reads these fields afterwards gets null, so that code must not run after unbind.
    target.mMapView = null;
    target.ivMarkerLocation = null;
    target.ivMapLeftReturn = null;
    target.tvMapSearch = null;
    target.ivLaunchAudio = null;
    target.linearMapSearch = null;
    target.tvCurrentScan = null;
    target.tvCurrentScanSearch = null;
    target.tvSwitchTraffic = null;
    target.ivMapLocation = null;
    target.tvMapRefresh = null;
    target.recyclerMapPlayground = null;
    target.tvPlaygroundName = null;
    target.tvParkingType = null;
    target.linearPlaygroundName = null;
    target.tvPlaygroundDesc = null;
    target.tvPlaygroundSitStatus = null;
    target.tvPlaygroundFreecount = null;
    target.tvPlaygroundMoney = null;
    target.linearPlaygroundPosition = null;
    target.tvLaunchNavi = null;
    target.tvInfoLocation = null;
    target.tvLineLocation = null;
    target.linearInfoTitle = null;
    target.tvWorkTime = null;
    target.tvWorkNum = null;
    target.tvFreeTime = null;
    target.tvWorkPrice = null;
    target.linearInfoValOne = null;
    target.webParking = null;
    target.tvMapInfoIssue = null;
    target.tvMapInfoEnd = null;
    target.scrollViewInner = null;
    target.tvMapTotal = null;
    target.tvMapTotalSecond = null;
    target.ivMapReturnLeftTop = null;
    target.ivMapTitleCenterTop = null;
    target.ivMapSearchRightTop = null;
    target.linearMapTitle = null;
    target.relativePosition = null;
    target.viewYbLine = null;
    target.scrollDownLayout = null;
    target.ivMapLeftReturnWithe = null;
    target.linearMapLeftReturnWithe = null;
    target.viewShape = null;
    target.includeResultList = null;
    target.includeResultInfo = null;
    target.relativeInfo = null;
    target.zoomControlView = null;
    target.tvPlaygroundType = null;
    target.llPlaygroundDesc = null;
    target.tvParkDistance = null;
    target.tvChargeLine = null;
    target.rlParkinfo = null;
    target.tvCarinfoSit = null;
    target.tvCarsitStatus = null;
    target.tvCarinfoFreename = null;
    target.tvCarinfoFreecount = null;
    target.tvCarinfoCount = null;
    target.tvCarinfoSf = null;
    target.llInfo = null;
    target.line = null;
    target.tvParkType = null;
    target.llParkType = null;
    target.ivNbPark = null;
    target.tvPlaygroundCarSitStatus = null;
    target.llParkInfo = null;
    target.llLaunchNavi = null;
    target.tvCarinfoNodata = null;
    target.tvSelectPark = null;
    target.tvSelectCharge = null;
    target.ivNavCircleBtn = null;
    target.tvLine = null;
    target.tvChargingQuickly = null;
    target.tvChargingSlowly = null;
    target.linearChargingStatus = null;
    target.lineView = null;
    target.tvChargingAddress = null;
    target.linearChargingAddress = null;
    target.line1PxAddress = null;
    target.tvChargingWorkTime = null;
    target.linearChargingWork = null;
    target.line1PxWork = null;
    target.tvChargingMoney = null;
    target.linearChargingPrice = null;
    target.line1PxPrice = null;
    target.tvChargingStatement = null;
    target.linearChargingStatement = null;
    target.line1PxStatement = null;
    target.tvChargingServer = null;
    target.linearChargingServer = null;
    target.line1PxServer = null;
    target.tvChargingBusiness = null;
    target.linearChargingBusiness = null;
    target.line1PxBusiness = null;
    target.tvChargingServerPhone = null;
    target.linearChargingPhone = null;
    target.includeResultChargInfo = null;
    target.viewChargYbLine = null;
    target.tvChargName = null;
    target.tvChargTj = null;
    target.linearChargName = null;
    target.tvChargDesc = null;
    target.llChargDesc = null;
    target.tvChargCount = null;
    target.tvChargFysm = null;
    target.linearChargPosition = null;
    target.tvChargLaunchNavi = null;
    target.llLaunchChargeNavi = null;
    target.rlChargeinfo = null;
    target.chargeInfo = null;

    // Each listener is removed before its view reference is dropped; otherwise the view would keep
    // the anonymous listener, which holds this binder and the activity. These fields are non-null
    // here because the constructor assigns all nine before it returns.
    viewMapLeftReturn.setOnClickListener(null);
    viewMapLeftReturn = null;
    viewMapSearch.setOnClickListener(null);
    viewMapSearch = null;
    viewCurrentScan.setOnClickListener(null);
    viewCurrentScan = null;
    viewCurrentScanSearch.setOnClickListener(null);
    viewCurrentScanSearch = null;
    viewSwitchTraffic.setOnClickListener(null);
    viewSwitchTraffic = null;
    viewMapLocation.setOnClickListener(null);
    viewMapLocation = null;
    viewMapRefresh.setOnClickListener(null);
    viewMapRefresh = null;
    viewMapTotal.setOnClickListener(null);
    viewMapTotal = null;
    viewMapLeftReturnWithe.setOnClickListener(null);
    viewMapLeftReturnWithe = null;

    // Nulling target last marks the binder as cleared. This is the state the check at the start of
    // unbind tests.
    this.target = null;
  }
}
