/*
 * Connects the car-verification screen's layout to fields and click handlers on its activity, then
 * disconnects them. The constructor looks up each required view in the given root by resource id
 * and assigns it to a field on the target. It also attaches debounced click listeners to three
 * views: the verify-now button, the upload button and the send-verify text. Those three views are
 * also kept in private fields so that unbind can later remove their listeners. The instance must
 * be unbound once, after the views are no longer used, and may not be unbound again.
 */
package com.zenvetia.nbcloudpark.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.nbcloudpark.R;

/**
 * The bound type is a parameter so that the same binding can fill the fields of an instance of any
 * subclass of the activity.
 */
public class EditCarVerifyActivity_ViewBinding<T extends EditCarVerifyActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how unbind detects that it has
   * already run.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener, because by that point target's own field for this
   * view has already been nulled.
   */
  private View viewCarverifyNow;

  private View viewBtnUpload;

  private View viewSendVerify;

  /**
   * Each lookup throws if the id is absent from source or the view has the wrong class. The
   * description string names the field, so the error says which binding failed; fields assigned
   * before the failure keep their values.
   */
  @UiThread
  public EditCarVerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused local for the three clickable views: each is first found as a plain View, given its
    // listener and saved, then cast to its field type.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tbtitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tbtitle'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.carNumber, "field 'carNumber'", TextView.class);
    target.carNumberValue = Utils.findRequiredViewAsType(source, R.id.carNumberValue, "field 'carNumberValue'", TextView.class);
    target.cartype = Utils.findRequiredViewAsType(source, R.id.cartype, "field 'cartype'", TextView.class);
    target.cartypeValue = Utils.findRequiredViewAsType(source, R.id.cartypeValue, "field 'cartypeValue'", TextView.class);
    target.carowner = Utils.findRequiredViewAsType(source, R.id.carowner, "field 'carowner'", TextView.class);
    target.etcarowner = Utils.findRequiredViewAsType(source, R.id.etcarowner, "field 'etcarowner'", EditText.class);
    target.carframe = Utils.findRequiredViewAsType(source, R.id.carframe, "field 'carframe'", TextView.class);
    target.etcarframe = Utils.findRequiredViewAsType(source, R.id.etcarframe, "field 'etcarframe'", EditText.class);
    // The description names both the field and the handler method, because a missing view here
    // breaks both bindings.
    view = Utils.findRequiredView(source, R.id.carverify_now, "field 'btnNowVerify' and method 'onCarVerifyNow'");
    target.btnNowVerify = Utils.castView(view, R.id.carverify_now, "field 'btnNowVerify'", Button.class);
    viewCarverifyNow = view;
    // The anonymous listener holds the final target, so the activity stays reachable through this
    // view until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCarVerifyNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onBtnUpload'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
    viewBtnUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnUpload();
      }
    });
    target.btnCjh = Utils.findRequiredViewAsType(source, R.id.btn_cjh, "field 'btnCjh'", RadioButton.class);
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'btnCode'", RadioButton.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.llCarframe = Utils.findRequiredViewAsType(source, R.id.ll_carframe, "field 'llCarframe'", LinearLayout.class);
    // No type check is done here, so lineCarframe receives whatever View has that id.
    target.lineCarframe = Utils.findRequiredView(source, R.id.line_carframe, "field 'lineCarframe'");
    target.vcode = Utils.findRequiredViewAsType(source, R.id.vcode, "field 'vcode'", TextView.class);
    target.etvcode = Utils.findRequiredViewAsType(source, R.id.etvcode, "field 'etvcode'", EditText.class);
    target.ivVcodeClear = Utils.findRequiredViewAsType(source, R.id.iv_vcode_clear, "field 'ivVcodeClear'", ImageView.class);
    target.llVerifyBg = Utils.findRequiredViewAsType(source, R.id.ll_verify_bg, "field 'llVerifyBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_send_verify, "field 'tvSendVerify' and method 'btnSendVerify'");
    target.tvSendVerify = Utils.castView(view, R.id.tv_send_verify, "field 'tvSendVerify'", TextView.class);
    viewSendVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSendVerify();
      }
    });
    target.llVcode = Utils.findRequiredViewAsType(source, R.id.ll_vcode, "field 'llVcode'", LinearLayout.class);
    target.lineVcode = Utils.findRequiredView(source, R.id.line_vcode, "field 'lineVcode'");
    target.llCarowner = Utils.findRequiredViewAsType(source, R.id.ll_carowner, "field 'llCarowner'", LinearLayout.class);
    target.lineCarowner = Utils.findRequiredView(source, R.id.line_carowner, "field 'lineCarowner'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the null check and the field clearing act on the same reference.
    T target = this.target;
    // A second unbind finds target null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tbtitle = null;
    target.carNumber = null;
    target.carNumberValue = null;
    target.cartype = null;
    target.cartypeValue = null;
    target.carowner = null;
    target.etcarowner = null;
    target.carframe = null;
    target.etcarframe = null;
    target.btnNowVerify = null;
    target.btnUpload = null;
    target.btnCjh = null;
    target.btnCode = null;
    target.radiogroup = null;
    target.llCarframe = null;
    target.lineCarframe = null;
    target.vcode = null;
    target.etvcode = null;
    target.ivVcodeClear = null;
    target.llVerifyBg = null;
    target.tvSendVerify = null;
    target.llVcode = null;
    target.lineVcode = null;
    target.llCarowner = null;
    target.lineCarowner = null;

    // The saved view references are used here because the matching target fields are already null,
    // and clearing the listeners drops their hold on target.
    viewCarverifyNow.setOnClickListener(null);
    viewCarverifyNow = null;
    viewBtnUpload.setOnClickListener(null);
    viewBtnUpload = null;
    viewSendVerify.setOnClickListener(null);
    viewSendVerify = null;

    // Cleared last, so the null check above rejects any later call.
    this.target = null;
  }
}
