/*
 * Connects a MsgAuthCodeLoginFragment to its layout. The constructor looks up six required views
 * in the source view and stores them in the fragment's fields. It also gives the next, confirm and
 * send controls debouncing click listeners, and all three call the fragment's single
 * onClick(View). unbind undoes this exactly once: it nulls the fragment's fields and detaches the
 * three listeners.
 */
package com.taltalia.qvfun.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.widget.CountDownText;

public class MsgAuthCodeLoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this to spot a
   * second call.
   */
  private MsgAuthCodeLoginFragment target;

  /**
   * A view is held here so unbind can still remove its listener after the fragment's field has
   * been nulled.
   */
  private View viewBtNext;

  private View viewBtConfirm;

  private View viewBtSend;

  @UiThread
  public MsgAuthCodeLoginFragment_ViewBinding(final MsgAuthCodeLoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws at bind time if the id is missing or the view has another
    // type, so a broken layout fails here rather than later with a null field.
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUser'", EditText.class);
    target.rlMsgVerifiCode = Utils.findRequiredViewAsType(source, R.id.rl_msg_verifi_code, "field 'rlMsgVerifiCode'", RelativeLayout.class);
    target.etMsgVerCode = Utils.findRequiredViewAsType(source, R.id.et_msg_verification_code, "field 'etMsgVerCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btnVerCodeNext' and method 'onClick'");
    target.btnVerCodeNext = Utils.castView(view, R.id.bt_next, "field 'btnVerCodeNext'", Button.class);
    viewBtNext = view;
    // A DebouncingOnClickListener suppresses clicks that come in quick succession, so a rapid
    // double tap reaches onClick once.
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
    // The send control is a CountDownText but goes through the same onClick, so the fragment tells
    // the three sources apart by view id.
    view = Utils.findRequiredView(source, R.id.bt_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.bt_send, "field 'tvSend'", CountDownText.class);
    viewBtSend = view;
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
    MsgAuthCodeLoginFragment target = this.target;
    // A second unbind throws instead of running again, because the listener fields below would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so any later call trips the guard above.
    this.target = null;

    target.etUser = null;
    target.rlMsgVerifiCode = null;
    target.etMsgVerCode = null;
    target.btnVerCodeNext = null;
    target.btConfirm = null;
    target.tvSend = null;

    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
    viewBtSend.setOnClickListener(null);
    viewBtSend = null;
  }
}
