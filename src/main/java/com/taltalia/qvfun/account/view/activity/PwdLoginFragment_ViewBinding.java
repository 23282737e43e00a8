/*
 * Connects a PwdLoginFragment to its layout. It looks up seven required views and stores them in
 * the fragment's fields. Five of them get debouncing click listeners that all call the fragment's
 * onClick(View): register, lost password, the ll_next container, the next button and confirm. The
 * two text fields get no listener here; the fragment adds its own watchers. unbind, allowed once,
 * nulls the fields and detaches the five listeners.
 */
package com.taltalia.qvfun.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.deli.delicamera.R;

public class PwdLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are cleared.
   */
  private PwdLoginFragment target;

  /**
   * Each clickable view has its own field so unbind can remove its listener after the fragment's
   * fields are gone.
   */
  private View viewBtRegister;

  private View viewBtLossPassword;

  private View viewBtConfirm;

  private View viewLlNext;

  private View viewBtNext;

  @UiThread
  public PwdLoginFragment_ViewBinding(final PwdLoginFragment target, View source) {
    this.target = target;

    View view;
    // These lookups throw at bind time if the view is absent or of the wrong type.
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUser'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd_login, "field 'etPwd'", EditText.class);
    // The description string names both the field and the method, so the error message says which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onClick'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
    viewBtRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_loss_password, "field 'btLossPwd' and method 'onClick'");
    target.btLossPwd = Utils.castView(view, R.id.bt_loss_password, "field 'btLossPwd'", Button.class);
    viewBtLossPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The ll_next container and the bt_next button both go to onClick; the fragment can tell them
    // apart only by id.
    view = Utils.findRequiredView(source, R.id.ll_next, "field 'llNext' and method 'onClick'");
    target.llNext = Utils.castView(view, R.id.ll_next, "field 'llNext'", LinearLayout.class);
    viewLlNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btnPwdNext' and method 'onClick'");
    target.btnPwdNext = Utils.castView(view, R.id.bt_next, "field 'btnPwdNext'", Button.class);
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onClick'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    viewBtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdLoginFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference listener fields already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUser = null;
    target.etPwd = null;
    target.btRegister = null;
    target.btLossPwd = null;
    target.llNext = null;
    target.btnPwdNext = null;
    target.btConfirm = null;

    // Removing the listeners means the views no longer hold anonymous classes that capture the
    // fragment.
    viewBtRegister.setOnClickListener(null);
    viewBtRegister = null;
    viewBtLossPassword.setOnClickListener(null);
    viewBtLossPassword = null;
    viewLlNext.setOnClickListener(null);
    viewLlNext = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
  }
}
