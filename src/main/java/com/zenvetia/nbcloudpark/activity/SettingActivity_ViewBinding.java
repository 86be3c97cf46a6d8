/*
 * Besides assigning the view fields, the constructor attaches click listeners to the version-check
 * row and the logout row that call onCheckVersionUp() and onLogout() on target. Those two views
 * are also kept in private fields because unbind() needs them to remove the listeners after
 * target's fields are nulled.
 */
package com.zenvetia.nbcloudpark.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.nbcloudpark.R;

/**
 * Binds the activity's view fields and click handlers, and undoes both in unbind().
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * Raw references to the clickable rows, held only so unbind() can detach their listeners.
   */
  private View settingRlCheckupView;

  private View settingLlLogoutView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tbtitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tbtitle'", TextView.class);
    target.ivSms = Utils.findRequiredViewAsType(source, R.id.iv_sms, "field 'ivSms'", ImageView.class);
    target.ivMsg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'ivMsg'", ImageView.class);
    target.ivAcount = Utils.findRequiredViewAsType(source, R.id.iv_acount, "field 'ivAcount'", ImageView.class);
    target.ivZfb = Utils.findRequiredViewAsType(source, R.id.iv_zfb, "field 'ivZfb'", ImageView.class);
    target.ivWx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    target.setIconZfb = Utils.findRequiredViewAsType(source, R.id.set_icon_zfb, "field 'setIconZfb'", ImageView.class);
    target.setIconWx = Utils.findRequiredViewAsType(source, R.id.set_icon_wx, "field 'setIconWx'", ImageView.class);
    target.settingTvVersion = Utils.findRequiredViewAsType(source, R.id.setting_tv_version, "field 'settingTvVersion'", TextView.class);
    // Lookup and cast are split because the same view is both stored on target and given a
    // listener; the description names field and method for the missing-view error.
    view = Utils.findRequiredView(source, R.id.setting_rl_checkup, "field 'settingRlCheckup' and method 'onCheckVersionUp'");
    target.settingRlCheckup = Utils.castView(view, R.id.setting_rl_checkup, "field 'settingRlCheckup'", RelativeLayout.class);
    settingRlCheckupView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one, so a
    // quick repeat tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckVersionUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_ll_logout, "field 'settingLlLogout' and method 'onLogout'");
    target.settingLlLogout = Utils.castView(view, R.id.setting_ll_logout, "field 'settingLlLogout'", LinearLayout.class);
    settingLlLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tbtitle = null;
    target.ivSms = null;
    target.ivMsg = null;
    target.ivAcount = null;
    target.ivZfb = null;
    target.ivWx = null;
    target.setIconZfb = null;
    target.setIconWx = null;
    target.settingTvVersion = null;
    target.settingRlCheckup = null;
    target.settingLlLogout = null;

    // Removing the listeners stops the rows from keeping target reachable through the captured
    // anonymous classes.
    settingRlCheckupView.setOnClickListener(null);
    settingRlCheckupView = null;
    settingLlLogoutView.setOnClickListener(null);
    settingLlLogoutView = null;

    this.target = null;
  }
}
