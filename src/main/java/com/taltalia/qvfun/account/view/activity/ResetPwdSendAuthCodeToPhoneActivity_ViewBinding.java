/*
 * Extends the title-bar binding for the phone reset screen. After the super constructor runs with
 * the same target and source, it looks up nine required views into the activity's fields. Four of
 * them get debounced click listeners, all routed to onViewClicked(View): the send countdown, next,
 * the code-and-password container and confirm. unbind, callable once, nulls the nine fields,
 * detaches the four listeners, then calls the superclass unbind.
 */
package com.taltalia.qvfun.account.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.CountDownText;

public class ResetPwdSendAuthCodeToPhoneActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Kept apart from the parent's reference; it is null once unbind has run.
   */
  private ResetPwdSendAuthCodeToPhoneActivity target;

  /**
   * The four clickable views are held so unbind can clear their listeners after the activity's
   * fields are nulled.
   */
  private View viewTvSend;

  private View viewBtNext;

  private View viewLlVerfiCodePwd;

  private View viewBtConfirm;

  @UiThread
  public ResetPwdSendAuthCodeToPhoneActivity_ViewBinding(
      final ResetPwdSendAuthCodeToPhoneActivity target, View source) {
    // The parent binding finishes before any lookup in this class.
    super(target, source);

    this.target = target;

    View view;
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", CountDownText.class);
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The ll_verfi_code_pwd container also goes to onViewClicked; the activity picks an action by
    // view id.
    view = Utils.findRequiredView(source, R.id.ll_verfi_code_pwd, "field 'llVerficodePwd' and method 'onViewClicked'");
    target.llVerficodePwd = Utils.castView(view, R.id.ll_verfi_code_pwd, "field 'llVerficodePwd'", LinearLayout.class);
    viewLlVerfiCodePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // textView1 and textView2 become tvTitle and tvAccount, which showResetPasswordView fills in.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'tvTitle'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'tvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btnConfirm'", Button.class);
    viewBtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdSendAuthCodeToPhoneActivity target = this.target;
    // A second call throws rather than dereferencing listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.tvSend = null;
    target.etAuthCode = null;
    target.etPassword = null;
    target.btNext = null;
    target.llVerficodePwd = null;
    target.tvTitle = null;
    target.tvAccount = null;
    target.btnConfirm = null;

    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewLlVerfiCodePwd.setOnClickListener(null);
    viewLlVerfiCodePwd = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;

    // Called last, so the parent releases its bindings after this class has released its own.
    super.unbind();
  }
}
