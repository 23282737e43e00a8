/*
 * Connects the activity's four annotated fields to views under the given root. Clicks on the send
 * control and on the next button both go to onViewClicked, which switches on the view id. The base
 * class binds its own views first and releases them last. unbind clears the fields and both
 * listeners, and it throws if called twice.
 */
package com.taltalia.qvfun.account.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.deli.delicamera.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.CountDownText;

public class SignInSendAuthCodeToPhoneActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private SignInSendAuthCodeToPhoneActivity target;

  private View viewSend;

  private View viewNext;

  @UiThread
  public SignInSendAuthCodeToPhoneActivity_ViewBinding(final SignInSendAuthCodeToPhoneActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    View view;
    // The send control is both a bound field and a click source, so one lookup serves both and the
    // error text names both.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", CountDownText.class);
    viewSend = view;
    // A debouncing listener drops a rapid repeat tap, so a double tap sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewNext = view;
    // Goes to the same handler as the send control; onViewClicked tells the two apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignInSendAuthCodeToPhoneActivity target = this.target;
    // A null target means bindings were already cleared, so a repeated unbind fails instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.tvSend = null;
    target.etAuthCode = null;
    target.btNext = null;

    // Listeners are detached through the saved views, because the activity's fields were nulled
    // just above.
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewNext.setOnClickListener(null);
    viewNext = null;

    super.unbind();
  }
}
