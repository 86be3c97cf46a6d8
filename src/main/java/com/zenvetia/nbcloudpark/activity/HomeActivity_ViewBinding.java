/*
 * Binds the home screen's layout to an activity: the toolbar, the search bar, two banners, a map,
 * a nearby-parking area, a row of shortcut entries and a parking-lot detail panel. The constructor
 * resolves every required view id in the source root and assigns each one to the target's field,
 * checking its type. Twelve views also get debounced click listeners that call a no-argument
 * method on the target. Those twelve views are also stored in private fields. unbind nulls every
 * target field, then uses the stored views to remove the listeners, then clears target. A second
 * call to unbind throws.
 */
package com.zenvetia.nbcloudpark.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.javonlee.dragpointview.view.DragPointView;
import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.widget.MyConvenientBanner.ConvenientBanner;
import com.zenvetia.nbcloudpark.widget.PullToRefresh.library.HomePullToRefreshScrollView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Generic over the activity type so that the binding can fill the fields of an instance of any
 * HomeActivity subclass.
 */
public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  /**
   * Set in the constructor and reset to null by unbind. A null value marks the binding as cleared.
   */
  protected T target;

  /**
   * This and the eleven fields below each hold one clickable view. They exist so unbind can detach
   * the listener after the matching target field has been cleared.
   */
  private View viewToolbarLeft;

  private View viewToolbarRightMsg;

  private View viewHomeSearch;

  private View viewRefresh;

  private View viewNearByRefresh;

  private View viewNearByContent;

  private View viewCdz;

  private View viewHomeWallet;

  private View viewFeedback;

  private View viewTopay;

  private View viewCarxfjl;

  private View viewHomeOrder;

  /**
   * All lookups are required. A missing id or a view of the wrong class throws, and the
   * description string in the message names the field. Fields assigned before the failing lookup
   * keep their values and have no unbinder to clear them.
   */
  @UiThread
  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Shared local for each clickable view: it is found as a plain View, saved in its private
    // field and given a listener, then cast to the declared field type.
    View view;
    target.ivTempIcon = Utils.findRequiredViewAsType(source, R.id.iv_temp_icon, "field 'ivTempIcon'", ImageView.class);
    // The description names both the field and the handler, since a missing view would break both.
    view = Utils.findRequiredView(source, R.id.ll_toolbar_left, "field 'llToolbarLeft' and method 'onToolbarLeftClick'");
    // The view with this id must be a ViewFlipper, otherwise castView throws. The listener is set
    // on the flipper as a whole.
    target.llToolbarLeft = Utils.castView(view, R.id.ll_toolbar_left, "field 'llToolbarLeft'", ViewFlipper.class);
    viewToolbarLeft = view;
    // The debouncing listener passes a click on to doClick only if no other click was just
    // handled, so a fast double tap calls onToolbarLeftClick once. The anonymous class captures
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarLeftClick();
      }
    });
    target.tvLogo = Utils.findRequiredViewAsType(source, R.id.tv_logo, "field 'tvLogo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_right_msg, "field 'ivToolbarRightMsg' and method 'onToolbarRightClick'");
    target.ivToolbarRightMsg = Utils.castView(view, R.id.iv_toolbar_right_msg, "field 'ivToolbarRightMsg'", ImageView.class);
    viewToolbarRightMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarRightClick();
      }
    });
    target.llToolbarRight = Utils.findRequiredViewAsType(source, R.id.ll_toolbar_right, "field 'llToolbarRight'", LinearLayout.class);
    target.homeToolbar = Utils.findRequiredViewAsType(source, R.id.home_toolbar, "field 'homeToolbar'", Toolbar.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.ivHomeSearchVoice = Utils.findRequiredViewAsType(source, R.id.iv_home_search_voice, "field 'ivHomeSearchVoice'", ImageView.class);
    // The whole search row is the tap target, and it opens onSearchPark rather than any single
    // icon inside it; the two icons bound just above have no listeners of their own.
    view = Utils.findRequiredView(source, R.id.rl_home_search, "field 'rlHomeSearch' and method 'onSearchPark'");
    target.rlHomeSearch = Utils.castView(view, R.id.rl_home_search, "field 'rlHomeSearch'", RelativeLayout.class);
    viewHomeSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchPark();
      }
    });
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.homeAppBar = Utils.findRequiredViewAsType(source, R.id.home_app_bar, "field 'homeAppBar'", AppBarLayout.class);
    // The two banners share the ConvenientBanner type but have separate ids, so each field gets
    // its own instance.
    target.noticeBanner = Utils.findRequiredViewAsType(source, R.id.notice_banner, "field 'noticeBanner'", ConvenientBanner.class);
    target.parkCardBanner = Utils.findRequiredViewAsType(source, R.id.park_card_banner, "field 'parkCardBanner'", ConvenientBanner.class);
    target.tvNearbyParking = Utils.findRequiredViewAsType(source, R.id.tv_nearby_parking, "field 'tvNearbyParking'", TextView.class);
    // Each of the two refresh controls has its own handler: the icon calls onRefreshMap and the
    // row below calls onNearRefresh.
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onRefreshMap'");
    target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshMap();
      }
    });
    target.tvNearbyRefresh = Utils.findRequiredViewAsType(source, R.id.tv_nearby_refresh, "field 'tvNearbyRefresh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_near_by_refresh, "field 'rlNearByRefresh' and method 'onNearRefresh'");
    target.rlNearByRefresh = Utils.castView(view, R.id.rl_near_by_refresh, "field 'rlNearByRefresh'", RelativeLayout.class);
    viewNearByRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNearRefresh();
      }
    });
    // The map view is bound like any other widget. Here its field is only assigned, and unbind
    // later only nulls that field.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", TextureMapView.class);
    target.ivMarkerLocation = Utils.findRequiredViewAsType(source, R.id.iv_marker_location, "field 'ivMarkerLocation'", ImageView.class);
    target.llNearByParking = Utils.findRequiredViewAsType(source, R.id.ll_near_by_parking, "field 'llNearByParking'", LinearLayout.class);
    target.noNearByParking = Utils.findRequiredViewAsType(source, R.id.no_near_by_parking, "field 'noNearByParking'", TextView.class);
    // The nearby-content container is clickable as a whole. Its sibling views llNoData and
    // noNearByParking are bound without listeners.
    view = Utils.findRequiredView(source, R.id.ll_near_by_content, "field 'llNearByContent' and method 'onNearbyContent'");
    target.llNearByContent = Utils.castView(view, R.id.ll_near_by_content, "field 'llNearByContent'", LinearLayout.class);
    viewNearByContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNearbyContent();
      }
    });
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.ivHomeCdz = Utils.findRequiredViewAsType(source, R.id.iv_home_cdz, "field 'ivHomeCdz'", ImageView.class);
    // The five shortcut entries (cdz, wallet, feedback, topay, order) share a pattern: the icon is
    // bound as a plain field and its enclosing layout carries the click handler. The same holds
    // for xfjl below.
    view = Utils.findRequiredView(source, R.id.ll_cdz, "field 'llCdz' and method 'onCdzClick'");
    target.llCdz = Utils.castView(view, R.id.ll_cdz, "field 'llCdz'", LinearLayout.class);
    viewCdz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCdzClick();
      }
    });
    target.ivHomeWallet = Utils.findRequiredViewAsType(source, R.id.iv_home_wallet, "field 'ivHomeWallet'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_home_wallet, "field 'llHomeWallet' and method 'goWallet'");
    target.llHomeWallet = Utils.castView(view, R.id.ll_home_wallet, "field 'llHomeWallet'", LinearLayout.class);
    viewHomeWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goWallet();
      }
    });
    target.ivHomeFeedback = Utils.findRequiredViewAsType(source, R.id.iv_home_feedback, "field 'ivHomeFeedback'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'llFeedback' and method 'onFeedbackClick'");
    target.llFeedback = Utils.castView(view, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedbackClick();
      }
    });
    target.ivHomeTopay = Utils.findRequiredViewAsType(source, R.id.iv_home_topay, "field 'ivHomeTopay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_topay, "field 'llTopay' and method 'onTopayClick'");
    target.llTopay = Utils.castView(view, R.id.ll_topay, "field 'llTopay'", LinearLayout.class);
    viewTopay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopayClick();
      }
    });
    target.ivHomeOrder = Utils.findRequiredViewAsType(source, R.id.iv_home_order, "field 'ivHomeOrder'", ImageView.class);
    // The drag point sits between the order icon and the order row. It has no listener here, so
    // taps on it are only handled if the view itself handles them.
    target.dragPointView = Utils.findRequiredViewAsType(source, R.id.drag_point_view, "field 'dragPointView'", DragPointView.class);
    view = Utils.findRequiredView(source, R.id.ll_home_order, "field 'llHomeOrder' and method 'goParkingRecord'");
    target.llHomeOrder = Utils.castView(view, R.id.ll_home_order, "field 'llHomeOrder'", LinearLayout.class);
    viewHomeOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goParkingRecord();
      }
    });
    target.ivHomeXfjl = Utils.findRequiredViewAsType(source, R.id.iv_home_xfjl, "field 'ivHomeXfjl'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_carxfjl, "field 'llCarxfjl' and method 'goXfjl'");
    target.llCarxfjl = Utils.castView(view, R.id.ll_carxfjl, "field 'llCarxfjl'", LinearLayout.class);
    viewCarxfjl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goXfjl();
      }
    });
    // From here to the end of the constructor the views are bound without listeners; any clicks on
    // them must be wired by the activity.
    target.homeRefreshView = Utils.findRequiredViewAsType(source, R.id.home_refresh_view, "field 'homeRefreshView'", HomePullToRefreshScrollView.class);
    target.rvBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'rvBanner'", RecyclerView.class);
    target.tvPlaygroundName = Utils.findRequiredViewAsType(source, R.id.tv_playground_name, "field 'tvPlaygroundName'", TextView.class);
    target.tvParkingType = Utils.findRequiredViewAsType(source, R.id.tv_parking_type, "field 'tvParkingType'", TextView.class);
    target.linearPlaygroundName = Utils.findRequiredViewAsType(source, R.id.linear_playground_name, "field 'linearPlaygroundName'", AutoLinearLayout.class);
    target.tvParkType = Utils.findRequiredViewAsType(source, R.id.tv_park_type, "field 'tvParkType'", TextView.class);
    target.llParkType = Utils.findRequiredViewAsType(source, R.id.ll_park_type, "field 'llParkType'", AutoLinearLayout.class);
    target.tvPlaygroundDesc = Utils.findRequiredViewAsType(source, R.id.tv_playground_desc, "field 'tvPlaygroundDesc'", TextView.class);
    // Found without a type check, so lineView accepts any View that has this id.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.llPlaygroundDesc = Utils.findRequiredViewAsType(source, R.id.ll_playground_desc, "field 'llPlaygroundDesc'", AutoLinearLayout.class);
    target.ivNbPark = Utils.findRequiredViewAsType(source, R.id.iv_nb_park, "field 'ivNbPark'", ImageView.class);
    target.tvPlaygroundMoney = Utils.findRequiredViewAsType(source, R.id.tv_playground_money, "field 'tvPlaygroundMoney'", TextView.class);
    target.tvPlaygroundCarSitStatus = Utils.findRequiredViewAsType(source, R.id.tv_playground_sitstatus, "field 'tvPlaygroundCarSitStatus'", TextView.class);
    target.tvPlaygroundFysm = Utils.findRequiredViewAsType(source, R.id.tv_playground_fysm, "field 'tvPlaygroundFysm'", TextView.class);
    target.tvPlaygroundType = Utils.findRequiredViewAsType(source, R.id.tv_playground_type, "field 'tvPlaygroundType'", TextView.class);
    target.llParkInfo = Utils.findRequiredViewAsType(source, R.id.ll_park_info, "field 'llParkInfo'", AutoLinearLayout.class);
    target.tvPlaygroundSitStatus = Utils.findRequiredViewAsType(source, R.id.tv_playground_sit_status, "field 'tvPlaygroundSitStatus'", TextView.class);
    target.tvPlaygroundFreecount = Utils.findRequiredViewAsType(source, R.id.tv_playground_freecount, "field 'tvPlaygroundFreecount'", TextView.class);
    target.linearPlaygroundPosition = Utils.findRequiredViewAsType(source, R.id.linear_playground_position, "field 'linearPlaygroundPosition'", AutoLinearLayout.class);
    target.tvLaunchNavi = Utils.findRequiredViewAsType(source, R.id.tv_launch_navi, "field 'tvLaunchNavi'", TextView.class);
    target.llLaunchNavi = Utils.findRequiredViewAsType(source, R.id.ll_launch_navi, "field 'llLaunchNavi'", AutoLinearLayout.class);
    target.relativeInfo = Utils.findRequiredViewAsType(source, R.id.relative_info, "field 'relativeInfo'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the check and every later assignment use one reference.
    T target = this.target;
    // Prevents a double unbind: the first call leaves target null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field that the constructor assigned is nulled here. Nothing in this block uses the
    // saved view fields.
    target.ivTempIcon = null;
    target.llToolbarLeft = null;
    target.tvLogo = null;
    target.ivToolbarRightMsg = null;
    target.llToolbarRight = null;
    target.homeToolbar = null;
    target.ivSearch = null;
    target.ivHomeSearchVoice = null;
    target.rlHomeSearch = null;
    target.llSearch = null;
    target.homeAppBar = null;
    target.noticeBanner = null;
    target.parkCardBanner = null;
    target.tvNearbyParking = null;
    target.ivRefresh = null;
    target.tvNearbyRefresh = null;
    target.rlNearByRefresh = null;
    target.mMapView = null;
    target.ivMarkerLocation = null;
    target.llNearByParking = null;
    target.noNearByParking = null;
    target.llNearByContent = null;
    target.llNoData = null;
    target.ivHomeCdz = null;
    target.llCdz = null;
    target.ivHomeWallet = null;
    target.llHomeWallet = null;
    target.ivHomeFeedback = null;
    target.llFeedback = null;
    target.ivHomeTopay = null;
    target.llTopay = null;
    target.ivHomeOrder = null;
    target.dragPointView = null;
    target.llHomeOrder = null;
    target.ivHomeXfjl = null;
    target.llCarxfjl = null;
    target.homeRefreshView = null;
    target.rvBanner = null;
    target.tvPlaygroundName = null;
    target.tvParkingType = null;
    target.linearPlaygroundName = null;
    target.tvParkType = null;
    target.llParkType = null;
    target.tvPlaygroundDesc = null;
    target.lineView = null;
    target.llPlaygroundDesc = null;
    target.ivNbPark = null;
    target.tvPlaygroundMoney = null;
    target.tvPlaygroundCarSitStatus = null;
    target.tvPlaygroundFysm = null;
    target.tvPlaygroundType = null;
    target.llParkInfo = null;
    target.tvPlaygroundSitStatus = null;
    target.tvPlaygroundFreecount = null;
    target.linearPlaygroundPosition = null;
    target.tvLaunchNavi = null;
    target.llLaunchNavi = null;
    target.relativeInfo = null;

    // Runs after the target fields are cleared, so it must use the saved views. Removing each
    // listener drops the anonymous object's reference to the activity.
    viewToolbarLeft.setOnClickListener(null);
    viewToolbarLeft = null;
    viewToolbarRightMsg.setOnClickListener(null);
    viewToolbarRightMsg = null;
    viewHomeSearch.setOnClickListener(null);
    viewHomeSearch = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewNearByRefresh.setOnClickListener(null);
    viewNearByRefresh = null;
    viewNearByContent.setOnClickListener(null);
    viewNearByContent = null;
    viewCdz.setOnClickListener(null);
    viewCdz = null;
    viewHomeWallet.setOnClickListener(null);
    viewHomeWallet = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewTopay.setOnClickListener(null);
    viewTopay = null;
    viewHomeOrder.setOnClickListener(null);
    viewHomeOrder = null;
    // Unbinds the last of the twelve listeners.
    viewCarxfjl.setOnClickListener(null);
    viewCarxfjl = null;

    // Cleared last, so the guard above rejects any repeated call.
    this.target = null;
  }
}
