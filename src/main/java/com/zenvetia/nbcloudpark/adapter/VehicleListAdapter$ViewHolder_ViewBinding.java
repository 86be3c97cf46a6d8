/*
 * Connects each view field of a VehicleListAdapter.ViewHolder to the view with the matching id
 * inside one row, and later clears them. The constructor does every lookup at once, so the holder
 * is fully filled before its first use. unbind sets each field back to null and drops the target,
 * so a second unbind fails.
 */
package com.zenvetia.nbcloudpark.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.nbcloudpark.R;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

public class VehicleListAdapter$ViewHolder_ViewBinding<T extends VehicleListAdapter.ViewHolder>
    implements Unbinder {
  /**
   * Null once unbind has run; the check in unbind relies on that.
   */
  protected T target;

  @UiThread
  public VehicleListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the source subtree by id and casts to the given class. A missing view,
    // or one of another type, throws an IllegalStateException naming the field in the quoted text,
    // so the row layout must contain all thirteen ids.
    target.ivDivider = Utils.findRequiredViewAsType(source, R.id.iv_divider, "field 'ivDivider'", ImageView.class);
    target.tvVehicleHead = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_head, "field 'tvVehicleHead'", TextView.class);
    target.flHead = Utils.findRequiredViewAsType(source, R.id.fl_head, "field 'flHead'", FrameLayout.class);
    target.tvVehicleEnd = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_end, "field 'tvVehicleEnd'", TextView.class);
    target.tvAuthentication = Utils.findRequiredViewAsType(source, R.id.tv_authentication, "field 'tvAuthentication'", TextView.class);
    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.llSwitch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'llSwitch'", LinearLayout.class);
    target.tvFindbackStatus = Utils.findRequiredViewAsType(source, R.id.tv_findback_status, "field 'tvFindbackStatus'", TextView.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.sml = Utils.findRequiredViewAsType(source, R.id.sml, "field 'sml'", SwipeHorizontalMenuLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Reading into a local first lets a repeated call fail before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDivider = null;
    target.tvVehicleHead = null;
    target.flHead = null;
    target.tvVehicleEnd = null;
    target.tvAuthentication = null;
    target.tvSwitch = null;
    target.ivSwitch = null;
    target.llSwitch = null;
    target.tvFindbackStatus = null;
    target.llStatus = null;
    target.rlItem = null;
    target.ivDelete = null;
    target.sml = null;

    // Cleared last so that any later unbind call hits the check above.
    this.target = null;
  }
}
