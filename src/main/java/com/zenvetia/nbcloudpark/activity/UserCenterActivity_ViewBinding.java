/*
 * Binds the views of a user-center screen to fields of a UserCenterActivity and routes clicks on
 * three of those views to its methods. The constructor looks up each view by resource id inside
 * source, checks its type and stores it into the matching field of target. For the three clickable
 * views it also keeps its own reference, so unbind can later detach their listeners after the
 * target's fields are already cleared. unbind nulls every bound field, removes the three listeners
 * and drops target, so it can run only once per binding; a second call throws.
 */
package com.zenvetia.nbcloudpark.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.javonlee.dragpointview.view.DragPointView;
import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.widget.MLImageView;
import com.zenvetia.nbcloudpark.widget.MyListView;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

/**
 * The type parameter lets the same binding fill a subclass of UserCenterActivity, because every
 * field written here is reached through T.
 */
public class UserCenterActivity_ViewBinding<T extends UserCenterActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its "already cleared"
   * marker.
   */
  protected T target;

  /**
   * Kept apart from target.llToolbarRight because unbind nulls the target's field before it
   * removes the listener, so only this reference can still reach the view.
   */
  private View llToolbarRightView;

  private View ivKnowView;

  private View ivKnow2View;

  /**
   * Every lookup below throws if source has no view with that id or if the view is not of the
   * given class, so source must hold the full layout when this runs. The quoted string only names
   * the field and method in that exception's message.
   */
  @UiThread
  public UserCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, which needs both a field and a listener from one lookup.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tbtitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tbtitle'", TextView.class);
    // Found untyped first and cast afterwards so the same View can be stored in the field, kept
    // for unbind and given a listener without a second search.
    view = Utils.findRequiredView(source, R.id.ll_toolbar_right, "field 'llToolbarRight' and method 'onSettingClick'");
    target.llToolbarRight = Utils.castView(view, R.id.ll_toolbar_right, "field 'llToolbarRight'", LinearLayout.class);
    llToolbarRightView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a fast double tap does not call onSettingClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is captured from the final constructor parameter, so the handler reaches the
        // activity even though this.target is later set to null.
        target.onSettingClick();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.ivCar1 = Utils.findRequiredViewAsType(source, R.id.iv_car1, "field 'ivCar1'", ImageView.class);
    target.ivRightDelete = Utils.findRequiredViewAsType(source, R.id.iv_right_delete, "field 'ivRightDelete'", ImageView.class);
    target.sml = Utils.findRequiredViewAsType(source, R.id.sml, "field 'sml'", SwipeHorizontalMenuLayout.class);
    target.ivSwipHande = Utils.findRequiredViewAsType(source, R.id.iv_swip_hande, "field 'ivSwipHande'", ImageView.class);
    target.ivText = Utils.findRequiredViewAsType(source, R.id.iv_text, "field 'ivText'", ImageView.class);
    // Same find, cast, keep and listen steps as the toolbar button, here routed to btnKnow.
    view = Utils.findRequiredView(source, R.id.iv_know, "field 'ivKnow' and method 'btnKnow'");
    target.ivKnow = Utils.castView(view, R.id.iv_know, "field 'ivKnow'", ImageView.class);
    ivKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnKnow();
      }
    });
    target.tvQd = Utils.findRequiredViewAsType(source, R.id.tv_qd, "field 'tvQd'", TextView.class);
    target.tvYqd = Utils.findRequiredViewAsType(source, R.id.tv_yqd, "field 'tvYqd'", TextView.class);
    target.llAnimal1 = Utils.findRequiredViewAsType(source, R.id.ll_animal1, "field 'llAnimal1'", LinearLayout.class);
    target.flAnimal1 = Utils.findRequiredViewAsType(source, R.id.fl_animal1, "field 'flAnimal1'", FrameLayout.class);
    target.ivCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'ivCircle'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // Third and last clickable view; its handler calls btnKnow2, and ivKnow2View keeps it for
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_know2, "field 'ivKnow2' and method 'btnKnow2'");
    target.ivKnow2 = Utils.castView(view, R.id.iv_know2, "field 'ivKnow2'", ImageView.class);
    ivKnow2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnKnow2();
      }
    });
    target.llAnimal2 = Utils.findRequiredViewAsType(source, R.id.ll_animal2, "field 'llAnimal2'", LinearLayout.class);
    target.topSpace = Utils.findRequiredViewAsType(source, R.id.top_space, "field 'topSpace'", Space.class);
    // The type check uses the project's own MLImageView class, so a plain ImageView under this id
    // fails the lookup.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", MLImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance_value, "field 'tvBalance'", TextView.class);
    target.llBalance = Utils.findRequiredViewAsType(source, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
    target.tvTicketCount = Utils.findRequiredViewAsType(source, R.id.tv_ticket_count, "field 'tvTicketCount'", TextView.class);
    target.llTicket = Utils.findRequiredViewAsType(source, R.id.ll_ticket, "field 'llTicket'", LinearLayout.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_integral_value, "field 'tvPoint'", TextView.class);
    target.llIntegral = Utils.findRequiredViewAsType(source, R.id.ll_integral, "field 'llIntegral'", LinearLayout.class);
    target.llMywallet = Utils.findRequiredViewAsType(source, R.id.ll_mywallet, "field 'llMywallet'", LinearLayout.class);
    target.llPointCredit = Utils.findRequiredViewAsType(source, R.id.ll_point_credit, "field 'llPointCredit'", LinearLayout.class);
    target.llBill = Utils.findRequiredViewAsType(source, R.id.ll_bill, "field 'llBill'", LinearLayout.class);
    target.llParkingRecord = Utils.findRequiredViewAsType(source, R.id.ll_parking_record, "field 'llParkingRecord'", LinearLayout.class);
    // The view class comes from the dragpointview library; the lookup accepts only that type under
    // this id.
    target.dragPointView = Utils.findRequiredViewAsType(source, R.id.drag_point_view, "field 'dragPointView'", DragPointView.class);
    target.llCarRenzen = Utils.findRequiredViewAsType(source, R.id.ll_car_renzen, "field 'llCarRenzen'", LinearLayout.class);
    // MyListView is checked as its own class, so the field can use its own members without a cast.
    target.lvCar = Utils.findRequiredViewAsType(source, R.id.lv_car, "field 'lvCar'", MyListView.class);
    target.llAddVehicle = Utils.findRequiredViewAsType(source, R.id.ll_add_vehicle, "field 'llAddVehicle'", LinearLayout.class);
    target.llAddCar = Utils.findRequiredViewAsType(source, R.id.ll_add_car, "field 'llAddCar'", LinearLayout.class);
    target.llFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    target.setIconHelp = Utils.findRequiredViewAsType(source, R.id.set_icon_help, "field 'setIconHelp'", ImageView.class);
    target.settingRlHelp = Utils.findRequiredViewAsType(source, R.id.setting_rl_help, "field 'settingRlHelp'", LinearLayout.class);
    target.setIconYqhy = Utils.findRequiredViewAsType(source, R.id.set_icon_yqhy, "field 'setIconYqhy'", ImageView.class);
    target.settingRlYqhy = Utils.findRequiredViewAsType(source, R.id.setting_rl_yqhy, "field 'settingRlYqhy'", LinearLayout.class);
    target.settingRlAbout = Utils.findRequiredViewAsType(source, R.id.setting_rl_about, "field 'settingRlAbout'", LinearLayout.class);
    target.ivToolbarRightSetup = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_right_setup, "field 'ivToolbarRightSetup'", ImageView.class);
    target.setIconInvoice = Utils.findRequiredViewAsType(source, R.id.set_icon_invoice, "field 'setIconInvoice'", ImageView.class);
    target.settingRlInvoice = Utils.findRequiredViewAsType(source, R.id.setting_rl_invoice, "field 'settingRlInvoice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here before touching any field or
    // listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field stops the activity from keeping references to views after unbind. Any
    // code that reads these fields afterwards gets null.
    target.toolbar = null;
    target.tbtitle = null;
    target.llToolbarRight = null;
    target.swipeRefreshLayout = null;
    target.scrollView = null;
    target.ivCar1 = null;
    target.ivRightDelete = null;
    target.sml = null;
    target.ivSwipHande = null;
    target.ivText = null;
    target.ivKnow = null;
    target.tvQd = null;
    target.tvYqd = null;
    target.llAnimal1 = null;
    target.flAnimal1 = null;
    target.ivCircle = null;
    target.imageView = null;
    target.ivKnow2 = null;
    target.llAnimal2 = null;
    target.topSpace = null;
    target.ivAvatar = null;
    target.tvPhone = null;
    target.tvBalance = null;
    target.llBalance = null;
    target.tvTicketCount = null;
    target.llTicket = null;
    target.tvPoint = null;
    target.llIntegral = null;
    target.llMywallet = null;
    target.llPointCredit = null;
    target.llBill = null;
    target.llParkingRecord = null;
    target.dragPointView = null;
    target.llCarRenzen = null;
    target.lvCar = null;
    target.llAddVehicle = null;
    target.llAddCar = null;
    target.llFeedback = null;
    target.setIconHelp = null;
    target.settingRlHelp = null;
    target.setIconYqhy = null;
    target.settingRlYqhy = null;
    target.settingRlAbout = null;
    target.ivToolbarRightSetup = null;
    target.setIconInvoice = null;
    target.settingRlInvoice = null;

    // Done after the field clearing because these private references are still set. Removing each
    // listener drops the anonymous handler, which holds the activity.
    llToolbarRightView.setOnClickListener(null);
    llToolbarRightView = null;
    ivKnowView.setOnClickListener(null);
    ivKnowView = null;
    ivKnow2View.setOnClickListener(null);
    ivKnow2View = null;

    // Set last so the check above fails only once all clearing is done.
    this.target = null;
  }
}
