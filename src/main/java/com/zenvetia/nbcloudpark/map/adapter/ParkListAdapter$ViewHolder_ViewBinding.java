/*
 * Looks up each view of a park-list row by resource id and stores it in the matching field of a
 * ParkListAdapter.ViewHolder, then clears those fields again in unbind. The constructor must run
 * on the UI thread with the inflated row as source. unbind works once: it nulls target, so a
 * second call throws IllegalStateException. Both methods walk the same field list, so a field
 * added to the holder needs a line in each.
 */
package com.zenvetia.nbcloudpark.map.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.nbcloudpark.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Generic over T so a subclass of the holder can reuse the same lookups; target is the only state
 * and is null once the bindings are cleared.
 */
public class ParkListAdapter$ViewHolder_ViewBinding<T extends ParkListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ParkListAdapter$ViewHolder_ViewBinding(T target, View source) {
    // Stored before the lookups so that unbind can later reach the same holder.
    this.target = target;

    // Each findRequiredViewAsType fails instead of returning null when the id is absent or the
    // view has another type, and the quoted field name is the text used in that error, so the row
    // layout must contain all twenty ids.
    target.tvPlaygroundName = Utils.findRequiredViewAsType(source, R.id.tv_playground_name, "field 'tvPlaygroundName'", TextView.class);
    target.tvParkingType = Utils.findRequiredViewAsType(source, R.id.tv_parking_type, "field 'tvParkingType'", TextView.class);
    target.linearPlaygroundName = Utils.findRequiredViewAsType(source, R.id.linear_playground_name, "field 'linearPlaygroundName'", AutoLinearLayout.class);
    target.tvParkType = Utils.findRequiredViewAsType(source, R.id.tv_park_type, "field 'tvParkType'", TextView.class);
    target.llParkType = Utils.findRequiredViewAsType(source, R.id.ll_park_type, "field 'llParkType'", AutoLinearLayout.class);
    target.tvPlaygroundDesc = Utils.findRequiredViewAsType(source, R.id.tv_playground_desc, "field 'tvPlaygroundDesc'", TextView.class);
    // lineView is typed as plain View, so findRequiredView is used and no type check is made.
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
    // Copied to a local so the null check and all the clearing act on one reference.
    T target = this.target;
    // A second unbind finds target already null and fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping every view reference lets the holder object outlive its row without keeping those
    // views reachable through these fields.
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

    // Cleared last; this null is what the check above treats as bindings already released.
    this.target = null;
  }
}
